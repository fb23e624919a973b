/*
 * Shows one list of learning records in which every row uses one of four layouts: course,
 * homework, video or question bank. The shared `index` field picks the layout, not a per-item view
 * type. setUpdateData replaces the list and sets `index`. onCreateViewHolder then inflates the
 * matching holder, and onBindViewHolder casts each element to the bean type that holder expects.
 * Question-bank rows take their label and status text from paperType through getPaperType and
 * getPaperStatus. Percentages are rounded by remainInteger, and setOnItemClickListener must be
 * called before any row is clicked.
 */
package com.evdanix.ai_class.ui_new.report.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.qbank_transfer.QbankTag.QBankPaperSource
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.UploadBean

// 学情报告 学习记录 adapter
class LearnReportRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds elements of mixed types, and each element must match the bean type for the current
     * `index`, or the cast in onBindViewHolder throws ClassCastException.
     */
    var mList: MutableList<Any> = mutableListOf()

    /**
     * Reassigned on every inflation, so it only ever holds the most recently created row view.
     */
    lateinit var view: View

    /**
     * Being lateinit, a row click before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnItemClickListener2

    /**
     * Selects the row layout for the whole list: 0 course, 1 homework, 2 video, 3 question bank.
     */
    var index = 0

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any `index` outside 0..3 leaves this null, so the `!!` on return throws
        // NullPointerException.
        var vh: RecyclerView.ViewHolder ?= null
        when (index) {
            0 -> {
                view = LayoutInflater.from(AppContextHelper.getAppContext()).inflate(R.layout.ai_view_course_list, parent, false)
                vh = CourseViewHolder(view)
            }
            1 -> {
                view = LayoutInflater.from(AppContextHelper.getAppContext()).inflate(R.layout.ai_view_work_list, parent, false)
                vh = WorkViewHolder(view)
            }
            2 -> {
                view = LayoutInflater.from(AppContextHelper.getAppContext()).inflate(R.layout.ai_view_video_list, parent, false)
                vh = VideoViewHolder(view)
            }
            3 -> {
                view = LayoutInflater.from(AppContextHelper.getAppContext()).inflate(R.layout.ai_view_qbank_list, parent, false)
                vh = QbankViewHolder(view)
            }
        }
        return vh!!
    }

    override fun onBindViewHolder(item: RecyclerView.ViewHolder, position: Int) {

        if (item is CourseViewHolder) {
            val bean = mList[position] as VideoRecordingBean
            item.title.text = "${bean.chapterName} - ${bean.courseName}"
            // Progress is passed to DateUtils2.formatSeconds as a count of seconds.
            item.state.text = "观看至${DateUtils2.formatSeconds(bean.progress)}"
        } else if (item is WorkViewHolder) {
            val bean = mList[position] as ClassLearnHWorkBean
            item.workTitle.text = bean.courseName
            // Status 100 marks finished homework, which shows rounded accuracy (98.7 gives
            // "正确率99%"); any other status shows the prompt to keep working.
            item.workState.text = if (bean.status == 100) "正确率${remainInteger(bean.accuracy)}%" else "继续做题"
        } else if (item is VideoViewHolder) {
            val bean = mList[position] as UploadBean
            item.videoTitle.text = bean.title
            item.videoContent.text = "${bean.chapterName}-${bean.lectureName}"
            // The helper's result from progress and video length is divided by 1000, and the
            // quotient is formatted as seconds.
            val time = VideoTransferHelper.getInstance().getVideposition(bean.progress, bean.videoLength) / 1000
            item.videoState.text = "观看至${DateUtils2.formatSeconds(time.toInt())}"
        } else if (item is QbankViewHolder) {
            val bean = mList[position] as ClassLearnTkuBean
            item.qbankTitle.text = getPaperType(bean.paperType)
            // For a mock contest the mock name is preferred, and TextUtils.isEmpty sends a null or
            // empty mockName back to paperName.
            if (bean.paperType == QBankPaperSource.QBANK_SOURCE_MKDS) {//模考大赛
                if (TextUtils.isEmpty(bean.mockName)) {
                    item.qbankContent.text = bean.paperName
                } else {
                    item.qbankContent.text = bean.mockName
                }
            } else {
                item.qbankContent.text = bean.paperName
            }
            item.qbankState.text = getPaperStatus(bean)
        }
        // The lambda captures the position passed to this bind call, and onItemClick reports that
        // value.
        item.itemView.setOnClickListener {
            listener.onItemClick(position)
        }
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes the caller makes to it
     * show through here; then a full refresh redraws all rows.
     */
    fun setUpdateData(list: MutableList<Any>, index: Int) {
        this.mList = list
        this.index = index
        notifyDataSetChanged()
    }

    /**
     * Appends after the current rows and leaves the `index` field as it is, so new items must be
     * of the current layout's bean type; with 5 rows and 3 added, inserts are notified at 5, 6 and
     * 7.
     */
    fun addData(list: MutableList<Any>, index: Int) {
        val position = itemCount
        mList.addAll(list)
        for (i in 0..list.size - 1) {
            notifyItemInserted(i + position)

        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener2) {
        this.listener = listener
    }

    /**
     * Each row's id is simply its position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }

    class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.ai_view_course_tv_title)
        var state: TextView = itemView.findViewById(R.id.ai_view_course_state)
    }

    class WorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var workTitle: TextView = itemView.findViewById(R.id.ai_view_work_tv_title)
        var workState: TextView = itemView.findViewById(R.id.ai_view_work_state)
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var videoTitle: TextView = itemView.findViewById(R.id.ai_view_video_tv_title)
        var videoContent: TextView = itemView.findViewById(R.id.ai_view_video_tv_content)
        var videoState: TextView = itemView.findViewById(R.id.ai_view_video_state)
    }

    class QbankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var qbankTitle: TextView = itemView.findViewById(R.id.ai_view_qbank_tv_title)
        var qbankContent: TextView = itemView.findViewById(R.id.ai_view_qbank_tv_content)
        var qbankState: TextView = itemView.findViewById(R.id.ai_view_qbank_state)
    }

    /**
     * 获取试卷类型
     */
    fun getPaperType(type: Int): String {
        // Maps each source constant to its display label; both QBANK_SOURCE_AI and the literal 10
        // give the AI homework label, and any other type gives an empty string.
        if (type == QBankPaperSource.QBANK_SOURCE_JTZY) {
            // 家庭作业
            return "家庭作业"
        } else if (type == QBankPaperSource.QBANK_SOURCE_ZJLX) {
            // 章节练习
            return "章节练习"
        } else if (type == QBankPaperSource.QBANK_SOURCE_LNZT) {
            // 真题试卷
            return "真题试卷"
        } else if (type == QBankPaperSource.QBANK_SOURCE_MNKS) {
            // 模拟试卷
            return "模拟试卷"
        } else if (type == QBankPaperSource.QBANK_SOURCE_ZXLX) {
            // 专项练习
            return "专项练习"
        } else if (type == QBankPaperSource.QBANK_SOURCE_MKDS) {
            // 模考大赛
            return "模考大赛"
        } else if (type == QBankPaperSource.QBANK_SOURCE_KDLX_NEW) {
            // 考点练习
            return "考点练习"
        } else if (type == QBankPaperSource.QBANK_SOURCE_KSLX) {
            // 刷一刷
            return "刷一刷"
        } else if (type == QBankPaperSource.QBANK_SOURCE_AI || type == 10) {
            // ai作业
            return "AI家庭作业"
        }
        return ""
    }

    /**
     * 获取试卷是否完成
     */
    fun getPaperStatus(bean: ClassLearnTkuBean): String {
        // Paper types fall into three groups: accuracy types, score types and the mock contest;
        // only doStatus 100 produces a result, and anything else falls through to "继续做题".
        if (bean.paperType == QBankPaperSource.QBANK_SOURCE_JTZY
                || bean.paperType == QBankPaperSource.QBANK_SOURCE_ZJLX
                || bean.paperType == QBankPaperSource.QBANK_SOURCE_KDLX_NEW
                || bean.paperType == QBankPaperSource.QBANK_SOURCE_ZXLX
                || bean.paperType == QBankPaperSource.QBANK_SOURCE_KSLX
                || bean.paperType == QBankPaperSource.QBANK_SOURCE_AI) {
            // 家庭作业   章节练习  专项练习 考点练习 刷一刷 ai作业
            if (bean.doStatus == 100) {
                return "正确率${remainInteger(bean.correct)}%"
            }
        } else if (bean.paperType == QBankPaperSource.QBANK_SOURCE_LNZT
                || bean.paperType == QBankPaperSource.QBANK_SOURCE_MNKS) {
            //  成绩状态 真题试卷  模拟试卷
            if (bean.doStatus == 100) {
                return "得分 ${bean.userScore}分"
            }
        } else if (bean.paperType == QBankPaperSource.QBANK_SOURCE_MKDS) {
            //成绩状态 模考大赛
            if (bean.doStatus == 100) {
                // userScore is a string, and a trailing ".0" is cut off: "87.0" shows as 87 while
                // "87.5" is left as is.
                return if (bean.userScore.endsWith(".0")) {
                    val newScore = bean.userScore.substring(0, bean.userScore.lastIndexOf("."))
                    "得分${newScore}分"
                } else {
                    "得分${bean.userScore}分"
                }

            }
        }
        return "继续做题"
    }

    /**
     * 处理大于98.5小于100 的情况
     */
    fun remainInteger(data: Double): String {
        // Exact 0 and 100 are returned as is. Values in (0, 1.5) become 1, so a nonzero rate never
        // shows as 0, and values in [98.5, 100) become 99, so an imperfect rate never shows as
        // 100.
        if (data == 0.0) {
            return "0"
        } else if (data > 0.0 && data < 1.5) {
            return "1"
        } else if (data >= 98.5 && data < 100) {
            return "99"
        } else if (data == 100.0) {
            return "100"
        }
        // Outside the clamped ranges, rounding is half-up on the first digit after the last dot in
        // the string form.
        val t = data.toString()
        val startNum = t.lastIndexOf(".") + 1
        // first decimal digit decides rounding
        val endNum = t.substring(startNum, startNum + 1)

        // Examples: 42.5 has first decimal 5 and gives "43", while 42.49 has first decimal 4 and
        // gives "42".
        return if (Integer.parseInt(endNum) >= 5) {
            "${data.toInt() + 1}"
        } else {
            "${data.toInt()}"
        }
    }

}
