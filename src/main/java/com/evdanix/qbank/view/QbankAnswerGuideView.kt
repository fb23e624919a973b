/*
 * Shows a guide overlay made of eight ImageViews in an inflated layout, with only the images that
 * fit a chosen mode visible. Every constructor calls initView, which binds the image fields, hides
 * all of them and then calls initListener. setViewModel first hides all eight again and then shows
 * the images for one mode constant, so images from an earlier mode never stay on screen. A value
 * that matches none of the constants leaves the whole guide hidden.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.evdanix.qbank.R

class QbankAnswerGuideView : FrameLayout {
    /**
     * These lateinit fields are bound in initView, which every constructor runs, so they are set
     * before any caller can reach them.
     */
    lateinit var iv_exit: ImageView
    lateinit var iv_answer_card: ImageView
    lateinit var iv_answer_final_card: ImageView
    lateinit var iv_answer_danxuan: ImageView
    lateinit var iv_answer_cailiao: ImageView
    lateinit var iv_answer_collect: ImageView
    lateinit var iv_ziping: ImageView
    lateinit var iv_panfne: ImageView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this with attachToRoot true adds the layout's children to this FrameLayout, so
        // the findViewById calls below search them; the calls only work after this inflate.
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_guide_view, this, true)
        iv_exit = findViewById(R.id.iv_exit)
        iv_answer_card = findViewById(R.id.iv_answer_card)
        iv_answer_collect = findViewById(R.id.iv_answer_collect)
        iv_answer_danxuan = findViewById(R.id.iv_answer_danxuan)
        iv_answer_final_card = findViewById(R.id.iv_answer_final_card)
        iv_ziping = findViewById(R.id.iv_ziping)
        iv_panfne = findViewById(R.id.iv_panfne)
        iv_answer_cailiao = findViewById(R.id.iv_answer_cailiao)
        hidenAllView()
        initListener()
    }

    private fun initListener() {

    }

    fun hidenAllView() {
        iv_exit.visibility = View.GONE
        iv_answer_card.visibility = View.GONE
        iv_answer_collect.visibility = View.GONE
        iv_answer_danxuan.visibility = View.GONE
        iv_answer_final_card.visibility = View.GONE
        iv_ziping.visibility = View.GONE
        iv_panfne.visibility = View.GONE
        iv_answer_cailiao.visibility = View.GONE
    }

    /**
     * Shows the images for one mode. For example, 1 shows exit, card and the danxuan image, while
     * 7 shows only the danxuan image. Any value outside 1 to 8 leaves all eight hidden.
     */
    fun setViewModel(modle: Int) {
        hidenAllView()
        if (modle == MODEL_DANXUAN) {
            iv_exit.visibility = View.VISIBLE
            iv_answer_card.visibility = View.VISIBLE
            iv_answer_danxuan.visibility = View.VISIBLE
        } else if (modle == MODEL_CAILIAO) {
            iv_exit.visibility = View.VISIBLE
            iv_answer_card.visibility = View.VISIBLE
            iv_answer_cailiao.visibility = View.VISIBLE
        } else if (modle == MODEL_ZIPING) {
            iv_ziping.visibility = View.VISIBLE
        } else if (modle == MODEL_PANFEN) {
            iv_panfne.visibility = View.VISIBLE
        } else if (modle == MODEL_FINAL_PAGE) {
            iv_answer_final_card.visibility = View.VISIBLE
        } else if (modle == MODEL_ERROR_PAGE) {
            iv_answer_collect.visibility = View.VISIBLE
        } else if (modle == MODEL_DANXUAN_2) {
            iv_answer_danxuan.visibility = View.VISIBLE
        } else if (modle == MODEL_CAILIAO_2) {
            iv_answer_cailiao.visibility = View.VISIBLE
        }
    }

    /**
     * The private setters let only this class change these mode values, so callers can read them
     * and pass them to setViewModel but not reassign them.
     */
    companion object {
        // 单选题、多选题、不定项模式
        var MODEL_DANXUAN = 1
            private set

        // 材料题模式
        var MODEL_CAILIAO = 2
            private set

        // 自评题模式
        var MODEL_ZIPING = 3
            private set

        // 判分题模式
        var MODEL_PANFEN = 4
            private set

        // 答题完成页
        var MODEL_FINAL_PAGE = 5
            private set

        // 错题页面
        var MODEL_ERROR_PAGE = 6
            private set

        // 单选题、多选题、不定项模式（仅显示题型提示）
        var MODEL_DANXUAN_2 = 7
            private set

        // 材料题模式（仅显示题型提示）
        var MODEL_CAILIAO_2 = 8
            private set

    }
}
