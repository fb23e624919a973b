/*
 * Binds ClassListBean rows into a RecyclerView. Each row shows the title, the class number, and a
 * service period made of two dates formatted with the pattern yyyy.MM.dd and joined by "-". The
 * delete view appears only when showPastDelete was passed in and the stop time is already before
 * the current time. The adapter keeps the caller's list by reference rather than copying it, so
 * addDataList and updateData change what getItemCount and onBindViewHolder read. Neither method
 * calls a notify method, so the caller must do that afterwards. Taps on the row and on the delete
 * view reach the same click listener; a long press goes to the long-click listener.
 */
package com.evdanix.ai_class.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemLongClickListener;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表（过期班级、搜索结果）：每行班级名、班号、服务期；服务期已过的班级可删除。
 * 列表与调用方共用同一个 List，调用方增删后刷新即可。
 * 点击回调 type：整行为 cl_lessen_class_ids，删除为 trl_past_class_delete。
 */
public class ClassListNewAdapter extends RecyclerView.Adapter<ClassListNewAdapter.ViewHolder> {

    private final Context context;
    private List<ClassListBean> dataList;
    private final boolean showPastDelete;
    private final OnItemClickListener<Object> clickListener;
    private final OnItemLongClickListener<ClassListBean> longClickListener;

    public ClassListNewAdapter(Context context, List<ClassListBean> dataList, boolean showPastDelete,
                               OnItemClickListener<Object> clickListener,
                               OnItemLongClickListener<ClassListBean> longClickListener) {
        this.context = context;
        // A null list becomes an empty ArrayList, so getItemCount returns 0 instead of throwing; a
        // non-null list is stored as the same object.
        this.dataList = dataList == null ? new ArrayList<ClassListBean>() : dataList;
        this.showPastDelete = showPastDelete;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public List<ClassListBean> getDataList() {
        return dataList;
    }

    /**
     * Appends in place to the current list, so a list the caller passed in grows too; a null
     * argument is ignored.
     */
    public void addDataList(List<ClassListBean> list) {
        if (list != null) {
            dataList.addAll(list);
        }
    }

    /**
     * Swaps the reference rather than the contents, so a list the caller held before no longer
     * tracks the adapter; null becomes a new empty list.
     */
    public void updateData(List<ClassListBean> list) {
        dataList = list == null ? new ArrayList<ClassListBean>() : list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_class_list_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ClassListBean bean = dataList.get(position);
        holder.tvTitle.setText(bean.getClassTypeTitle());
        holder.tvNo.setText(bean.getClassNo());
        holder.tvDate.setText(DateUtils2.formatDate(bean.getClassStudentStartTime(), "yyyy.MM.dd") + "-"
                + DateUtils2.formatDate(bean.getClassStudentStopTime(), "yyyy.MM.dd"));
        // A class counts as past only when its stop time is strictly earlier than
        // TimeHelper.getCurrentTime(); a stop time equal to now still counts as current.
        boolean past = bean.getClassStudentStopTime() < TimeHelper.getCurrentTime();
        holder.tvDelete.setVisibility(showPastDelete && past ? View.VISIBLE : View.GONE);
        // The receiver tells the row tap from the delete tap by v.getId(). The position is read at
        // click time with getAdapterPosition, so it reflects moves since binding. It can be
        // RecyclerView.NO_POSITION while the row is being removed.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.OnItemClick(holder.getAdapterPosition(), bean, v.getId());
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.tvDelete.setOnClickListener(click);
        // Returns false when there is no long-click listener, so the event is not consumed;
        // otherwise it passes a fixed type of 0 and consumes the event.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener == null) {
                    return false;
                }
                longClickListener.OnItemLongClick(holder.getAdapterPosition(), bean, 0);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvNo;
        final TextView tvDate;
        final TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_class_title);
            tvNo = itemView.findViewById(R.id.tv_class_no);
            tvDate = itemView.findViewById(R.id.tv_class_date);
            tvDelete = itemView.findViewById(R.id.trl_past_class_delete);
        }
    }
}
