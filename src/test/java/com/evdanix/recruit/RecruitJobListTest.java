/*
 * Opens SSXRecruitActivity against a local server with the misc endpoints. The first test preloads
 * the map json through RecruitHelper, as the main screen does, and waits until option table 12037
 * has entries. It then opens the page and checks the first two job rows and their labels. The
 * second test recreates the page and counts its RecruitFragment instances.
 */
package com.evdanix.recruit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.ui.home.SSXRecruitActivity;
import com.evdanix.recruit.ui.home.RecruitFragment;
import com.evdanix.recruit.utils.MapJsonHelper;
import com.evdanix.ssx.app_ssx.utils.RecruitHelper;
import com.evdanix.tool_core.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

import server.LocalServer;
import server.MiscEndpoints;
import server.MiscTestEnvironment;

/**
 * The home's recruitment entry lists the jobs already published, newest first, with the salary, years and
 * degree named by the map json that the main screen fetched at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitJobListTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MiscEndpoints.register(LocalServer.start());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void publishedJobsShowNewestFirst() throws Exception {
        // as the main screen does at its start
        RecruitHelper.getInstance().preloadData();
        // A non-empty option table 12037 is the sign that the map json has arrived; the page's
        // labels depend on it.
        MiscTestEnvironment.await(() -> !MapJsonHelper.getInstance().getOptions(12037).isEmpty());
        SSXRecruitActivity activity = Robolectric.buildActivity(SSXRecruitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_recruit);
        // Each poll idles the main looper first, so posted work can fill the adapter, and the wait
        // ends once it holds two jobs.
        MiscTestEnvironment.await(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter().getItemCount() == 2;
        });
        // RecyclerView creates its row views only after measure and layout. A 1080 by 1920 box
        // leaves room for both rows, so getChildAt(0) and getChildAt(1) exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        View newest = list.getChildAt(0);
        assertEquals("总账会计", ((TextView) newest.findViewById(R.id.tv_job_name)).getText().toString());
        assertEquals("8k-12k", ((TextView) newest.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("5-10年", ((TextView) newest.findViewById(R.id.tv_years)).getText().toString());
        assertEquals("本科", ((TextView) newest.findViewById(R.id.tv_degree)).getText().toString());
        assertEquals("出纳", ((TextView) list.getChildAt(1).findViewById(R.id.tv_job_name)).getText().toString());
        // Removes the map json file that the preload wrote, so it does not carry over into later
        // tests.
        Files.delete(Paths.get(FileUtils.getMapJsonPath()));
    }

    @Test
    public void aRecreatedRecruitPageHoldsOneJobList() {
        // recreate() destroys the activity and builds it again. Exactly one RecruitFragment must
        // remain, so the restored fragment is not joined by a second copy.
        SSXRecruitActivity activity = Robolectric.buildActivity(SSXRecruitActivity.class).setup().recreate().get();
        int lists = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof RecruitFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }
}
