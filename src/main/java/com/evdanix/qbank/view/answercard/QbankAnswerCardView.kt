/*
 * Builds an answer card: a FrameLayout that inflates one layout with three header groups and a
 * vertical list, shows one header chosen by an integer type, and passes grouped question data to a
 * QbankAnswerCardAdapter. Each constructor stores the context and inflater, may read the type from
 * XML attributes, and then calls initView, which must finish before any setter runs because the
 * setters use cardAdapter. Practice data arrives as TitleTypeEntity groups and is flattened into
 * AnswerCardEntity sheets, while report data goes to the adapter unchanged. destroy clears a map
 * reached through the adapter class itself rather than through this view's adapter instance.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.AnswerCardEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity

/**
 * 答题卡的view   三个viewgroup的排列
 */
class QbankAnswerCardView : FrameLayout {
    lateinit var mContext: Context

    /**
     * Stays 0 when built from code, which shows the first header; the XML constructors overwrite
     * it.
     */
    var type = 0
    var layoutInflater: LayoutInflater
    lateinit var view: View
    var qbank_cl_card_1: ConstraintLayout? = null
    var qbank_cl_card_2: ConstraintLayout? = null
    var qbank_cl_card_3: ConstraintLayout? = null
    var qbank_rv_card_list: RecyclerView? = null
    lateinit var cardAdapter: QbankAnswerCardAdapter

    companion object {
        const val ANSWER_UNANSWER = 0//未做
        const val RIGHT_WRONG_UNANSWER = 1//对错未做
        const val TITLE_RIGHT_WRONG_UNANSWER = 2 //做题的展示布局
    }

    /*与xml样式相关 start*/
    constructor(context: Context) : super(context) {
        this.mContext=context
        layoutInflater= LayoutInflater.from(context)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext=context
        layoutInflater= LayoutInflater.from(context)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.QbankAnswerCardView)
        // A missing attribute yields -1, which matches no branch in setAnswerCardTitleType, so all
        // three headers keep the visibility set in the layout file.
        type = ta.getInt(R.styleable.QbankAnswerCardView_qbank_card_title_visiable, -1)
        ta.recycle()
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext=context
        layoutInflater= LayoutInflater.from(context)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.QbankAnswerCardView)
        type = ta.getInt(R.styleable.QbankAnswerCardView_qbank_card_title_visiable, -1)
        ta.recycle()
        initView()
    }

    /**
     *  答题卡条目点击回调
     */
    interface OnItemClickListener2 {
        fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?)
    }

    public fun initView(){
        cardAdapter= QbankAnswerCardAdapter(mContext)
        // With a null parent the root's layout attributes are ignored, and addView below gives it
        // FrameLayout's default params.
        view= layoutInflater.inflate(R.layout.nqbank_answer_card_view,null)
        qbank_cl_card_1=view.findViewById(R.id.qbank_cl_card_1)
        qbank_cl_card_2=view.findViewById(R.id.qbank_cl_card_2)
        qbank_cl_card_3=view.findViewById(R.id.qbank_cl_card_3)
        qbank_rv_card_list=view.findViewById(R.id.qbank_rv_card_list)
        // A vertical list despite the variable name, with one row per AnswerCardEntity group.
        val gridLayoutManager=
            LinearLayoutManager(mContext,RecyclerView.VERTICAL,false)

        qbank_rv_card_list?.layoutManager = gridLayoutManager
        qbank_rv_card_list?.adapter = cardAdapter

        // Applies whatever type the constructor set; callers can change the header later by
        // calling setAnswerCardTitleType again.
        setAnswerCardTitleType(type)

        addView(view)
    }



    /**
     * 重新设置数据
     */
    fun setCardDataTitle(workList: List<TitleTypeEntity>?) {
        // A null workList still replaces the adapter's data with an empty list.
        val mList: MutableList<AnswerCardEntity> = ArrayList()
        if (workList != null) {
            for (titleTypeEntity in workList) {
                val answerCardEntity = AnswerCardEntity()
                answerCardEntity.typeName=titleTypeEntity.typeName
                answerCardEntity.sheets=getTitleAll(titleTypeEntity.titles)
                mList.add(answerCardEntity)
            }
        }
        cardAdapter?.setNewData(mList)
    }

    /**
     * 重新设置报告中的数据
     */
    fun setCardDataReport(reportList: List<AnswerCardEntity>?) {
        // Unlike setCardDataTitle, a null list leaves the current data in place.
        if (reportList != null) {
            cardAdapter?.let { cardAdapter.setNewData(reportList) }
        }
    }

    public fun setPaperStatus(paperStauts:Int){
        cardAdapter?.setPaperStatus(paperStauts)
    }

    public fun setTopLineVisible(visible:Int){
        cardAdapter?.setTopLineVisible(visible)
    }


    fun setOnItemClickListener(listener: OnItemClickListener2) {
        // Each call installs a new adapter listener and replaces the previous one.
        cardAdapter.setOnItemClickListener(object : QbankAnswerCardAdapter.ItemClickListener {
            override fun onItemClick(view: View,  position: Int, question: TitleEntity) {
                listener.onItemClick(view,position,question)
            }

        })
    }

    fun setAnswerCardTitleType(type: Int) {
        // For example, type 1 shows card_2 and hides card_1 and card_3; any value other than 0, 1
        // or 2 changes nothing.
        when (type) {
            ANSWER_UNANSWER -> {
                qbank_cl_card_1?.visibility = View.VISIBLE
                qbank_cl_card_2?.visibility = View.GONE
                qbank_cl_card_3?.visibility = View.GONE
            }
            RIGHT_WRONG_UNANSWER -> {
                qbank_cl_card_1?.visibility = View.GONE
                qbank_cl_card_2?.visibility = View.VISIBLE
                qbank_cl_card_3?.visibility = View.GONE
            }
            TITLE_RIGHT_WRONG_UNANSWER-> {
                qbank_cl_card_1?.visibility = View.GONE
                qbank_cl_card_2?.visibility = View.GONE
                qbank_cl_card_3?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 清空adapter中共享的缓存
     */
    fun destroy() {
        if (cardAdapter != null) {
            // The map is reached through the class, so clearing it affects every view that uses
            // QbankAnswerCardAdapter, not just this one.
            QbankAnswerCardAdapter.getMap().clear()
        }
    }

    /**
     * 获得全部题目，typeModel为4的题目取其子题
     * @return mList
     */
    fun getTitleAll(titles: List<TitleEntity>): ArrayList<TitleEntity> {
        val mList = ArrayList<TitleEntity>()
        for (titleEntity in titles) {
            //空白页 不要
            if (titleEntity.titleId <= 0) {
            continue
        }
            // A typeModel 4 entry is replaced by its children, which are not filtered by titleId.
            // For example, ids [5, 0, 7 (type 4 with two children)] give three entries: 5 and the
            // two children.
            if (titleEntity.typeModel == 4) {
                //具体的题目都在childTitles集合中
                for (childEntity in titleEntity.childTitles) {
                    mList.add(childEntity)
                }
            } else
                mList.add(titleEntity)
        }
        return mList
    }
}
