/*
 * Reads the study report's homework record through LRFragmentModel from a local server and checks
 * how the regular and AI homework lists are merged and grouped. The model's callback gathers the
 * merged list, and the test waits for it before checking the order by time and the AI flag. A
 * second test checks the score text that LearnReportRecordAdapter builds for mock-contest papers,
 * with no server involved.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdanix.ai_class.entity.ClassLearnHWorkBean;
import com.evdanix.ai_class.entity.ClassLearnTkuBean;
import com.evdanix.ai_class.ui_new.report.adapter.LearnReportRecordAdapter;
import com.evdanix.ai_class.ui_new.report.model.LRFragmentModel;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import server.MiscTestEnvironment;

/** The study report's homework record: regular and AI homework from the class server, merged newest first. */
@RunWith(RobolectricTestRunner.class)
public class LearnReportRecordModelTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // No sign-in is needed here; the user id is passed to the model as its first argument.
        server = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void homeworkOfBothKindsIsMergedNewestFirst() throws Exception {
        List<ClassLearnHWorkBean> records = new ArrayList<>();
        // Only onSuccess is overridden, so a failed request leaves the list empty and the await
        // never ends.
        new LRFragmentModel().getHomeWorkRecord(7, 0, 5, "-1", 9301, 301, 0, new MVPModelCallbacks<List<ClassLearnHWorkBean>>() {
            @Override
            public void onSuccess(List<ClassLearnHWorkBean> list) {
                records.addAll(list);
            }
        });
        MiscTestEnvironment.await(() -> !records.isEmpty());

        // Three records newest first: the AI homework first, then two regular ones.
        assertEquals(3, records.size());
        assertEquals("2023-05-03 09:00:00", records.get(0).getDoTitleTime());
        assertTrue(records.get(0).getAItype());
        assertEquals("2023-05-02 20:10:00", records.get(1).getDoTitleTime());
        assertFalse(records.get(1).getAItype());
        assertEquals("2023-05-01 08:30:00", records.get(2).getDoTitleTime());
        // Homework older than a week is all under one "earlier" heading.
        assertEquals("更早", new LRFragmentModel().getVideoItemDecoration(new ArrayList<Object>(records)).get(0));
        // All three records fall into one group, so the decoration list holds a single heading.
        assertEquals(1, new LRFragmentModel().getVideoItemDecoration(new ArrayList<Object>(records)).size());
    }

    @Test
    public void aMockContestScoreLosesOnlyAZeroFraction() {
        LearnReportRecordAdapter adapter = new LearnReportRecordAdapter();
        // Each pair is the score sent and the text expected: "85.0" loses its zero fraction, while
        // "85.50" keeps both digits.
        for (String[] score : new String[][]{{"90", "得分90分"}, {"85.0", "得分85分"}, {"85.50", "得分85.50分"}}) {
            ClassLearnTkuBean paper = new Gson().fromJson("{\"paperType\":9,\"doStatus\":100,\"userScore\":\"" + score[0] + "\"}", ClassLearnTkuBean.class);
            assertEquals(score[1], adapter.getPaperStatus(paper));
        }
    }
}
