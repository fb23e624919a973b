/*
 * Connects the recruitment module to this app. initRecruit registers a RecruitCallback that
 * handles the module's requests: login, jumps to courses and videos, building resume training
 * entries from finished classes, filtering ads and sharing jobs. preloadData starts background
 * fetches of the city list, map data, resume progress and job list ahead of use. getInstance
 * creates the single RecruitHelper lazily on first call, without locking.
 */
package com.evdanix.ssx.app_ssx.utils;

import android.content.Context;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.library.share.ShareContent;
import com.evdanix.library.share.ShareManager;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.recruit.api.ReuseRecruitApi;
import com.evdanix.recruit.entity.RecruitAdEntity;
import com.evdanix.recruit.entity.ResumeTrainExperienceBean;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.recruit.RecruitCallback;
import com.evdanix.ssx.recruit.RecruitManager;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.UrlConfig;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.VideoCustomController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pay.clientZfb.paypost.ShareContentEntity;

public class RecruitHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RecruitHelper instance;
    public static RecruitHelper getInstance() {
        if (instance == null) {
            instance = new RecruitHelper();
        }
        return instance;
    }

    /**
     * appContext is captured by the callback and used only by toLogin, so it stays referenced for
     * as long as RecruitManager keeps the callback.
     */
    public void initRecruit(final Context appContext) {
        RecruitManager.init(15, true, new RecruitCallback() {
            @Override
            public void toLogin(Bundle bundle) {
                // scene and position are null when the bundle lacks them; the whole bundle is
                // passed on as well.
                String scene = bundle.getString("scene");
                String position = bundle.getString("position");
                SsxLoginHelper.toLoginWithBundle(appContext, bundle, AppUtils.getLoginParam(appContext), scene, position);
            }

            @Override
            public void toCourse(String courseName) {
                // The course name is not used; every call posts the same CourseTabSwitchEvent(1,
                // 0).
                EventBus.getDefault().post(new CourseTabSwitchEvent(1, 0));
            }

            @Override
            public void playVideo(String skuId, String liveId) {
                // liveId must be a decimal integer string, otherwise Integer.parseInt throws
                // NumberFormatException.
                VideoTransferHelper.getInstance().gotoVideoPlay(new VideoCustomController(Integer.parseInt(liveId), 0, 1));
            }

            @Override
            public List<ResumeTrainExperienceBean> getTrainExperiences(List<ResumeTrainExperienceBean> resumeTrains) {
                long curTime = TimeHelper.getCurrentTime();
                List<ClassListBean> classList;
                List<ClassListBean> templist = new ArrayList<>();
                List<ResumeTrainExperienceBean> data = new ArrayList<>();
                classList = AiClassFrameHelper.getClassList();
                if (StringUtils2.isNotEmpty(classList)) {
                    for (int i = 0; i < classList.size(); i++) {
                        ClassListBean temp = classList.get(i);
                        if (temp.getClassStudentStopTime() < curTime) {
                            templist.add(temp);
                        }
                    }
                }
                if (!StringUtils2.isNotEmpty(templist)) {
                    return null;
                }
                List<Integer> tempId = new ArrayList<>();
                if (StringUtils2.isNotEmpty(resumeTrains)) {
                    for (ResumeTrainExperienceBean temp : resumeTrains) {
                        // Only positive class ids are collected, so existing entries with id 0
                        // never block a class.
                        if (temp.getClassId() > 0) {
                            tempId.add(temp.getClassId());
                        }
                    }
                }
                for (ClassListBean aiClass : templist) {
                    if (StringUtils2.isNotEmpty(tempId)) {
                        if (tempId.contains(aiClass.getClassId())) {            //去重
                            continue;
                        }
                    }
                    // Only classes with course type 0 become resume entries.
                    if (aiClass.getCourseType() != 0) {
                        continue;
                    }
                    ResumeTrainExperienceBean bean = new ResumeTrainExperienceBean();
                    bean.setMark(1);
                    bean.setOrgan("对啊网");//设置机构名称
                    bean.setTitle(aiClass.getClassTypeTitle());//设置班型
                    bean.setContent("");
                    // A student start time of 0 means none is recorded, so the payment time and
                    // the class stop time give the dates instead.
                    if (aiClass.getClassStudentStartTime() == 0) {
                        bean.setStartDate(aiClass.getPayTime());
                        bean.setEndDate(aiClass.getClassStopTime());
                    } else {
                        bean.setStartDate(aiClass.getClassStudentStartTime());
                        bean.setEndDate(aiClass.getClassStudentStopTime());
                    }
                    bean.setClassId(aiClass.getClassId());
                    bean.setCheck(false);
                    bean.setUserId(LoginUserInfoHelper.getInstance().getUserId());
                    data.add(bean);     //新增一个条目
                }
                return data;
            }

            @Override
            public List<RecruitAdEntity> filterAds(List<RecruitAdEntity> liveAdList) {
                List<RecruitAdEntity> list = new ArrayList<>();
                for (RecruitAdEntity entity : liveAdList) {
                    if (entity.getAdType() != 5) {
                        list.add(entity);
                    }
                }
                return list;
            }

            @Override
            public void shareJob(ShareContentEntity entity, final int id, final String title, String cpmName, String jobCity, String jobId) {
                // Without share text from the server, the generic job share is used instead.
                if (!StringUtils2.hasText(entity.getTxContent())) {
                    shareJobDefault(id, title);
                } else {
                    String shareUrl;
                    // The link mode comes from the server: 0 uses the server link txLink, 1 builds
                    // the station link from the job id, and any other value leaves the link empty.
                    if (entity.getUserOriLink() == 0) {
                        shareUrl = entity.getTxLink();
                    } else if (entity.getUserOriLink() == 1) {
                        shareUrl = UrlConfig.getZhaopinUrl() + "share/station/" + id + "?appType=" + AppEnvironment.getAppType() + "&os=0";
                    } else {
                        shareUrl = "";
                    }
                    // Placeholders GS, ZW, DD and BH become company, job title, city and job id;
                    // "GS招聘ZW" becomes "A招聘B" for company A, title B. The values, including any
                    // "$" or "\" in cpmName, are copied literally.
                    final String txContent = entity.getTxContent().replace("GS", cpmName).replace("ZW", title).replace("DD", jobCity).replace("BH", jobId);
                    final String txTitle = entity.getTxTitle().replace("GS", cpmName).replace("ZW", title).replace("DD", jobCity).replace("BH", jobId);
                    final String weiboContent = entity.getWeiboContent().replace("GS", cpmName).replace("ZW", title).replace("DD", jobCity).replace("BH", jobId);
                    // The Weibo link falls back to the general share link when the server sends
                    // none.
                    final String weiboLink = StringUtils2.hasText(entity.getWeiboLink()) ? entity.getWeiboLink() : shareUrl;
                    final String imgUrl = entity.getTxUrl();
                    // An empty share link shows a toast and shares nothing, even though the texts
                    // were prepared.
                    if (StringUtils2.hasText(shareUrl)) {
                        ShareManager.share(AppContextHelper.getContext(), new ShareContent()
                                        .setTitle(txTitle)
                                        .setText(txContent)
                                        .setImageUrl(imgUrl)
                                        .setUrl(shareUrl)
                                        .setLogoRes(R.drawable.recruit_share_logo)
                                        .setCustomizeCallback(new ShareContentCustomizeCallback() {
                                            @Override
                                            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                                // Platform names are compared case-insensitively.
                                                // WeChat Moments gets the filled content as its
                                                // title, plus the same image and link. Sina Weibo
                                                // gets its own text and link. Every other platform
                                                // keeps the ShareContent values.
                                                if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                                    paramsToShare.setTitle(txContent);
                                                    paramsToShare.setImageUrl(imgUrl);
                                                    paramsToShare.setTitleUrl(shareUrl);
                                                    paramsToShare.setUrl(shareUrl);
                                                } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                                    paramsToShare.setText(weiboContent);
                                                    paramsToShare.setUrl(weiboLink);
                                                }
                                            }
                                        })
                        );
                    } else {
                        ToastHelper.showToast("暂不支持分享");
                    }
                }
            }

            @Override
            public void shareJobDefault(final int id, final String title) {
                // Same link format as link mode 1 in shareJob: job id 42 gives the zhaopin base
                // URL followed by share/station/42?appType=, the app type and &os=0.
                final String shareUrl = UrlConfig.getZhaopinUrl() + "share/station/" + id + "?appType=" + AppEnvironment.getAppType() + "&os=0";
                ShareManager.share(AppContextHelper.getContext(),
                        new ShareContent()
                                .setTitle("高薪急招【" + title + "】")
                                .setText("点击查看【" + title + "】职位详情，下载对啊课堂app，重塑职业未来")
                                .setUrl(shareUrl)
                                .setLogoRes(R.drawable.recruit_share_logo)
                                .setCustomizeCallback(new ShareContentCustomizeCallback() {
                                    @Override
                                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                        // For WeChat Moments, the title and the text both become
                                        // the job description sentence.
                                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                            paramsToShare.setTitle("点击查看【" + title + "】职位详情，下载对啊课堂app，重塑职业未来");
                                            paramsToShare.setText("点击查看【" + title + "】职位详情，下载对啊课堂app，重塑职业未来");
                                        }
                                    }
                                })
                );
            }

            @Override
            public boolean isEnabled() {
                // Always true, so the recruitment features are never switched off from this side.
                return true;
            }
        });
    }

    /***
     * 预先加载数据
     */
    public void preloadData(){
        //拉取城市列表
        ReuseCoreApi.getCityJson();
        //拉取地图数据
        ReuseCoreApi.getMapJson();
        //预先请求简历进度
        ReuseRecruitApi.getResumeProgress(null);
        //预先加载招聘列表
        ReuseCoreApi.getJobListByNet(TimeHelper.getCurrentTime(),null,false,true);
    }
}
