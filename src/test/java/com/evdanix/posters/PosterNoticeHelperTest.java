/*
 * Exercises PosterNoticeHelper.Companion and the notice dialog on an activity from AppTestSupport,
 * against a LocalServer started and closed around each test. fetchNotice hands its dialog to a
 * Kotlin function, which is why the lambda returns Unit.INSTANCE. The test collects that dialog,
 * shows it and taps its picture. The companion's stored list of notice ids is shared static state,
 * so each test sets it first and reads it back afterwards to see which ids were kept.
 */
package com.evdanix.posters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.AppTestSupport;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterNoticeFragmentDialog;
import com.evdanix.posters.ui.PosterNoticeListActivity;
import com.evdanix.posters.ui.PosterWebActivity;
import com.evdanix.posters.utils.PosterNoticeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import server.LocalServer;

/**
 * The notice pop-up as the main screen asks for it: the first notice of the (local) servers comes
 * as a dialog, and tapping its picture opens the notice's page and remembers it as shown; the notice
 * list shows them all.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterNoticeHelperTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void showsTheNoticeAndATapOpensIt() throws Exception {
        FragmentActivity activity = AppTestSupport.hostOn(1);
        // Starts from an empty id list, so the contains(701) check below can only pass because of
        // this run's tap.
        PosterNoticeHelper.Companion.setNoticeIds(new ArrayList<>());
        List<PosterNoticeFragmentDialog> dialogs = new ArrayList<>();
        // The callback runs once the fetch finishes; the test only keeps the dialog it receives
        // and shows that dialog itself.
        PosterNoticeHelper.Companion.fetchNotice(activity, false, "0", 0, 0, dialog -> {
            dialogs.add(dialog);
            return Unit.INSTANCE;
        }, null);
        AppTestSupport.await(() -> !dialogs.isEmpty());
        PosterNoticeFragmentDialog dialog = dialogs.get(0);
        dialog.show(activity.getSupportFragmentManager(), "notice");
        ShadowLooper.idleMainLooper();

        // Tapping the picture must start PosterWebActivity, remove the dialog fragment and add 701
        // to the stored ids.
        dialog.requireView().findViewById(R.id.iv_notice_ad).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterWebActivity.class.getName(), started.getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("notice"));
        assertTrue(PosterNoticeHelper.Companion.getNoticeIds().contains(701));
    }

    @Test
    public void aDismissedNoticeTakesTheOldestStoredIdsPlace() throws Exception {
        FragmentActivity activity = AppTestSupport.hostOn(1);
        List<Integer> shown = new ArrayList<>();
        // Eleven stored ids, 1 to 11, are set first. After 701 is added, the list must end in 701,
        // still hold 11 and no longer hold 1.
        for (int id = 1; id <= 11; id++) shown.add(id);
        PosterNoticeHelper.Companion.setNoticeIds(shown);
        PosterBean notice = new PosterBean();
        notice.setId(701);
        PosterNoticeFragmentDialog dialog = PosterNoticeFragmentDialog.Companion.newInstance(notice);
        dialog.show(activity.getSupportFragmentManager(), "notice");
        ShadowLooper.idleMainLooper();
        // Dismissing the dialog without a tap is enough to store its id.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        List<Integer> kept = PosterNoticeHelper.Companion.getNoticeIds();
        assertEquals(701, (int) kept.get(kept.size() - 1));
        assertTrue(kept.contains(11));
        assertFalse(kept.contains(1));
    }

    @Test
    public void theNoticeListShowsEveryNoticeOfTheApp() throws Exception {
        PosterNoticeListActivity activity = Robolectric.buildActivity(PosterNoticeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.poster_rv_notice_list);
        // The list fills asynchronously from the server, so the wait ends when it holds two items.
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
    }
}
