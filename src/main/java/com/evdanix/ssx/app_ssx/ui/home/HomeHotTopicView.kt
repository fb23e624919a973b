/*
 * Shows a collapsible list of hot topic titles with a button that animates the list closed or
 * open. initView inflates the layout, fills a fixed five-item list and attaches
 * HomeHotTopicAdapter, which numbers each row and colours the first three numbers differently. The
 * button's selected state records whether the list is collapsed. contraction and expand each run a
 * 300 ms height animation alongside an alpha fade, and they switch visibility and the button label
 * when needed.
 */
package com.evdanix.ssx.app_ssx.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.lib_common.utils.DensityUtils
import kotlinx.android.synthetic.main.sc_home_hot_topic_view.view.*

/**
 * 描述：自定义的 热点题目View
 */
class HomeHotTopicView:LinearLayout {
    //要展示的总数据
    private var data = ArrayList<String>()
    // Created only once in initView; the null check stops a second initView call from replacing
    // it.
    private var homeHotTopicAdapter: HomeHotTopicAdapter? = null

    //这个值，目前写死，如果变了数据源，这里就把值改了
    private var mHeight = DensityUtils.dp2px(180f)//列表展开时的高度

    constructor(context: Context?) : super(context) {
        initView(context)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView(context)
    }

    fun initView(context: Context?){
        setBackgroundResource(R.drawable.ssx_shape_ff)
        orientation = VERTICAL
        // Inflation must happen before rv_hot_topic and tv_shrink are used, since those synthetic
        // references look up views inside this inflated layout.
        View.inflate(context, R.layout.sc_home_hot_topic_view,this)
        // Clearing first means a repeated initView call does not append the same titles twice.
        data.clear()
        data.add("过考必备！CPA法条大全！")
        data.add("会计口诀大全")
        data.add("证书领取汇总")
        data.add("证书领取汇总")
        data.add("证书领取汇总")
        if(homeHotTopicAdapter == null){
            homeHotTopicAdapter = HomeHotTopicAdapter(context,data)
            rv_hot_topic.layoutManager = LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false)
            rv_hot_topic.adapter = homeHotTopicAdapter
        }


        tv_shrink.setOnClickListener {
            // Selected means the list is currently collapsed, so clicking a selected button
            // expands the list and clears the flag, while clicking an unselected one collapses it
            // and sets the flag.
            if (tv_shrink.isSelected){//点击是展开状态
                tv_shrink.isSelected = false
                expand()
            }else{//点击是收起状态
                tv_shrink.isSelected = true
                contraction()
            }
        }



    }


    class HomeHotTopicAdapter(val context: Context?,val data:ArrayList<String>) : RecyclerView.Adapter<HomeHotTopicHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHotTopicHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.sc_home_hot_topic_view_item,parent,false)
            return HomeHotTopicHolder(view)
        }

        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: HomeHotTopicHolder, position: Int) {
            when(position){
                // Ranks 1 to 3 each get their own colour; every later row uses the same grey.
                0 ->{holder.tvNumber.setTextColor(Color.parseColor("#FF5039"))}
                1 ->{holder.tvNumber.setTextColor(Color.parseColor("#FF8A4B"))}
                2 ->{holder.tvNumber.setTextColor(Color.parseColor("#FFB76B"))}
                else ->{
                    holder.tvNumber.setTextColor(Color.parseColor("#7E8085"))
                }
            }
            // Positions are zero-based, so the first row shows 1.
            holder.tvNumber.text = (position+1).toString()
            holder.tvContent.text = data[position]
            // The participation text uses the raw zero-based position; for example, position 2
            // shows "2w人参与".
            holder.tvJoin.text = "${position}w人参与"
        }


    }

    class HomeHotTopicHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var tvNumber: TextView = itemView.findViewById(R.id.tv_number)
        var tvContent: TextView = itemView.findViewById(R.id.tv_content)
        var tvJoin: TextView = itemView.findViewById(R.id.tv_join)
    }

    /**
     * 收起操作
     */
    private fun contraction(){
        val contactSet = AnimatorSet()
        // Animates the list height from the fixed mHeight down to 0 over the same 300 ms as the
        // alpha fade, so both finish together.
        val contactAnimator = ValueAnimator.ofInt(mHeight,0).setDuration(300)
        contactAnimator.interpolator = AccelerateInterpolator()
        contactAnimator.addUpdateListener{
            // A fresh LinearLayout.LayoutParams is assigned on each frame; assigning layoutParams
            // requests a new layout, so each frame's height takes effect.
            val layoutParam = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,it.animatedValue as Int)
            rv_hot_topic.layoutParams = layoutParam
        }
        contactAnimator.addListener(object:AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                // Once the height reaches zero, the list is also set to GONE and the label
                // switches to the expand text.
                rv_hot_topic.visibility = View.GONE
                tv_shrink.text = "展开"
            }
        })

        val viewAnimator = ObjectAnimator.ofFloat(rv_hot_topic,"alpha",1f,0f).setDuration(300)
        contactSet.play(contactAnimator).with(viewAnimator)
        contactSet.start()
    }

    /**
     * 展开操作
     */
    private fun expand(){
        // Made visible before animating, which undoes the GONE set at the end of contraction, so
        // the growing height can be seen.
        rv_hot_topic.visibility = View.VISIBLE
        val expandSet = AnimatorSet()
        // Always grows back to the fixed mHeight rather than to a measured content height, so the
        // open size does not follow the number of rows.
        val expandAnimator= ValueAnimator.ofInt(0,mHeight).setDuration(300)
        expandAnimator.interpolator = AccelerateInterpolator()
        expandAnimator.addUpdateListener {
            val layoutParam = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,it.animatedValue as Int)
            rv_hot_topic.layoutParams = layoutParam
        }
        expandAnimator.addListener(object:AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                tv_shrink.text = "收起"
            }
        })
        val viewAnimator = ObjectAnimator.ofFloat(rv_hot_topic,"alpha",0f,1f).setDuration(300)
        //两个属性动画同时执行
        expandSet.play(expandAnimator).with(viewAnimator)
        expandSet.start()

    }
}
