/*
 * Binds each teaching-material record to a grid card showing its title, price, buyer count and
 * cover image. createTagOrText draws the brand labels as tag spans in front of the book name.
 * Tapping a card reports the view through the view model, then opens the book's page in a web
 * activity. The adapter reads the list by reference, so its owner must notify the adapter after
 * changing it.
 */
package com.evdanix.ssx.app_ssx.ui.material

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.posters.ui.PosterAgentWebActivity
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.app_ssx.viewmodel.SSXTeachMaterialVM
import com.evdanix.ssx.lib_common.ssx.bean.TeachMaterialVo
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ui.widget.TagSpan
import com.evdanix.tool_core.utils.UrlUtils

/**
 * vm may be null; taps then still open the page, but no view is recorded.
 */
class TeachMaterialAdapter(val vos: List<TeachMaterialVo.Resultbean>,val vm: SSXTeachMaterialVM?) : RecyclerView.Adapter<TeachMaterialAdapter.TeachMaterialHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeachMaterialHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sc_home_teach_material, parent,false)
        return TeachMaterialHolder(view)
    }

    override fun onBindViewHolder(holder: TeachMaterialHolder, position: Int) {
        val resultbean: TeachMaterialVo.Resultbean = vos[position]
        holder.tv_title.text = createTagOrText(holder.itemView.context,resultbean.brandLabels,
            resultbean.bookName.toString()
        )
        holder.tv_price.text = resultbean.bookPrice.toString()
        holder.tv_buy_people_num.text = "${resultbean.payPlayer}人收货"

        // The cover request runs only when bookImg is set. Relative paths are made absolute before
        // loading, and the default drawable shows while loading and on error.
        resultbean.bookImg?.let {
            val options: RequestOptions = RequestOptions()
                .placeholder(R.drawable.ssx_teach_material_default)
                .error(R.drawable.ssx_teach_material_default)
            holder.iv_icon?.let { iconView -> Glide.with(iconView).load(UrlUtils.toAbsoluteUrl(it)).apply(options).into(holder.iv_icon) }
        }

        // Taps do nothing unless both bookUrl and bookName are non-empty. The record call is fired
        // and not waited on, so the page opens whatever its outcome.
        SsxLoginHelper.setThrottleClick(holder.itemView, View.OnClickListener {
            if(!TextUtils.isEmpty(resultbean.bookUrl) && !TextUtils.isEmpty(resultbean.bookName)){
                vm?.recordBookView(resultbean.id)?.subscribe {

                }?.isDisposed
                // The non-empty check above rules out null here, which is what the !! relies on.
                PosterAgentWebActivity.startWebPage(holder.itemView.context, resultbean.bookUrl!!)
            }

        })
    }

    override fun getItemCount(): Int {
        return vos.size
    }

    // Each tag takes the first character of its label as a placeholder, which its span then replaces
    private fun createTagOrText(context: Context, list: List<String>?, mainText: String): SpannableString {
        val spans: ArrayList<TagSpan> = ArrayList<TagSpan>()
        var wordsText = ""
        // A null label list gives mainText with no spans. Example: labels "New" and "Hot" with
        // "Math" build "NHMath", with tags over indices 0 and 1.
        list?.forEach {
            val tagSpan = TagSpan(context, R.color.ssx_ff5039,it)
            tagSpan.setHorizontalPadding(8)
            tagSpan.setVerticalPadding(4)
            spans.add(tagSpan)
            val substring = it.substring(0, 1)
            wordsText+= substring
        }
        val str = wordsText+mainText
        val spannableString = SpannableString(str)
        var tag =0
        // Span i covers [i, i+1), matching the i-th placeholder character, because each label
        // added exactly one character.
        spans.forEach{
            spannableString.setSpan(it,tag,tag+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tag++
        }
        return spannableString
    }

    class TeachMaterialHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_price: TextView = itemView.findViewById(R.id.tv_price)
        val tv_buy_people_num: TextView = itemView.findViewById(R.id.tv_buy_people_num)





    }
}
