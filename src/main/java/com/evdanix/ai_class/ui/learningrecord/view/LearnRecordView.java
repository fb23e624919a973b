/*
 * Callbacks through which the learning-record screen receives results: the loaded list, refresh
 * and state-view control, the upload check outcome, and the fetched course details that open a
 * paper or a video.
 */
package com.evdanix.ai_class.ui.learningrecord.view;

import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.List;

public interface LearnRecordView {
    void showRecords(List<Object> list);

    void finishRefresh();

    void setStateView(int load);

    void onUploadResult(boolean success, UploadBean uploadBean);

    void openTikuRecord(TikuRecordBeanV3 umsStandTestHistoryBean, CourseExtraInfoBean courseExtraInfoBean);

    void openVideoRecord(CourseExtraInfoBean courseExtraInfoBean, VideoRecordingBean classRecordBean);

}
