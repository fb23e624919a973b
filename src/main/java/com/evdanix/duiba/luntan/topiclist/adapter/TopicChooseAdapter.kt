/*
 * Shows TopicCates as rows with an open or closed icon and a name, with at most one row selected
 * and its id exposed as cid. Binding draws each row from the shared isSelect flags. A throttled
 * click rewrites those flags and cid, then redraws the whole list. The caller's TopicCates objects
 * are changed in place.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TopicChooseAdapter(private val mCate: MutableList<TopicCates>, private val mCanShow: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the selected category's id, or 0 when nothing is selected; only the click handler
     * changes it.
     */
    var cid: Int = 0
        private set

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.lt_item_choose, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as ViewHolder).lt_choose_text.text = mCate[i].cateName
        // Rows of type 1 are hidden but still count toward getItemCount.
        if (mCate[i].type == 1) {
            viewHolder.contentView.visibility = View.GONE
        } else {
            viewHolder.contentView.visibility = View.VISIBLE
        }
        if (mCate[i].isSelect) {
            val open = Uri.parse("res:///" + R.drawable.lt_type_open)
            FrescoApi.setImageURI(viewHolder.lt_choose_img, open)
        } else {
            val open = Uri.parse("res:///" + R.drawable.lt_type_close)
            FrescoApi.setImageURI(viewHolder.lt_choose_img, open)
        }

        // Clicks within 1000 ms of the last accepted one are dropped, so a double tap cannot
        // select a row and then clear it at once.
        RxView.clicks(viewHolder.contentView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(o: Any) {
                        if (mCate[i].isSelect) {
                            for (i in mCate.indices) {
                                mCate[i].isSelect = false
                            }
                            cid = 0
                            notifyDataSetChanged()
                        } else {
                            for (i in mCate.indices) {
                                mCate[i].isSelect = false
                            }
                            // Here i is the bound position again, because the loop's i exists only
                            // inside the loop. For example, tapping row 2 clears every flag,
                            // stores mCate[2].id and marks row 2.
                            cid = mCate[i].id
                            mCate[i].isSelect = true
                            notifyDataSetChanged()
                        }

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * The count comes from mCanShow, not mCate.size, so only the first mCanShow categories are
     * shown.
     */
    override fun getItemCount(): Int {
        return mCanShow
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position
    }

    inner class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {

        val lt_choose_img: SimpleDraweeView
        val lt_choose_text: TextView

        init {
            lt_choose_img = contentView.findViewById<View>(R.id.lt_choose_img) as SimpleDraweeView
            lt_choose_text = contentView.findViewById<View>(R.id.lt_choose_text) as TextView
        }
    }
}
