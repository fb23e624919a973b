/*
 * Declares what the app supplies to the open-course module: per-SKU enablement, display settings,
 * a refresh, and playing a class either recorded or live.
 */
package com.evdanix.opencourse;

import com.evdanix.tool_core.entity.OpenClassesEntity;

/**
 * 公开课模块向 app 要的配置和动作（AppInitializer.initOpenCourse 传入）
 */
public interface OpenCourseCallback {

    boolean isSkuEnabled(long skuId);

    String getXnType();

    int getAppStyle();

    int getEntrance();

    boolean isShowShare();

    void refresh();

    void playRecord(OpenClassesEntity openClassesEntity);

    void playLiving(OpenClassesEntity openClassesEntity);
}
