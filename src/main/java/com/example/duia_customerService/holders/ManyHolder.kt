/*
 * Shows a list of options as one large card plus a grid: the first option gets its title and a
 * rounded, center-cropped image, and the remaining options go to a three-column
 * TextIconHolderAdapter. Tapping the card posts a ChatEvent on the default EventBus, carrying the
 * first option's dialogue, user message and id. render expects the item data to be a
 * MutableList<Options> with at least one element.
 */
package com.example.duia_customerService.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.duia_customerService.R
import com.example.duia_customerService.adapter.TextIconHolderAdapter
import com.example.duia_customerService.events.ChatEvent
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Options
import com.example.duia_customerService.utils.DensityUtil
import com.example.duia_customerService.utils.RoundedCornersTransform
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class ManyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)
    private var textIconHolderAdapter: TextIconHolderAdapter = TextIconHolderAdapter(itemView.context)
    private var cl: ConstraintLayout = itemView.findViewById(R.id.cl)
    private var img: ImageView = itemView.findViewById(R.id.image)
    private var tv: TextView = itemView.findViewById(R.id.tv)

    init {
        recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
        recyclerView.adapter = textIconHolderAdapter
    }

    fun render(chatInfo: ChatInfo<Any>) {
        // The corner radius is 6 dp converted to pixels for the current screen density.
        var roundedCornersTransform = RoundedCornersTransform(itemView.context, DensityUtil.dip2px(itemView.context, 6f).toFloat())
        //设置四个圆角
        roundedCornersTransform.setNeedCorner(true, true, true, true)
        var requestOptions = RequestOptions()
        // The same drawable is used while loading and when the load fails.
        requestOptions.error(R.drawable.customerservice_zhanweitu_h5)
        requestOptions.placeholder(R.drawable.customerservice_zhanweitu_h5)
        requestOptions.transforms(roundedCornersTransform, CenterCrop())
        //第一项单独显示，其余交给表格列表
        val listLessNum = chatInfo.dada as MutableList<Options>
        tv.text = listLessNum[0].option.title
        Glide.with(itemView.context).load(listLessNum[0].option.img).apply(requestOptions).into(img)
        // throttleFirst passes the first click and drops any further clicks within the next 2100
        // ms. dialogue!! throws if the first option has no dialogue.
        RxView.clicks(cl).throttleFirst(2100, TimeUnit.MILLISECONDS)
                .subscribe {
                    EventBus.getDefault().post(ChatEvent(listLessNum[0].dialogue!!, listLessNum[0].option.userMsg, listLessNum[0].id))
                }
        if (listLessNum.size > 1) {
            // subList is a view over the same list, skipping the card's option, e.g. four options
            // give the grid items 1 to 3.
            val sub = listLessNum.subList(1, listLessNum.size)
            textIconHolderAdapter.addData(sub)
        } else {
            textIconHolderAdapter.addData(mutableListOf())
        }
    }

}
