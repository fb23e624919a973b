/*
 * Checks the two presenters behind the offline-cache tabs against five tasks put straight into
 * DuiaDownData for class 5501. add creates a real file for each task, because finished downloads
 * count only while their file exists. tearDown deletes all five by file name and destroys the
 * manager, so later tests start without them. Each presenter hands its list to the callback given
 * in its constructor, and the assertions read the collected names right after each refresh call.
 */
package com.evdanix.duia_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.DownedPresenter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.DowningPresenter;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The lists under the offline-cache tabs: a class's finished downloads in chapter and lecture
 * order, and the downloads still running or waiting, without finished ones and mock exams.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheListsTest {

    @Test
    public void downedListHoldsTheClassFinishedTasksInOrderAndDowningTheRest() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(FileUtils.getSavePath(), 100000, 100000, 100000);
        // Chapter and lecture numbers are added out of order; sorted by chapter and then lecture
        // they give c1l1 (1,1), c1l3 (1,3) and c2l1 (2,1), the order asserted below.
        add("c2l1", 99, 400, 2, 1);
        add("c1l3", 20, 12, 1, 3);
        add("c1l1", 10, 400, 1, 1);
        // running is the task expected in the plain downing list and kept out of the downed one.
        add("running", 10, 200, 1, 2);
        // Type 40 also gets column1 set to "1" in add, and this task is expected only in the
        // refreshDowning(true) list.
        add("mock", 40, 100, 3, 1);

        final List<ClassDownedBean> downed = new ArrayList<>();
        // The callback copies the records, so the presenter's list is read after refreshDowned
        // returns.
        new DownedPresenter(records -> downed.addAll(records)).refreshDowned("5501", false);
        List<String> names = new ArrayList<>();
        for (ClassDownedBean bean : downed) names.add(bean.getFileName());
        assertEquals(java.util.Arrays.asList("c1l1", "c1l3", "c2l1"), names);

        final List<String> downing = new ArrayList<>();
        new DowningPresenter(list -> { for (ClassDowningBean b : list) downing.add(b.getFileName()); }).refreshDowning(false);
        assertTrue(downing.contains("running"));
        assertFalse(downing.contains("c1l1") || downing.contains("c1l3") || downing.contains("c2l1") || downing.contains("mock"));

        downing.clear();
        // Passing true swaps the two entries: mock is listed and running is not.
        new DowningPresenter(list -> { for (ClassDowningBean b : list) downing.add(b.getFileName()); }).refreshDowning(true);
        assertTrue(downing.contains("mock"));
        assertFalse(downing.contains("running"));
    }

    @After
    public void tearDown() {
        for (String name : new String[]{"c2l1", "c1l3", "c1l1", "running", "mock"}) {
            // Tasks are keyed by file name, the name each task was stored under in add.
            DuiaDownManager.getInstance().delete(name);
        }
        DuiaDownManager.getInstance().destroy(RuntimeEnvironment.getApplication());
    }

    private static void add(String fileName, int type, int status, int chapter, int lecture) throws Exception {
        // A finished download counts only while its file is there (CC keeps it without extension).
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), fileName);
        file.createNewFile();
        DownTaskEntity task = new DownTaskEntity();
        task.setDownType(type);
        task.setClassID("5501");
        task.setFileName(fileName);
        task.setFilePath(file.getPath() + (type == 20 ? ".mp4" : ""));
        task.setDownUrl(fileName);
        task.setStatus(status);
        task.setChapterOrder(chapter);
        task.setCourseOrder(lecture);
        if (type == 40) task.setColumn1("1");
        DuiaDownData.addDown(task);
    }
}
