/*
 * Shows the review screen for a past class. It reads a ClassListBean from the launch intent and
 * builds a CoursePastPresenter whose callbacks fill in the title tip, reveal the dialogue-cache
 * and extension entrances, and pick which function layout is shown. Clicks lead to offline
 * listening, the other-course review dialog, the dialogue video and handout cache, or an extension
 * page reached through the router. The presenter holds classShortInfo and the warranty dates read
 * by the two dialogs. msList is set by a presenter callback and later handed to the cache screen.
 */
package com.evdanix.ai_class.ui_new.course_home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evdanix.ai_class.R
import com.evdanix.ai_class.dialog.ClassExpireDateDialog
import com.evdanix.ai_class.dialog.OtherCoursePastLGDialog
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.ai_class.ui.addofflinecache.view.VideoAndPdfCacheActivity
import com.evdanix.ai_class.ui_new.course_home.presenter.CoursePastPresenter
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.RouterHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.NetworkUtils
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.gyf.immersionbar.ImmersionBar
import java.util.ArrayList

class CoursePastActivity:DActivity() {

    override fun getCreateViewLayoutId(): Int = R.layout.ai_activity_course_past

    /**
     * Two builder chains run in turn; where both set the status bar color, the second one runs
     * last and its dark color and auto dark mode take effect.
     */
    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(com.evdanix.tool_core.R.color.cl_ffffff)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init()
        ImmersionBar.with(this)
                .autoDarkModeEnable(true, 0.2f)
                .statusBarColorInt(ContextCompat.getColor(this, R.color.cl_13110f))
                .init()
    }

    /**
     * Null only until initDataBeforeView. If nothing usable arrives, that method puts in an empty
     * bean, so the later !! uses of this field do not throw.
     */
    var classListBean: ClassListBean? = null

    var iv_title_back_white:View? = null
    var tv_title_name:TextView? = null
    var tv_title_num:TextView? = null
    var tv_title_tip:TextView? = null
    var iv_title_tip:View? = null
    var cl_two_function:View? = null
    var iv_func_right:View? = null
    var iv_func_left:View? = null
    var sv_more_func:View? = null
    var cl_func_main:View? = null
    var cl_func_other:View? = null
    var cl_func_ms:View? = null
    var cl_func_yanqi:View? = null
    var pfl_course_past:com.evdanix.tool_core.view.ProgressFrameLayout? = null

    /**
     * Filled only by the presenter's showMsEntrance callback, which is also what makes cl_func_ms
     * visible. It is passed on unchanged to VideoAndPdfCacheActivity.
     */
    var msList:ArrayList<TeacherDialogueBean>? = null

    var presenter: CoursePastPresenter? = null
    override fun initDataBeforeView() {
        // A scheme launch nests the bean inside a "scheme" bundle; a normal launch puts it
        // directly in the intent extras.
        val bundle = intent.getBundleExtra("scheme")
        classListBean = if (bundle != null)
                            bundle.getParcelable("classBean") as ClassListBean?
                        else
                            intent.getParcelableExtra("classBean") as ClassListBean?
        classListBean ?: kotlin.run {
            classListBean = ClassListBean()
            finish()
        }
        presenter = CoursePastPresenter(
            classListBean,
            resetTitleTip = {
                resetTitleTip()
            },
            showExtensionEntrance = {
                cl_func_yanqi?.visibility = View.VISIBLE
            },
            showMsEntrance = {
                msList = it
                cl_func_ms?.visibility = View.VISIBLE
            },
            showFunc = {
                pfl_course_past?.showContent()
                if(it){
                    sv_more_func?.visibility = View.VISIBLE
                    cl_two_function?.visibility = View.GONE
                }else{
                    sv_more_func?.visibility = View.GONE
                    cl_two_function?.visibility = View.VISIBLE
                }
            })
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        iv_title_back_white = FBIA(R.id.iv_title_back_white)
        tv_title_name = FBIA(R.id.tv_title_name) as TextView?
        tv_title_num = FBIA(R.id.tv_title_num) as TextView?
        tv_title_tip = FBIA(R.id.tv_title_tip) as TextView?
        iv_title_tip = FBIA(R.id.iv_title_tip)
        cl_two_function = FBIA(R.id.cl_two_function)
        iv_func_right = FBIA(R.id.iv_func_right)
        iv_func_left = FBIA(R.id.iv_func_left)
        sv_more_func = FBIA(R.id.sv_more_func)
        cl_func_main = FBIA(R.id.cl_func_main)
        cl_func_other = FBIA(R.id.cl_func_other)
        cl_func_ms = FBIA(R.id.cl_func_ms)
        cl_func_yanqi = FBIA(R.id.cl_func_yanqi)
        pfl_course_past = FBIA(R.id.pfl_course_past) as ProgressFrameLayout?
    }

    override fun initDataAfterView() {
        // When offline, the error state and the two-function layout are shown, and nothing is
        // requested. When online, loading stays visible until showFunc calls showContent.
        if(!NetworkUtils.isNetworkAvailable()){
            ToastHelper.showToast("网络不给力，请检查网络设置")
            pfl_course_past?.showError()
            sv_more_func?.visibility = View.GONE
            cl_two_function?.visibility = View.VISIBLE
        }else{
            pfl_course_past?.showLoading()
            presenter?.getClassDateInfo()
            presenter?.getTeacherDialogueList(classListBean!!.classId,classListBean!!.skuId)
        }
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        tv_title_name?.text = classListBean?.classTypeTitle
        tv_title_num?.text = classListBean?.classNo
        tv_title_tip?.text = presenter?.getCourseTip()
        // The tip arrow starts hidden; resetTitleTip shows it once the presenter reports
        // isShowMore.
        iv_title_tip?.visibility = View.GONE
    }

    /**
     * The title tip views are left out on purpose, because resetTitleTip attaches or removes their
     * listeners depending on isShowMore.
     */
    override fun initListener() {
        ViewClickHelper.setClickListener(iv_title_back_white,this)
        ViewClickHelper.setClickListener(iv_func_right, this)
        ViewClickHelper.setClickListener(iv_func_left, this)
        ViewClickHelper.setClickListener(cl_func_main, this)
        ViewClickHelper.setClickListener(cl_func_other, this)
        ViewClickHelper.setClickListener(cl_func_ms, this)
        ViewClickHelper.setClickListener(cl_func_yanqi, this)
    }

    override fun onClick(v: View?) {
        when {
            v?.id==R.id.iv_title_back_white ->{//返回键
                onBackPressed()
            }
            // This branch is only reachable after resetTitleTip has registered these views.
            v?.id==R.id.tv_title_tip || v?.id == R.id.iv_title_tip ->{//点击更多信息
                showDateInfoDialog()
            }
            v?.id==R.id.iv_func_left || v?.id == R.id.cl_func_main ->{//点击功能：离线听课
                AiClassHelper.jumpAddOfflineCacheActivity(this, classListBean!!.classId, classListBean, null, true)
            }
            v?.id==R.id.iv_func_right || v?.id == R.id.cl_func_other ->{//点击功能：其他课程复习
                // The dialog opens even when offline; the toast is only an extra warning.
                showOtherCoursePastDialog()
                if(!NetworkUtils2.isConnected(this))
                    ToastHelper.showToast("网络连接异常，请检查您的网络")
            }
            v?.id==R.id.cl_func_ms ->{//点击功能：对话视频与讲义缓存
                if(!NetworkUtils2.isConnected(this))
                    ToastHelper.showToast("网络连接异常，请检查您的网络")
                else{
                    val intent = Intent(this, VideoAndPdfCacheActivity::class.java)
                    intent.putExtra("downType", 2)
                    intent.putExtra("learnParamBean", AiClassHelper.getLearnParamBean(classListBean, null))
                    intent.putParcelableArrayListExtra("dialogueBeans", msList)
                    startActivity(intent)
                }
            }
            v?.id==R.id.cl_func_yanqi ->{//点击功能：延期
                if(!NetworkUtils2.isConnected(this))
                    ToastHelper.showToast("网络连接异常，请检查您的网络")
                else{
                    // The extension page is found through a router id and gets the class
                    // identifiers plus the whole bean.
                    val intent = RouterHelper.getRouterIntent(61552, null)
                    intent.putExtra("h5js", 0)
                    intent.putExtra("projectType", 2)
                    intent.putExtra("skuId", classListBean?.skuId)
                    intent.putExtra("classStudentId", classListBean?.classStudentId)
                    intent.putExtra("classId", classListBean?.classId)
                    intent.putExtra("classListBean", classListBean)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its resources once the activity is torn down.
        presenter?.destory()
    }

    /**
     * Uses !!, so it needs findView to have bound the views and the presenter to exist. Passing
     * null as the listener makes the tip text and arrow stop responding to clicks.
     */
    fun resetTitleTip(){
        tv_title_tip!!.setText(presenter!!.getCourseTip())
        if(presenter!!.isShowMore){
            iv_title_tip!!.visibility = View.VISIBLE
            ViewClickHelper.setClickListener(tv_title_tip,this)
            ViewClickHelper.setClickListener(iv_title_tip,this)
        }else{
            iv_title_tip!!.visibility = View.GONE
            ViewClickHelper.setClickListener(tv_title_tip, null)
            ViewClickHelper.setClickListener(iv_title_tip, null)
        }
    }

    /**
     * dateText is empty unless classEnd is a positive value. For example, allowGua == 1 with a
     * positive classEnd gives "本期直播课至<date>结课". The repair line uses deadLine when allowGua is 1
     * and classStopTime otherwise. It is empty when classShortInfo is null.
     */
    private fun showDateInfoDialog() {
        val isGua = presenter?.classShortInfo?.allowGua == 1
        val classEnd = presenter?.classShortInfo?.classEnd
        val dateText = if(classEnd != null && classEnd > 0){
                            "${if(isGua)"本期" else ""}直播课至${DateUtils2.formatDate(classEnd)}结课"
                        }else{
                            ""
                        }
        val repairDate = if(isGua)
                            presenter?.classShortInfo?.run {
                                "重修服务期如满足延期条件，至${DateUtils2.formatDate(deadLine)}"
                            } ?: ""
                        else
                            presenter?.classShortInfo?.run {
                                "重修服务期至${DateUtils2.formatDate(classStopTime)}"
                            } ?: ""
        val bottomData = "${presenter?.classShortInfo?.classTypeTitle}-${presenter?.classShortInfo?.classNo}"
        ClassExpireDateDialog.newInstance().apply {
            setData(dateText,repairDate,bottomData)
        }.show(supportFragmentManager, "")
    }

    /**
     * The subtitle wraps the warranty start and end dates, each formatted as yy.MM.dd, in
     * full-width parentheses and joins them with a dash.
     */
    private fun showOtherCoursePastDialog(){
        OtherCoursePastLGDialog.newInstance(classListBean!!.classId,classListBean!!.classStudentId,classListBean!!.classTypeId,
            "（${DateUtils2.formatDateWithPattern(presenter!!.warrantyStart,"yy.MM.dd")}" +
                    "-${DateUtils2.formatDateWithPattern(presenter!!.warrantyEnd,"yy.MM.dd")}）").show(supportFragmentManager, "")
    }
}
