/*
 * Sends the host's open-PDF request through QbankTransferHelper.openQbankPdf from a plain
 * FragmentActivity and records what the callback reports. open() then builds OpenPdfActivity from
 * the intent that request started. The first test stores a download record at page 3, taps the
 * screen to show its controls, pauses it, and reloads the record from the database. The other
 * tests cover the tip shown on a first opening and a file one byte over 30 MiB, which only raises
 * a toast. Download records live in a shared TextDownManager table, so the first test deletes its
 * own record.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbank.utils.OpenPdfActivity;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.manager.TextDownManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's request to open a downloaded question-bank PDF reaches OpenPdfActivity through the
 * bridge: the screen opens on the file, a tap shows its controls, and the reading position of the
 * download record is kept; a file over 30 MiB is not rendered.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankOpenPdfJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /** Sends the host's open request as QbankTransferHelper does and returns the screen it starts. */
    private ActivityController<OpenPdfActivity> open(File pdf, List<String> answers) {
        // openQbankPdf needs a running FragmentActivity as the caller.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QbankTransferHelper.openQbankPdf(host, pdf.getPath(), "真题.pdf", new QbankCallback<String>() {
            @Override
            public void onSuccess(String s) {
                answers.add(s);
            }

            @Override
            public void onError() {
                // A failure is recorded as "error", so the first test can tell it from the
                // "success" it expects.
                answers.add("error");
            }
        });
        ShadowLooper.idleMainLooper();
        // The started intent must carry the file path under "filePath"; that intent is what the
        // PDF screen is built from.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(pdf.getPath(), started.getStringExtra("filePath"));
        // The controller is returned instead of the activity so that tests can drive lifecycle
        // steps such as pause.
        return Robolectric.buildActivity(OpenPdfActivity.class, started).setup();
    }

    /**
     * A down and an up event at the same time and point make a single tap on the screen.
     */
    private static void tap(OpenPdfActivity screen) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void aDownloadedPdfOpensAndKeepsItsReadingPosition() throws Exception {
        File pdf = new File(app.getFilesDir(), "paper.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Writes only a PDF header and end marker, the smallest file that still looks like a
            // PDF.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        TextDownBean record = new TextDownBean();
        record.setFilePath(pdf.getPath());
        record.setCurrentPage(3);
        // The record is matched to the file by its path and starts at page 3.
        TextDownManager.getInstance().getDaoSession().getTextDownBeanDao().insert(record);
        List<String> answers = new ArrayList<>();

        ActivityController<OpenPdfActivity> screen = open(pdf, answers);
        assertEquals("success", answers.get(0));
        View back = screen.get().findViewById(R.id.ib_pdf_back);
        // The back control stays hidden until the first tap.
        assertEquals(View.GONE, back.getVisibility());
        tap(screen.get());
        assertEquals(View.VISIBLE, back.getVisibility());

        // Pausing stores the reading position. Clearing the DAO session drops its cached objects,
        // so load() reads the row back from the database.
        screen.pause();
        TextDownManager.getInstance().getDaoSession().clear();
        TextDownBean saved = TextDownManager.getInstance().getDaoSession().getTextDownBeanDao().load(record.getId());
        assertEquals(3, saved.getCurrentPage());
        TextDownManager.getInstance().getDaoSession().getTextDownBeanDao().delete(saved); // the table is shared by the tests
        back.performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void theTipShowsOnTheFirstOpening() {
        // tip.pdf is never written; the test only checks the tip icon on first open.
        OpenPdfActivity screen = open(new File(app.getFilesDir(), "tip.pdf"), new ArrayList<>()).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_tip).getVisibility());
    }

    @Test
    public void aFileOver30MiBIsNotRendered() throws Exception {
        File pdf = new File(app.getFilesDir(), "large.pdf");
        try (RandomAccessFile out = new RandomAccessFile(pdf, "rw")) {
            // 30 × 1024 × 1024 + 1 = 31457281 bytes, one byte over the limit. setLength extends
            // the file without writing its content.
            out.setLength(30L * 1024 * 1024 + 1);
        }
        open(pdf, new ArrayList<>());
        assertEquals("文件过大", ShadowToast.getTextOfLatestToast());
    }
}
