/*
 * Callbacks the host app implements for the recruitment module: going to login, a course or a
 * video, filtering training experiences and ads, sharing a job, and reporting whether the module
 * is enabled.
 */
package com.evdanix.ssx.recruit;

import android.os.Bundle;

import com.evdanix.recruit.entity.RecruitAdEntity;
import com.evdanix.recruit.entity.ResumeTrainExperienceBean;

import java.util.List;

import pay.clientZfb.paypost.ShareContentEntity;

/**
 * 招聘模块交给宿主 app 的动作：登录、去课程、播放、培训经历、广告过滤、职位分享
 */
public interface RecruitCallback {
    void toLogin(Bundle bundle);

    void toCourse(String courseName);

    void playVideo(String skuId, String liveId);

    List<ResumeTrainExperienceBean> getTrainExperiences(List<ResumeTrainExperienceBean> resumeTrains);

    /**
     * Returns the ads to keep out of the given list.
     */
    List<RecruitAdEntity> filterAds(List<RecruitAdEntity> liveAdList);

    void shareJob(ShareContentEntity entity, int id, String title, String cpmName, String jobCity, String jobId);

    void shareJobDefault(int id, String title);

    boolean isEnabled();
}
