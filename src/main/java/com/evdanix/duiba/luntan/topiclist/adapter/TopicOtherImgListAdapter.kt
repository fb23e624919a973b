/*
 * Shows a topic's extra images in square cells, sized so that three fit across the screen. Given
 * exactly four URLs, the constructor and setNewData insert a blank marker at index 2. convert
 * draws the marker as a white background instead of loading it. The caller's list is changed in
 * place.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.library.duia_utils.DensityUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log

class TopicOtherImgListAdapter(imgList: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.lt_item_topic_other_img, imgList) {

    var PIC_WIDTH_HEIGHT = -5

    init {
        Log.d("TopicOtherImgListAdapter", "左右边距为 = " + PIC_MARGIN)
        /* 此为逻辑使然：当 url 中有 4 张图片的时候，要展示为 3 1 的排版 */
        if (imgList.size == 4) {
            imgList.add(2, NULL_IMG_URL)
        }

        val w = DensityUtils.getScreenWidth(ApplicationHelper.mAppContext)
        /*减去左右各 15dp 的边距和两个图片间隔*/
        PIC_WIDTH_HEIGHT = (w - DensityUtils.dip2px(ApplicationHelper.mAppContext, 15f) - DensityUtils.dip2px(ApplicationHelper.mAppContext, 15f) - PIC_MARGIN * 2) / 3

        Log.d("TopicOtherImgListAdapter", "PIC_WIDTH_HEIGHT = $PIC_WIDTH_HEIGHT")
    }


    override fun setNewData(data: MutableList<String>?) {
        data?.let {
            // Four URLs become five items, a, b, marker, c, d, so the third cell is blank and c
            // and d come after it.
            if (it.size == 4) {
                /* 此为逻辑使然：当 url 中有 4 张图片的时候，要展示为 3 1 的排版 */
                it.add(2, NULL_IMG_URL)
            }
        }
        super.setNewData(data)
    }

    override fun convert(helper: BaseViewHolder, imageUrl: String?) {

        // Every bind resets the view to a square of PIC_WIDTH_HEIGHT, which is computed once in
        // init.
        helper.itemView?.findViewById<SimpleDraweeView>(R.id.lt_item_topic_other_img_sdv)?.layoutParams = ViewGroup.LayoutParams(PIC_WIDTH_HEIGHT, PIC_WIDTH_HEIGHT)
        if (imageUrl.equals(NULL_IMG_URL)) {
            helper.itemView?.findViewById<SimpleDraweeView>(R.id.lt_item_topic_other_img_sdv)?.setActualImageResource(R.drawable.lt_topic_list_bg_white)
        } else {
            helper.itemView?.findViewById<SimpleDraweeView>(R.id.lt_item_topic_other_img_sdv)?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(imageUrl))
        }

    }

    companion object {
        /*以下几个参数，为了使 3 个一行的图片充满全部宽度，数据可能有一点点效验，暂时先这么搞把*/
        private var NULL_IMG_URL = "PM says the location should be blank"
        /**图片间隔*/
        private val PIC_MARGIN = DensityUtils.dip2px(ApplicationHelper.mAppContext, 4f)

        fun getNullImgUrl(): String {
            return NULL_IMG_URL
        }


        fun getPicMargin(): Int {
            return PIC_MARGIN
        }
    }
}
