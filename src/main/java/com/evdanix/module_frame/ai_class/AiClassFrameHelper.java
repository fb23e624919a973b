package com.evdanix.module_frame.ai_class;

import android.content.Context;
import android.graphics.Typeface;

import com.evdanix.tool_core.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The ai-class module's hub: holds the user's classes (the working list and the past list, and
 * the two together) and passes the module's requests to the app's CustomHomeCallBack.
 */
public class AiClassFrameHelper {

    private static final AiClassFrameHelper INSTANCE = new AiClassFrameHelper();

    private CustomHomeCallBack callBack;
    private List<ClassListBean> workLists;
    private List<ClassListBean> pastLists;
    private List<ClassListBean> classLists = new ArrayList<>();

    public static AiClassFrameHelper getInstance() {
        return INSTANCE;
    }

    public void init(CustomHomeCallBack callBack) {
        this.callBack = callBack;
    }

    public List<ClassListBean> getWorkLists() {
        return workLists;
    }

    public void setWorkLists(List<ClassListBean> workLists) {
        this.workLists = workLists;
    }

    public List<ClassListBean> getPastLists() {
        return pastLists;
    }

    public void setPastLists(List<ClassListBean> pastLists) {
        this.pastLists = pastLists;
    }

    /** Rebuilds the list of all classes from the working list, then the past list. */
    public void setClassLists() {
        List<ClassListBean> all = new ArrayList<>();
        if (workLists != null) {
            all.addAll(workLists);
        }
        if (pastLists != null) {
            all.addAll(pastLists);
        }
        classLists = all;
    }

    public static List<ClassListBean> getClassList() {
        return INSTANCE.classLists;
    }

    /** The user's class with this id, or null. */
    public static ClassListBean findClassById(int classId) {
        for (ClassListBean bean : INSTANCE.classLists) {
            if (bean.getClassId() == classId) {
                return bean;
            }
        }
        return null;
    }

    public List<ClassListBean> handleCustomClassList(List<ClassListBean> classListBeans) {
        return callBack.handleCustomClassList(classListBeans);
    }

    public List<Integer> getValidClassId() {
        return callBack.getValidClassId();
    }

    public long getMenuIdBySkuId(int skuId) {
        return callBack.getMenuIdBySkuId(skuId);
    }

    public void resetTkSkuInfo(int skuId) {
        callBack.resetTkSkuInfo(skuId);
    }

    public void resetTkSubjectData(int skuId, String subjectData, int subjectId) {
        callBack.resetTkSubjectData(skuId, subjectData, subjectId);
    }

    public void jumpAudioPage(Context context) {
        callBack.jumpAudioPage(context);
    }

    public void initAudioPlayer() {
        callBack.initAudioPlayer();
    }

    public void registerBuglyForAudioFlutter(Object engine) {
        callBack.registerBuglyForAudioFlutter(engine);
    }

    public void updateUseByRollCardInfo(RollCardInfoEntity rollCardInfoEntity) {
        callBack.updateUseByRollCardInfo(rollCardInfoEntity);
    }

    public Typeface getFontStyle(String fontStyleName, String fontName) {
        return callBack.getFontStyle(fontStyleName, fontName);
    }

    public void getStduentIdByNet(RequestCallback callBack) {
        this.callBack.getStduentIdByNet(callBack);
    }
}
