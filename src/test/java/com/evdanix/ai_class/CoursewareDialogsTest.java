/*
 * Shows the two courseware download dialogs with a Gson-built CourseBean and records the handout
 * ids that each passes to its download callback. Handout 61 has no cached state and handout 62 is
 * marked cached with a stored file, so the row buttons differ between them. The past-course dialog
 * downloads or opens a handout directly. CoursewareDownloadDialog also gets a map of stored
 * download records: when a stored address no longer matches the handout's address, it deletes the
 * database record and asks, through a child OneBtTitleDialog, for the handout to be cached again.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.dialog.CoursePastDownPdfDialog;
import com.evdanix.ai_class.dialog.CoursewareDownloadDialog;
import com.evdanix.ai_class.dialog.OneBtTitleDialog;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A course's courseware (handouts) in its download dialogs. Nothing in the first commit opens them
 * (the class home is missing), so they are shown with a course as their callers would give it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursewareDialogsTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity and an
     * empty downloads list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<Long> downloads = new ArrayList<>();
    /** Handout 61 not cached yet, handout 62 cached (state 5) from its current address. */
    private final CourseBean course = new Gson().fromJson("{\"classId\":301,\"chapterName\":\"第一章\",\"courseName\":\"会计等式\","
            + "\"bigClassDataList\":[{\"id\":61,\"filename\":\"讲义一.pdf\",\"filesize\":\"1.2M\",\"url\":\"http://files.test/a 1.pdf\"},"
            + "{\"id\":62,\"filename\":\"讲义二.pdf\",\"filesize\":\"2.4M\",\"url\":\"http://files.test/b.pdf\",\"downState\":5,"
            + "\"downUrl\":\"http://files.test/b.pdf\",\"downFile\":\"/cache/b.pdf\"}]}", CourseBean.class);

    @Before
    public void setUp() {
        // The app's start initialises Fresco before any image view is inflated.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Exact 1080 by 1920 measure specs give the list a real size, so both handout rows are bound
     * as children.
     */
    private static RecyclerView rows(View dialogView) {
        RecyclerView list = dialogView.findViewById(R.id.rcv_mid);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static TextView button(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_download);
    }

    @Test
    public void pastCoursewareDownloadsANewHandoutAndOpensACachedOne() {
        // setData returns the dialog, so the course and the download callback are set before show.
        CoursePastDownPdfDialog dialog = CoursePastDownPdfDialog.newInstance()
                .setData(course, (courseBean, entity) -> downloads.add(entity.getId()));
        dialog.show(activity.getSupportFragmentManager(), "past");
        // show only commits a transaction; idling the main looper runs it and creates the dialog's
        // view.
        ShadowLooper.idleMainLooper();
        RecyclerView list = rows(dialog.getView());
        assertEquals("下载", button(list, 0).getText().toString());
        assertEquals("查看", button(list, 1).getText().toString());

        button(list, 0).performClick();
        // Only the uncached handout's tap reaches the callback; the cached one opens instead of
        // downloading.
        assertEquals("[61]", downloads.toString());
        button(list, 1).performClick();
        // Opening a cached handout starts a viewer intent whose filePath extra is the handout's
        // downFile.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertTrue(viewer.getAction().endsWith(".page.61569"));
        assertEquals("/cache/b.pdf", viewer.getStringExtra("filePath"));
    }

    @Test
    public void aHandoutChangedSinceItsDownloadLosesItsRecordAndIsOfferedAgain() {
        // The stored record's address differs from handout 62's current url, and that mismatch is
        // what the dialog checks.
        TextDownBean record = new TextDownBean();
        record.setId(62L);
        record.setDownloadUrl("http://files.test/b-old.pdf");
        record.setDownState(1);
        record.setFilePath("/cache/b.pdf");
        // The record goes into the database through the DAO, because the dialog deletes it there
        // as well as reading it from the map.
        TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(record);
        Map<Long, TextDownBean> cached = new HashMap<>();
        cached.put(62L, record);
        CoursewareDownloadDialog dialog = CoursewareDownloadDialog.newInstance()
                .setData(course, cached, (courseBean, entity) -> downloads.add(entity.getId()));
        dialog.show(activity.getSupportFragmentManager(), "courseware");
        ShadowLooper.idleMainLooper();

        // Row 1 is handout 62, the one whose stored address is out of date.
        button(rows(dialog.getView()), 1).performClick();
        ShadowLooper.idleMainLooper();
        // After the tap the record is gone from the database, so load returns null.
        assertNull(TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().load(62L));
        // The notice is the first child fragment, shown by the dialog's own fragment manager.
        OneBtTitleDialog notice = (OneBtTitleDialog) dialog.getChildFragmentManager().getFragments().get(0);
        assertEquals("老师更新了课件内容，需要重新缓存",
                ((TextView) notice.getView().findViewById(R.id.tv_content)).getText().toString());
        // Confirming the notice downloads the handout again, so the callback now gets 62.
        notice.getView().findViewById(R.id.tv_action).performClick();
        assertEquals("[62]", downloads.toString());
    }
}
