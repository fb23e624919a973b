package com.evdanix.recruit;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.ui.home.SSXRecruitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import server.MiscEndpoints;
import server.MiscTestEnvironment;

/** The home's recruitment entry lists the jobs already published, newest first. */
@RunWith(RobolectricTestRunner.class)
public class RecruitJobListTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MiscEndpoints.register(LocalServer.start());
        MiscTestEnvironment.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void publishedJobsShowNewestFirst() throws Exception {
        SSXRecruitActivity activity = Robolectric.buildActivity(SSXRecruitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_recruit);
        MiscTestEnvironment.await(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter().getItemCount() == 2;
        });
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals("总账会计", ((TextView) list.getChildAt(0).findViewById(R.id.tv_job_name)).getText().toString());
        assertEquals("出纳", ((TextView) list.getChildAt(1).findViewById(R.id.tv_job_name)).getText().toString());
    }
}
