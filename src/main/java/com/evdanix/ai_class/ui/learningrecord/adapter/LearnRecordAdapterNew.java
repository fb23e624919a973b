/*
 * Binds a list of mixed learning-record objects into one shared row layout, choosing the title and
 * subtitle by each record's runtime type. Each bind also sets a click listener that posts a
 * RecordItemClickEvent carrying that row's record to the default EventBus, so whichever screen
 * listens there decides what to open. The adapter holds the caller's list rather than a copy.
 */
package com.evdanix.ai_class.ui.learningrecord.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.BbsRecordBean;
import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.ui.learningrecord.event.RecordItemClickEvent;
import com.evdanix.videotransfer.entity.UploadBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 学习记录列表（index 0 听课、1 看过的视频、2 做题、3 讨论）；点一条记录发出 RecordItemClickEvent
 */
public class LearnRecordAdapterNew extends RecyclerView.Adapter<LearnRecordAdapterNew.Holder> {

    private final List<Object> dataList;
    private final int index;

    public LearnRecordAdapterNew(List<Object> dataList, int index) {
        this.dataList = dataList;
        this.index = index;
    }

    /**
     * Returns the same list the adapter draws from, so edits made through it change the rows once
     * the adapter is notified.
     */
    public List<Object> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_learn_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Object record = dataList.get(position);
        // Video records put chapter and course in the title, for example "Ch 1 - Math", while
        // upload records join chapter and lecture with a bare hyphen in the subtitle.
        if (record instanceof VideoRecordingBean) {
            VideoRecordingBean bean = (VideoRecordingBean) record;
            holder.title.setText(bean.getChapterName() + " - " + bean.getCourseName());
            holder.subtitle.setText(bean.getTitle());
        } else if (record instanceof UploadBean) {
            UploadBean bean = (UploadBean) record;
            holder.title.setText(bean.getTitle());
            holder.subtitle.setText(bean.getChapterName() + "-" + bean.getLectureName());
        } else if (record instanceof TikuRecordBeanV3) {
            TikuRecordBeanV3 bean = (TikuRecordBeanV3) record;
            holder.title.setText(bean.getPaperName());
            holder.subtitle.setText(bean.getDoTime());
        } else if (record instanceof BbsRecordBean) {
            BbsRecordBean bean = (BbsRecordBean) record;
            holder.title.setText(bean.getTitle());
            holder.subtitle.setText(bean.getClassName());
        }
        // Set on every bind, so a recycled row posts the record now at this position and not one
        // it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RecordItemClickEvent(record));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.ai_learn_record_title);
            subtitle = itemView.findViewById(R.id.ai_learn_record_subtitle);
        }
    }
}
