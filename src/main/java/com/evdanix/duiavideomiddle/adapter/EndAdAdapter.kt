/*
 * Binds a list of video ad entries to rows that show an image, a title and a description. The
 * constructor passes the given list to the base adapter's addData. onCreateViewHolder inflates the
 * ad row layout through createAdHolder. getView, which the base adapter calls for each position,
 * casts the holder to this class's ViewHolder and fills it through bindAdHolder.
 */
package com.evdanix.duiavideomiddle.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.bean.VideoAdBean
import com.evdanix.duiavideomiddle.net.UrlManager
import com.evdanix.tool_core.utils.BaseRecyclerAdapter
import com.facebook.drawee.view.SimpleDraweeView

class EndAdAdapter constructor(
   context: Context,videoAdBeans:MutableList<VideoAdBean> ):BaseRecyclerAdapter<VideoAdBean,RecyclerView.ViewHolder>(context) {

    init {
        addData(videoAdBeans)
    }
    public override fun getView(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindAdHolder(holder as ViewHolder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createAdHolder(parent,viewType)
    }

    fun createAdHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = mLayoutInflater.inflate(R.layout.layout_player_end_ad_item, parent, false)
        return ViewHolder(
            itemView
        )
    }

    protected fun bindAdHolder(viewHolder: ViewHolder, position: Int) {
        val videoAdBean = getItem(position)
        // A null imgUrl passes null to the image view. Otherwise the path is converted with
        // UrlManager's toPicUrl extension before it is loaded.
        viewHolder.sv_img.setImageURI(videoAdBean.imgUrl?.let {
            UrlManager.run { it.toPicUrl() }
        })
        viewHolder.tv_title.text = videoAdBean.title
        viewHolder.tv_content.text = videoAdBean.description

    }

    class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
        val sv_img:SimpleDraweeView = itemView.findViewById(R.id.sv_img)
        val tv_title:TextView = itemView.findViewById(R.id.tv_title)
        val tv_content:TextView= itemView.findViewById(R.id.tv_content)

    }


}
