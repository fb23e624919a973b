/*
 * Declares the calls through which the ai-class module asks the host app what to show on the class
 * home, what each sku contains, and how to open the app's other pages. Every sku query takes a
 * long, while ClassListBean keeps skuId as an int, so callers widen that value when asking.
 */
package com.evdanix.module_frame.ai_class;

import android.content.Context;
import android.graphics.Typeface;

import com.evdanix.tool_core.callback.RequestCallback;

import java.util.HashMap;
import java.util.List;

/**
 * What the app hands the ai-class module at start (AppInitializer.initAiClass): which parts of the
 * class home it shows, what each sku has, and the jumps into the app's other parts.
 */
public interface CustomHomeCallBack {

    void setAudioData(AudioAllBean audioAllBean);

    AudioAllBean getAudioData();

    void updateUserName(String userName);

    void resetTkSubjectData(int skuId, String subjectData, int subjectId);

    void resetTkSkuInfo(int skuId);

    void jumpAudioPage(Context context);

    boolean isShowClassCheck();

    boolean isShowClassVideo();

    boolean isShowClassQBank();

    boolean isShowExportQBank();

    boolean isShowAgreement();

    boolean isShowLearnReport();

    String getClassListFragment();

    /**
     * Takes a list of class entries and returns a list of the same bean type; which entries it
     * keeps or changes is left to the implementer.
     */
    List<ClassListBean> handleCustomClassList(List<ClassListBean> classListBeans);

    List<Integer> getValidClassId();

    int getCourseHomeAdPosition();

    long getMenuIdBySkuId(long skuId);

    void jumpToQbankHome(long skuId);

    void jumpToVideoList(long skuId);

    void toAnswerPage(HashMap hashMap);

    boolean isSkuHasSP(long skuId);

    boolean isSkuHasTK(long skuId);

    boolean isSkuHasJF(long skuId);

    boolean isSkuHasBDC(long skuId);

    boolean isSkuHasBJGG(long skuId);

    boolean isSkuHasZx(long skuId);

    String getSkuNameById(long skuId);

    void updateUseByRollCardInfo(RollCardInfoEntity rollCardInfoEntity);

    void initAudioPlayer();

    void registerBuglyForAudioFlutter(Object engine);

    void jumpIntegralHomeAction();

    void jumpWxGZHBindAction();

    void jumpWxRemindAction();

    void syncSkuInfo(long skuID);

    void setClassReportRankNotice(String content);

    boolean isShow518WXGZH();

    Typeface getFontStyle(String fontStyleName, String fontName);

    String getWxOpenID();

    /**
     * Returns nothing, so the student id can only reach the caller through the given
     * RequestCallback.
     */
    void getStduentIdByNet(RequestCallback callBack);
}
