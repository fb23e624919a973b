/*
 * Shows the share sheet on an activity from AppTestSupport, taps one target, and follows the flow
 * into the PosterTaoPwdDialog that the sheet opens under that tag. The share text loads from the
 * LocalServer, so the test waits for the text view to fill. It then checks that a copy tap puts
 * the same text on the clipboard.
 */
package com.evdanix.posters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.duia.AppTestSupport;
import com.evdanix.posters.ui.PosterShareDialog;
import com.evdanix.posters.ui.PosterTaoPwdDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

/**
 * Sharing a poster: each target of the share sheet opens the share-code dialog, which shows the
 * app's share text from the (local) server; copying puts it on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterShareDialogTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * Asserts that the sheet has already been removed, then returns the fragment tagged
     * PosterTaoPwdDialog, or null if no fragment has that tag.
     */
    private PosterTaoPwdDialog shareOnQq(FragmentActivity activity) {
        PosterShareDialog sheet = new PosterShareDialog();
        sheet.show(activity.getSupportFragmentManager(), "share");
        ShadowLooper.idleMainLooper();
        // Each click is followed by an idle, so the dismissal and the new dialog's commit have run
        // before the lookups.
        sheet.requireView().findViewById(R.id.poster_tv_qq).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
        return (PosterTaoPwdDialog) activity.getSupportFragmentManager().findFragmentByTag("PosterTaoPwdDialog");
    }

    @Test
    public void aShareTargetOpensTheShareCodeAndCopyPutsItOnTheClipboard() throws Exception {
        FragmentActivity activity = AppTestSupport.hostOn(1);
        PosterTaoPwdDialog code = shareOnQq(activity);
        TextView text = code.requireView().findViewById(R.id.poster_tv_tao_pwd);
        // The test waits for non-empty text rather than a fixed time, because the share text
        // arrives from the server after the view exists.
        AppTestSupport.await(() -> text.length() > 0);

        assertEquals("我在用这个App备考，题库和课程都很好用 http://share.test.example/app/download", text.getText().toString());
        // Copying must put exactly the shown text on the clipboard and then close the code dialog.
        code.requireView().findViewById(R.id.poster_tv_tao_copy).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PosterTaoPwdDialog"));
    }
}
