/*
 * Shows each ClassListBean as one SSXCourseAiClassHolder: every view type gets a holder from
 * SSXCourseAiClassHolder.newInstance, and binding passes the bean, its position and the list size
 * to update.
 */
package com.android.duia.courses.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.duia.courses.holder.SSXCourseAiClassHolder
import com.evdanix.module_frame.ai_class.ClassListBean

import java.util.ArrayList

/**
 * 人工智能课RecyclerView的Adapter
 */
class SSXCourseAiClassAdapter(private val data: ArrayList<ClassListBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SSXCourseAiClassHolder.newInstance(parent)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Holders of any other type are left unbound.
        if (holder is SSXCourseAiClassHolder) {
            holder.update(data[i], i, data.size)
        }
    }
}
