/*
 * Displays a mixed list of date-title strings and open-class entries in a RecyclerView, using each
 * row's layout resource id as its view type. getItemViewType picks the layout from the item's
 * runtime class, onCreateViewHolder inflates that id, and the ViewHolder looks up only the views
 * of that layout. Binding a class row sets its images, texts and subscriber count from the entity
 * and wires click handlers. Each handler reports the row position, a payload and an action code to
 * the shared OnOpenClassClickListener.
 */
package com.evdanix.opencourse.recent.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.library.duia_utils.ImageLoadUtils;
import com.evdanix.opencourse.R;
import com.evdanix.opencourse.other.OnOpenClassClickListener;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.DraweeImageLoader;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecentNoticeAdapter extends RecyclerView.Adapter {

    /**
     * Both constants are layout ids that double as view types, so they must stay distinct for rows
     * to be told apart.
     */
    private static final int TITLE_LAYOUT = R.layout.oci_item_home_recent_notice_title;
    private static final int COURSE_LAYOUT = R.layout.oci_item_home_open_course;

    private Context context;
    /**
     * Holds String entries (date headers) and OpenClassesEntity entries; any other type would fall
     * into the title branch and fail the String cast.
     */
    private List<Object> items;
    private OnOpenClassClickListener listener;

    public RecentNoticeAdapter(Context context, List<Object> items, OnOpenClassClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * viewType is a layout resource id, so it can be passed straight to inflate.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false), viewType);
    }

    public void bindViewHolderData(final ViewHolder holder, final int position) {
        // The position is captured by the click handlers below, so they report the position at
        // bind time.
        if (holder.viewType == COURSE_LAYOUT) {
            final OpenClassesEntity entity = (OpenClassesEntity) items.get(position);

            // Only a value of exactly 1 shows the red-envelope badge; every other value hides it,
            // which also clears a badge left by a recycled row.
            if (entity.getRedpackNotice() == 1){
                holder.redEnvelopeImage.setVisibility(View.VISIBLE);
            }else {
                holder.redEnvelopeImage.setVisibility(View.GONE);
            }

            // 老师图片
            ImageLoadUtils.loadImage(
                    context,
                    holder.teacherImage,
                    Uri.parse(UrlUtils.getFullUrl(entity.getTeacherOriImg())),
                    holder.teacherImage.getLayoutParams().width,
                    holder.teacherImage.getLayoutParams().height,
                    context.getResources().getDrawable(R.drawable.oci_v489_def_home_open_class),
                    context.getResources().getDrawable(R.drawable.oci_v489_def_home_open_class),
                    false, 0, 0, 0);

            holder.nameText.setText(entity.getTitle());

            holder.timeText.setText(entity.getStartTime() + "-" + entity.getEndTime());

            // Reset first because case 2 paints the count grey and holders are reused across rows
            // with different states.
            holder.subNumText.setTextColor(holder.defaultSubNumColors);
            // Action codes sent to the listener: 1 for subscribe toggling (state 0), 2 for a live
            // class (state 1), 3 for a replay (state 2), and 0 for the replace image below. Other
            // state values leave the state and type images as last bound.
            switch (entity.getStates()) {
                case 0:
                    bindSubscribeState(holder, position, entity);
                    break;
                case 1:
                    DraweeImageLoader.setResourceImage(holder.stateImage, R.drawable.oci_v489_ic_home_open_class_living);
                    holder.typeImage.setImageResource(R.drawable.oci_v489_ic_course_living);
                    ViewClickHelper.setOnClickListener(holder.stateImage, new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e(RecentNoticeAdapter.class.getSimpleName(), "点击直播");
                            // Unlike the other handlers, this re-reads the item from the list when
                            // clicked rather than using the bound entity.
                            listener.onItemClick(position, items.get(position), 2);
                        }
                    });
                    break;
                case 2:
                    holder.subNumText.setTextColor(ContextCompat.getColor(context, R.color.cl_999999));
                    holder.stateImage.setImageResource(R.drawable.oci_v489_ic_home_open_replay);
                    holder.typeImage.setImageResource(R.drawable.oci_v489_ic_course_replay);
                    ViewClickHelper.setOnClickListener(holder.stateImage, new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(position, entity, 3);
                        }
                    });
                    break;
            }
            StringBuffer sb = new StringBuffer();
            // Example: 25300 subscribers gives "2万+" followed by the subscribe label.
            sb.append(formatSubscribeCount(entity.getSubscribeNum()))
                    .append(context.getString(R.string.oci_home_open_class_subscribe));
            holder.subNumText.setText(sb.toString());

            ViewClickHelper.setOnClickListener(holder.replaceImage, new BaseUiListeners.ClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, entity, 0);
                }
            });
        } else {
            String content = (String) items.get(position);
            holder.titleText.setText(content);
        }

    }

    /**
     * Handles state 0: the type icon shows the live variant and the state icon reflects whether
     * the user has subscribed (getState() == 1).
     */
    private void bindSubscribeState(final ViewHolder holder, final int position, final OpenClassesEntity entity) {
        holder.typeImage.setImageResource(R.drawable.oci_v489_ic_course_living);
        if (entity.getState() == 1) {
            holder.stateImage.setImageResource(R.drawable.oci_v489_ic_home_open_sub);
        } else {
            holder.stateImage.setImageResource(R.drawable.oci_v489_ic_home_open_unsub);
        }
        ViewClickHelper.setOnClickListener(holder.stateImage, new BaseUiListeners.ClickListener() {
            @Override
            public void onClick(View v) {
                // getState() is read at click time, so the boolean sent with action 1 reflects any
                // change made to the entity after binding.
                listener.onItemClick(position, entity.getState() == 1, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a class row only when its item is an OpenClassesEntity; everything else is
        // treated as a title.
        if (items.get(position) instanceof OpenClassesEntity) {
            return COURSE_LAYOUT;
        } else {
            return TITLE_LAYOUT;
        }
    }

    /**
     * Counts above 9999 are shown in whole ten-thousands with integer division, so 19999 gives
     * "1万+"; 9999 and below, including zero and negatives, are shown unchanged.
     */
    public static String formatSubscribeCount(int count) {
        if (count > 9999) {
            return (count / 10000) + "万+";
        }
        return count + "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolderData((ViewHolder) holder, position);
    }

    /**
     * Only the fields of the inflated layout are filled: title rows set titleText, and course rows
     * set every other view field.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        int viewType;

        TextView titleText;

        SimpleDraweeView teacherImage;
        TextView nameText;
        TextView timeText;
        TextView subNumText;
        SimpleDraweeView stateImage;
        ImageView typeImage;
        ImageView redEnvelopeImage;
        ImageView replaceImage;
        /**
         * Captured from the freshly inflated layout so the original count colour can be restored
         * after a grey replay row is recycled.
         */
        ColorStateList defaultSubNumColors;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.rootView = itemView;
            if (viewType == COURSE_LAYOUT){
                teacherImage = (SimpleDraweeView) itemView.findViewById(R.id.dv_open_teacher);
                stateImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_open_course_state);
                typeImage = (ImageView) itemView.findViewById(R.id.iv_course_type);
                redEnvelopeImage = (ImageView) itemView.findViewById(R.id.iv_red_envelope);
                timeText = (TextView) itemView.findViewById(R.id.tv_course_time);
                nameText = (TextView) itemView.findViewById(R.id.tv_course_name);
                subNumText = (TextView) itemView.findViewById(R.id.tv_open_sub_num);
                replaceImage = (ImageView) itemView.findViewById(R.id.iv_open_course_replace);
                defaultSubNumColors = subNumText.getTextColors();
            }else {
                titleText = (TextView) itemView.findViewById(R.id.tv_recent_notice_content_title);
            }
        }
    }
}
