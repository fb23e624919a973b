/*
 * Signs in user 1001, opens the wrong book and finds its point fragment, then reads or drives that
 * fragment's fields. Export goes through the more pop-up, the export bar, select-all, submit and
 * the mobile-data dialog. The test then polls until a complete PDF appears under qbank_pdf in the
 * app cache, follows the dialog to the offline cache screen, and polls until that screen's caching
 * block is hidden. The download table is shared, so it is cleared first, and the empty case clears
 * the server's wrong table.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Stream;

import server.MiscTestEnvironment;

/**
 * The wrong-question book's exam-point page: the subject's points holding wrong questions, counted
 * by the local server; in export mode the chosen points' questions become a PDF that is downloaded
 * into the cache, and the dialog's 去看看 opens the offline cache page, whose 缓存中 no longer lists it
 * once finished; an empty book shows no points.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankWrongPointsJobTest {

    @Rule
    public final QbankJob job = new QbankJob();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        MiscTestEnvironment.signIn(1001); // the user whose wrong set is seeded
    }

    @After
    public void signOut() throws Exception {
        MiscTestEnvironment.signIn(0);
    }

    /**
     * Idling after setup lets the fragment's point request finish, so callers can read its data
     * straight away.
     */
    private QbankWrongTopicSetActivity open() {
        QbankWrongTopicSetActivity book = Robolectric.buildActivity(QbankWrongTopicSetActivity.class,
                new Intent(app, QbankWrongTopicSetActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return book;
    }

    /**
     * Returns the first QbankWrongTopicSetFragment attached to the book, or null if none is
     * attached.
     */
    private static QbankWrongTopicSetFragment points(QbankWrongTopicSetActivity book) {
        for (Fragment page : book.getSupportFragmentManager().getFragments()) {
            if (page instanceof QbankWrongTopicSetFragment) {
                return (QbankWrongTopicSetFragment) page;
            }
        }
        return null;
    }

    /**
     * Returns the first non-empty file anywhere under cache/qbank_pdf, or null if the folder or
     * such a file does not exist yet. The stream from Files.walk is closed by try-with-resources.
     */
    private File exported() throws Exception {
        File dir = new File(app.getCacheDir(), "qbank_pdf");
        if (!dir.exists()) {
            return null;
        }
        try (Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            return files.map(java.nio.file.Path::toFile).filter(f -> f.isFile() && f.length() > 0).findFirst().orElse(null);
        }
    }

    @Test
    public void chosenPointsAreExportedAndDownloaded() throws Exception {
        TextDownDbManager.getInstance().getDaoSession().getTextDownTaskInfoDao().deleteAll(); // the table is shared by the tests
        QbankWrongTopicSetActivity book = open();
        QbankWrongTopicSetFragment page = points(book);
        // Two first-level points are expected. The first, 第一章 会计概述, counts one question and has
        // 会计要素 as its first child.
        assertEquals(2, page.getData().size());
        assertEquals("第一章 会计概述", page.getData().get(0).getName());
        assertEquals(1, page.getData().get(0).getDoTitleCount());
        assertEquals("会计要素", page.getData().get(0).getChildPoints().get(0).getName());

        book.findViewById(R.id.qbank_wrongs_more).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.qbank_cl_more_wrong_export).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing export from the pop-up shows the export bar. Select-all and submit are only
        // clicked after that.
        assertEquals(View.VISIBLE, page.ll_export_btn_layout.getVisibility());
        page.qbank_wrong_ll_choice_all.performClick();
        page.tv_submit_export.performClick();
        ShadowLooper.idleMainLooper();
        // on mobile data the tip asks first; its 开启 downloads there
        TextView open = ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_common_right_tv);
        assertTrue(open.isShown());
        assertEquals("开启", open.getText().toString());
        open.performClick();

        // The file can show up before it is fully written, so the poll waits until it contains
        // %%EOF. Read errors during the write count as not ready yet.
        MiscTestEnvironment.await(() -> {
            try {
                File pdf = exported();
                return pdf != null && new String(Files.readAllBytes(pdf.toPath())).contains("%%EOF");
            } catch (Exception e) {
                return false;
            }
        });
        File pdf = exported();
        // The file is expected to be named 错题2道.pdf and to start with the %PDF header.
        assertEquals("错题2道.pdf", pdf.getName());
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_common_btn_ll).performClick(); // 去看看
        ShadowLooper.idleMainLooper();
        Intent cache = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineCacheActivity.class.getName(), cache.getComponent().getClassName());
        // once finished, the export is no longer listed under 缓存中
        View caching = Robolectric.buildActivity(OfflineCacheActivity.class, cache).setup().get().findViewById(
                com.evdanix.duia_offline.R.id.rl_tk_layout);
        // The caching block is hidden only once the download task has finished, so the test polls
        // for it.
        MiscTestEnvironment.await(() -> caching.getVisibility() == View.GONE);
        assertEquals(View.GONE, caching.getVisibility());
    }

    @Test
    public void anEmptyBookShowsNoPoints() {
        // With the server's qbank_wrong table cleared, the fragment's data is empty and its
        // no-data view is shown.
        job.server.state().table("qbank_wrong").clear();
        QbankWrongTopicSetFragment page = points(open());
        assertTrue(page.getData().isEmpty());
        assertEquals(View.VISIBLE, page.notData.getVisibility());
    }
}
