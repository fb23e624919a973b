/*
 * Binds a chat item to a card with a rounded, center-cropped picture and a title, both taken from
 * the first Options in the item's dada. A throttled click calls
 * CustomerService.jumCallBack.jumMiniProgram with the Context, that option's href and the
 * entNumber passed to render. The join placeholder covers loading and errors.
 */
package com.example.duia_customerService.holders

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.example.duia_customerService.CustomerService
import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Options
import com.example.duia_customerService.utils.DensityUtil
import com.example.duia_customerService.utils.RoundedCornersTransform
import java.util.concurrent.TimeUnit

class JoinHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val img = itemView.findViewById<ImageView>(R.id.image_join)
    private val cl = itemView.findViewById<ConstraintLayout>(R.id.root)
    private val tv = itemView.findViewById<TextView>(R.id.tv)//选项标题
    /**
     * entNumber is captured by the click lambda, so each click forwards the value from the latest
     * render that wired it.
     */
    fun render(chatInfo: ChatInfo<Any>,entNumber:Int) {

        val t = RoundedCornersTransform(
            itemView.context,
            DensityUtil.dip2px(itemView.context, 6f)
                .toFloat()
        )
        t.setNeedCorner(true, true, true, true)
        val options = RequestOptions()
            .error(R.drawable.customerservice_zhanweitu_join)
            .placeholder(R.drawable.customerservice_zhanweitu_join)
            .transforms(t as Transformation<Bitmap>, CenterCrop())

        // dada must be a non-empty List of Options, or list[0] throws; any elements after the
        // first are ignored.
        val list = chatInfo.dada as List<Options>
        Glide.with(itemView.context)
            .load(list[0].option.img).apply(options as BaseRequestOptions<*>).into(img)
        // The first click passes and further clicks are dropped for 2100 ms; a null jumCallBack at
        // click time makes the click do nothing.
        com.jakewharton.rxbinding2.view.RxView.clicks(cl)
            .throttleFirst(2100, TimeUnit.MILLISECONDS)
            .subscribe {
                val jumCallBack = CustomerService.jumCallBack
                if (jumCallBack != null) {
                    jumCallBack.jumMiniProgram(
                        itemView.context,
                        list[0].option.href,
                        entNumber
                    )
                }
            }
        tv.text = list[0].option.title
    }
}
