package com.evdanix.duiavideomiddle.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.NormalShareInfo;
import com.evdanix.duiavideomiddle.bean.UploadBean;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.utils.DateUtils2;

/**
 * Settings of the watch-record upload and the play times read from the saved records.
 */
public class ConfigManager {

    /** Seconds of play between two reports, unless the "videoStep" setting gives another. */
    private static final long DEFAULT_STEP = 60;
    private static ConfigManager instance;

    /** Set to 1 when an exam point page was asked for the study report while signed out. */
    public int status;
    /** Set to 1 when the exam point dialog was asked for the study report while signed out. */
    public int loginType;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) instance = new ConfigManager();
        return instance;
    }

    /** The server environment the Flutter pages are told: "test", "rdtest" or else "release". */
    public String getDevEnv() {
        int env = AppEnvironment.getEnvCode();
        return env == 127474 ? "test" : env == 193010 ? "rdtest" : "release";
    }

    public int getUploadInterval(Context context) {
        return (int) PrefsStore.getLong(context, "videoStep", DEFAULT_STEP);
    }

    /**
     * Hands an option of the video pages (VideoConstans: goLogin, askTeacher, ...) to the host app's
     * VideoReceiver, which tells them apart by the extra broadcastMeun.
     */
    public void postEvent(int option) {
        Context context = AppContextHelper.getContext();
        context.sendBroadcast(event(context, option));
    }

    private static Intent event(Context context, int option) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".receiver.VideoReceiver"));
        intent.putExtra("broadcastMeun", option);
        return intent;
    }

    /** Seconds of play between two reports of the portrait player's timer. */
    public int getStep(Context context) {
        return getUploadInterval(context);
    }

    /**
     * Shares the playing lecture of the course on a platform (1 WeChat, 2 Moments, 3 QQ, 4 QZone) through
     * the host app's VideoReceiver (option 3): a screenshot (picPath) alone, else the lecture's title with
     * the text, link and picture of the page's share settings.
     */
    public void init(Context context, int platformType, String title, String picPath, long courseId,
                     long lectureId, NormalShareInfo shareInfo) {
        Intent intent = event(context, 3);
        intent.putExtra("shareType", platformType);
        intent.putExtra("shareTitle", title);
        intent.putExtra("sharePic", picPath);
        intent.putExtra("courseId", courseId);
        if (shareInfo != null) {
            intent.putExtra("shareContent", shareInfo.getTxContent());
            intent.putExtra("otherUrl", shareInfo.getTxLink());
            intent.putExtra("shareIcon", shareInfo.getTxUrl());
        }
        context.sendBroadcast(intent);
    }

    /** The step sent with a batch of records: the report interval. */
    public int getUploadFlag(Context context) {
        return getUploadInterval(context);
    }

    /** The record's play position (saved in seconds) in milliseconds. */
    public int getLastPlayTime(UploadBean uploadBean) {
        try {
            return Integer.parseInt(uploadBean.getTimeProgress()) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** As getLastPlayTime; a finished lecture counts its whole length. */
    public int getLecturePlayTime(Lecture lecture, UploadBean uploadBean) {
        if (uploadBean.getIsFinish() == 1 && lecture.getVideoLength() != null) {
            return DateUtils2.toSeconds(lecture.getVideoLength()) * 1000;
        }
        return getLastPlayTime(uploadBean);
    }

    /** The saved play position of a lecture (videoId is its id); 0 when none is saved. */
    public long getVideoPosition(String videoId, String vid) {
        try {
            Lecture lecture = VideoListDao.getInstence(AppContextHelper.getContext()).getLectureByLectureId(Long.parseLong(videoId));
            return lecture == null ? 0 : lecture.getVideoPosition();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
