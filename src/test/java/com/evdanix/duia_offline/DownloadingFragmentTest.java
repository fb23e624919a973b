/*
 * Robolectric tests of the offline cache page's downloading list, built from tasks written
 * straight into DuiaDownData without a server. offlineApp sets the shared app context, reports
 * free space for the save path and removes the network before the page is built. addPausedDownload
 * stores a task with status 300 under the file name downing-<id>. Each test deletes its task and
 * destroys the manager at the end, because the download data outlives a single test.
 */
package com.evdanix.duia_offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The offline cache page's downloading tab lists a paused download with its state; tapping it
 * queues it again.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadingFragmentTest {

    @Test
    public void pausedDownloadIsListedAndATapQueuesIt() {
        Application app = offlineApp();
        addPausedDownload(app, "6601", "第一节 总论");

        OfflineCacheActivity activity = Robolectric.buildActivity(OfflineCacheActivity.class).setup().get();
        // Idling the main looper runs the posted work that fills the list.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(com.evdanix.duia_offline.R.id.lv_downloading);
        // With a download present, the list has a header, so its adapter is a
        // HeaderViewListAdapter and the rows are read from the wrapped adapter.
        android.widget.ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int row = -1;
        // The row is found by course name, not by position, because other stored tasks may share
        // the list; row stays -1 if the name is missing.
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("第一节 总论".equals(((com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean) adapter.getItem(i)).getCourseName())) row = i;
        }
        // getView builds the row directly, so the ListView does not need to be laid out.
        android.view.View item = adapter.getView(row, null, list);
        assertEquals("已暂停", ((TextView) item.findViewById(com.evdanix.duia_offline.R.id.tv_downloading_state)).getText().toString());

        item.performClick();
        // The tap should move the stored status from 300 to 100; with no network the queued task
        // stays in that state instead of starting.
        assertEquals(100, DuiaDownData.getDownEntity("downing-6601").getStatus());
        DuiaDownManager.getInstance().delete("downing-6601");
        DuiaDownManager.getInstance().destroy(app);
    }

    @Test
    public void startPauseAllComesBackWhenAnEmptyListGetsADownload() {
        Application app = offlineApp();
        ActivityController<OfflineCacheActivity> page = Robolectric.buildActivity(OfflineCacheActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.get().findViewById(com.evdanix.duia_offline.R.id.lv_downloading);
        // With no downloads, the list has no start/pause-all header.
        assertEquals(0, list.getHeaderViewsCount());

        addPausedDownload(app, "6602", "第二节 会计要素");
        // Pausing and resuming reloads the list, as coming back to the page would.
        page.pause().resume(); // back from the page that added it
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("全部开始", ((TextView) list.findViewById(com.evdanix.duia_offline.R.id.tv_download_control)).getText().toString());
        DuiaDownManager.getInstance().delete("downing-6602");
        DuiaDownManager.getInstance().destroy(app);
    }

    private static Application offlineApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().init(app);
        // Free space is registered for the save path, so space checks on it see blocks available
        // rather than none.
        ShadowStatFs.registerStats(FileUtils.getSavePath(), 100000, 100000, 100000);
        // Offline, so that a queued task waits instead of starting at once.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        return app;
    }

    private static void addPausedDownload(Application app, String id, String name) {
        DownTaskEntity task = new DownTaskEntity();
        // Type 99, status 300 and the file name downing-<id> are what the tests' list lookup and
        // status check rely on; the URL is only the id, since nothing is fetched while offline.
        task.setDownType(99);
        task.setClassID(id);
        task.setCourseName(name);
        task.setFileName("downing-" + id);
        task.setFilePath(app.getFilesDir() + "/downing-" + id);
        task.setDownUrl(id);
        task.setStatus(300);
        DuiaDownData.addDown(task);
    }
}
