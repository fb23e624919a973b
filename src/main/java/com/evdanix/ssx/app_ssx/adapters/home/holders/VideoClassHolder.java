/*
 * Shows one free video course card, made of a cover image and a title, from the first element of a
 * list of VideoCourses. bindVideoClass sets the title, loads the cover through Glide with
 * rounded-corner options, and makes the whole item view start playback through
 * SsxLoginHelper.playCourseVideo. Because holders are reused, the card keeps the previous course's
 * title, cover and click action whenever a later bind gets an empty list.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.transform.RoundedCornersTransform2;

import java.util.List;

public class VideoClassHolder extends AbsHolder {
    private final ImageView coverView;
    private final TextView titleView;

    public VideoClassHolder(View view) {
        super(view);
        coverView = view.findViewById(R.id.ssx_iv_item_free_video_cover);
        titleView = view.findViewById(R.id.ssx_tv_item_free_video_title);
    }

    public void bindVideoClass(Context context, List<VideoCourses> videoCourses) {
        // An empty list returns before anything is changed, while a null list would fail on
        // isEmpty.
        if (videoCourses.isEmpty()) {
            return;
        }
        // Only the first course is shown; any further elements are ignored.
        VideoCourses videoCourse = videoCourses.get(0);
        // The lambda captures this bind's course, so each rebind replaces the click target with
        // the new first element.
        itemView.setOnClickListener(view -> onVideoClick(videoCourse, view));
        titleView.setText(videoCourse.getTitle());
        //圆角
        RoundedCornersTransform2 roundedCornersTransform = new RoundedCornersTransform2(DensityUtils.dp2px(8.0F), true, true, false, false);
        roundedCornersTransform.setCornersEnabled(false);
        RequestOptions options = new RequestOptions()
                .transform(roundedCornersTransform)
                .error(R.drawable.ssx_video_pla);
        // The same drawable serves as the placeholder while loading and as the error image on
        // failure, and the cover URL passes through ImageUrlUtils.toImageUrl before loading.
        Glide.with(coverView)
                .load(ImageUrlUtils.toImageUrl(videoCourse.getCoverUrl()))
                .placeholder(R.drawable.ssx_video_pla)
                .apply(options)
                .into(coverView);
    }

    private static void onVideoClick(VideoCourses videoCourse, View view) {
        SsxLoginHelper.playCourseVideo(view.getContext(), videoCourse);
    }

    @Override
    public void fillViews(Context context, Object data) {
        // This is an unchecked cast, so the caller must pass a List of VideoCourses for this row
        // type.
        bindVideoClass(context, (List<VideoCourses>) data);
    }
}
