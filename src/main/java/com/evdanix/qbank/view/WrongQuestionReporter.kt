/*
 * Shows a dialog with a text field and, on submit, sends the trimmed text with the question's
 * identifiers to RetrofitUtil.service's feedback call. The request runs on the io scheduler and
 * its result arrives on the main thread, where the toasts are shown. The dialog and toasts use the
 * context passed to report.
 */
package com.evdanix.qbank.view

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.Toast
import com.evdanix.qbank.base.QbankPageCallbacks
import com.evdanix.qbank.net.RetrofitUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 题目纠错:输入错误描述后连同试卷、题目信息提交到意见反馈接口
 */
class WrongQuestionReporter(private val context: Context) {

    fun report(context: Context, page: QbankPageCallbacks, moduleId: Int, paperId: String, titleId: Int,
               appType: Int, index: Int, paperType: String) {
        val input = EditText(context)
        input.hint = "请描述题目的错误"
        AlertDialog.Builder(context)
                .setTitle("题目纠错")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交") { _, _ ->
                    val content = input.text.toString().trim()
                    // An empty or blank-only entry shows a hint and sends nothing. The dialog
                    // still closes, because AlertDialog dismisses after a positive button click.
                    if (content.isEmpty()) {
                        Toast.makeText(context, "请填写纠错内容", Toast.LENGTH_SHORT).show()
                        return@setPositiveButton
                    }
                    // These keys are the field names the endpoint receives; index goes out as
                    // titleIndex.
                    val map = hashMapOf<String, Any?>("moduleId" to moduleId, "paperId" to paperId, "titleId" to titleId,
                            "appType" to appType, "titleIndex" to index, "paperType" to paperType, "content" to content)
                    RetrofitUtil.service.feedback(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ Toast.makeText(context, "感谢您的纠错", Toast.LENGTH_SHORT).show() },
                                    { Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show() })
                }
                .show()
    }
}
