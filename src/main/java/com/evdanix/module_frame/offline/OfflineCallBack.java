package com.evdanix.module_frame.offline;

import android.os.Bundle;

/**
 * What the app hands the offline-cache module at start (AppInitializer): login, the saved progress
 * of a lesson, and how a downloaded lesson is played.
 */
public interface OfflineCallBack {

    void toLogin(Bundle bundle);

    OfflineVideoRecord findVideoRecordById(int classId, long courseId, int skuId);

    boolean isShowBook();

    void toAudioPlay(ClassDownedBean downedBean);

    void toMockRecord(ClassDownedBean downedBean);

    void toRecord(ClassDownedBean downedBean);
}
