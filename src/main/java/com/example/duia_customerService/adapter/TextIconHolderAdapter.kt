/*
 * Fills a RecyclerView with option cards, each showing a title cut to five characters and a
 * picture loaded by Glide. A click on a card posts a ChatEvent on the default EventBus. addData
 * replaces the whole list and redraws it. onCreateViewHolder inflates the item layout, and
 * onBindViewHolder fills one ViewHolder from the Options at that position and wires its click.
 */
package com.example.duia_customerService.adapter

import android.graphics.Bitmap
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.example.duia_customerService.R
import com.example.duia_customerService.events.ChatEvent
import com.example.duia_customerService.model.Options
import com.example.duia_customerService.utils.DensityUtil
import com.example.duia_customerService.utils.RoundedCornersTransform
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
选项图文列表适配器，点击后发送聊天事件
 */
class TextIconHolderAdapter(var context: Context) :
    RecyclerView.Adapter<TextIconHolderAdapter.ViewHolder>() {

    /**
     * The backing list; it starts empty, so getItemCount returns 0 until addData is called.
     */
    private var list = mutableListOf<Options>()

    fun addData(optionList: MutableList<Options>) {
        // The caller's list object is kept as is, not copied, so later changes the caller makes to
        // it show only after another notify call.
        list = optionList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.customerservice_item_picture_icon, parent, false)

        return ViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv = view.findViewById<TextView>(R.id.tv)
        val img = view.findViewById<ImageView>(R.id.image)
        val cl = view.findViewById<ConstraintLayout>(R.id.cl)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The 6f goes through DensityUtil.dip2px before RoundedCornersTransform gets it; a new
        // transform and options are built on every bind.
        val t = RoundedCornersTransform(
            context,
            DensityUtil.dip2px(
                context,
                6f
            ).toFloat()
        )
        t.setNeedCorner(true, true, true, true)
        // Glide applies the transforms in the order given, so the rounded-corner transform runs
        // before CenterCrop; the same drawable serves as placeholder and error image.
        val options = RequestOptions()
            .error(R.drawable.customerservice_zhanweitu)
            .placeholder(R.drawable.customerservice_zhanweitu)
            .transforms(t as Transformation<Bitmap>, CenterCrop())
        val data = list[position]

        // Titles longer than five characters are cut, e.g. "HelloWorld" (10 chars) shows "Hello";
        // a five-character title is shown whole.
        if (data.option.title.length > 5) {
            holder.tv.text = data.option.title.substring(0, 5)
        } else {
            holder.tv.text = data.option.title
        }
        Glide.with(context)
            .load(data.option.img)
            .apply(options as BaseRequestOptions<*>)
            .into(holder.img)
        // dialogue must not be null here; a null value throws at bind time, before the click is
        // wired.
        val dialogue = data.dialogue!!
        val decryption = data.option.userMsg
        val id: Int = data.id
        // throttleFirst lets the first click through and drops the rest for 2100 ms, so quick
        // repeat taps post a single ChatEvent.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.cl)
            .throttleFirst(2100, TimeUnit.MILLISECONDS)
            .subscribe {
                EventBus.getDefault().post(ChatEvent(dialogue, decryption, id))
            }
    }
}
