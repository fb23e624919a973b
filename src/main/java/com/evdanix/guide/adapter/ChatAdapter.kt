/*
 * Binds chat rows into two layouts picked by each ChatBean's item type: Rebot_TYPE rows use
 * left_chat and Mine_TYPE rows use right_chat. For each row, convert sets the avatar, the text
 * color and the bubble color, and uses a fixed color whenever a color string fails to parse. A
 * Rebot_TYPE row with showAni set plays a frame animation first and shows its text only when that
 * animation stops. When the row just bound is the last one in mData, transY lifts the whole
 * RecyclerView by animating its translationY rather than scrolling it.
 */
package com.evdanix.guide.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.guide.R
import com.evdanix.guide.bean.ChatBean
import com.evdanix.guide.utils.DimenUtils
import com.evdanix.guide.utils.ImageUrlHelper
import com.evdanix.guide.widget.FrameAnimationHelper
import com.facebook.drawee.view.SimpleDraweeView

class ChatAdapter(datas: MutableList<ChatBean>) : BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder>(datas) {

    companion object {
        /**
         * These two types have no layout registered here; OptionBean returns them from its
         * getItemType.
         */
        const val STRING_TYPE = 99
        const val SKU_TYPE = 100
        const val Rebot_TYPE = 35
        const val Mine_TYPE = 36
    }

    var scrollListner:ScrollListener?=null

    /**
     * Keeps the constructor list; the methods below read and change mData, not this field.
     */
    var datas: MutableList<ChatBean> = datas

    init {
        // ChatBean.getItemType returns only these two types, so every ChatBean row gets one of
        // these layouts.
        addItemType(Rebot_TYPE, R.layout.left_chat)
        addItemType(Mine_TYPE, R.layout.right_chat)
    }

    override fun convert(helper: BaseViewHolder, item: ChatBean) {
        // A recycled row may still have alpha 0 from a fade in transY, so alpha is restored before
        // binding.
        helper.itemView.alpha = 1f
        //第一个一直显示
        if (helper.adapterPosition == 0) {
            helper.itemView.tag = "first"
        }else{
            helper.itemView.tag = null
        }
        helper.getView<SimpleDraweeView>(R.id.sdv_robot).setImageURI(ImageUrlHelper.getImageUrl(item.headImg))
        // Parsing throws on a null or malformed fontColor, and the catch falls back to white.
        try {
            helper.getView<TextView>(R.id.tv_message).setTextColor(Color.parseColor(item.fontColor))
        }catch (e:Exception){
            helper.getView<TextView>(R.id.tv_message).setTextColor(Color.parseColor("#ffffff"))
        }
        // mutate() gives this row its own copy of the drawable, so changing the color does not
        // recolor other bubbles that share the layout background.
        val background=helper.getView<TextView>(R.id.tv_message).getBackground().mutate() as GradientDrawable
        try {
            background.setColor(Color.parseColor(item.boxColor))
        }catch (e:Exception){
            background.setColor(Color.parseColor("#000000"))
        }
        helper.getView<TextView>(R.id.tv_message).setBackground(background)
        when (helper.itemViewType) {
            Rebot_TYPE -> {
                // The message text stays hidden until the loading frames stop, so text and the
                // lift appear together.
                if (item.showAni) {
                    helper.getView<TextView>(R.id.tv_message).visibility = View.GONE
                    helper.getView<ImageView>(R.id.iv_chat_loading).visibility=View.VISIBLE
                    FrameAnimationHelper.create(R.array.chat_loading_anim,10).createAnim(helper.getView<ImageView>(R.id.iv_chat_loading)).apply {
                        setOnAnimationStoppedListener(object :FrameAnimationHelper.AnimationListener{
                            override fun AnimationStopped() {
                                helper.getView<TextView>(R.id.tv_message).visibility = View.VISIBLE
                                helper.getView<ImageView>(R.id.iv_chat_loading).visibility=View.GONE
                                helper.setText(R.id.tv_message, item.messages)
                                // adapterPosition is read when the animation stops, so rows added
                                // during the animation can stop this row from counting as last.
                                if (helper.adapterPosition+1 == mData.size) {
                                    transY()
                                }
                            }
                        })
                        start()
                    }
                }else{
                    helper.getView<TextView>(R.id.tv_message).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_chat_loading).visibility=View.GONE
                    helper.setText(R.id.tv_message, item.messages)
                    if (helper.adapterPosition+1 == mData.size) {
                        transY()
                    }
                }
            }
            else -> {
                helper.setText(R.id.tv_message, item.messages)
                // Registers sdv_edit for the adapter's child-click callback.
                helper.addOnClickListener(R.id.sdv_edit)

                if (helper.adapterPosition+1 == mData.size) {
                    transY()
                }
            }

        }

    }

    override fun addData(data: ChatBean) {
        super.addData(data)
    }

    protected override fun startAnim(anim: Animator, index: Int) {
        super.startAnim(anim, index)
    }

    /**
     * Empties the rows and redraws the whole list.
     */
    fun restData() {
        mData.clear()
        notifyDataSetChanged()
    }

    private fun setDrawable(color: Int): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(color)
        return gradientDrawable
    }

    /**
     * Reads rows at size-2 and size-3, so it needs at least three rows. With 5 rows it measures
     * the top of row 3 and fades row 2.
     */
    fun transY() {
        if(mData.size<=2){
            return
        }
        val lastView: View = getViewByPosition(mData.size-2, R.id.ll_chat_p)!!
        val lastViewTop:Int=lastView.top

        val recyclerView:RecyclerView=getRecyclerView()
        // The animation starts from the current offset, so each call continues from where the
        // previous lift stopped instead of jumping back to 0.
        val start:Float=recyclerView.getTranslationY()

        Log.d("transY","start"+start)

        val lastLastView: View = getViewByPosition(mData.size-3, R.id.ll_chat_p)!!

        // Lifts the whole list so the second-to-last row nears the top: top 600 and topOffset 100
        // give -700 plus ConvertUtils.dp2px(20f).
        val animator:ObjectAnimator =ObjectAnimator.ofFloat(getRecyclerView(), "translationY",
                start,-(lastViewTop.toFloat()+ DimenUtils.topOffset)+ConvertUtils.dp2px(20f))
        val animatorB:ObjectAnimator =ObjectAnimator.ofFloat(lastLastView, "alpha", 1f, 0f)

        // The lift and the fade run together over 500 ms.
        val set = AnimatorSet()
        set.duration = 500
        set.play(animator).with(animatorB)
        set.start()
    }
    interface ScrollListener{
    }
}
