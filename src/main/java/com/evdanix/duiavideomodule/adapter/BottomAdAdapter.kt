/*
 * Shows each VideoAdBean as an item_ending_ad row: convert hands the holder and bean to bindAd,
 * which fills the image and title views.
 */
package com.evdanix.duiavideomodule.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiavideomiddle.bean.VideoAdBean
import com.evdanix.duiavideomiddle.net.UrlManager
import com.evdanix.duiavideomodule.R
import com.facebook.drawee.view.SimpleDraweeView

class BottomAdAdapter(datas: List<VideoAdBean>): BaseQuickAdapter<VideoAdBean, BaseViewHolder>(R.layout.item_ending_ad,datas){

    override fun convert(viewHolder: BaseViewHolder, bean: VideoAdBean?) {
        bindAd(viewHolder, bean)
    }


    protected fun bindAd(viewholder: BaseViewHolder,bean: VideoAdBean?){
        bean?.let{
            // A null bean leaves the row's views untouched; a null imgUrl passes null to
            // setImageURI, otherwise the URL first goes through UrlManager's toPicUrl.
            viewholder.getView<SimpleDraweeView>(R.id.sdv_img).setImageURI(it.imgUrl?.let { url -> UrlManager.run { url.toPicUrl() } });
            viewholder.getView<TextView>(R.id.tv_ad_name).setText(it.title);
        }


    }
}
