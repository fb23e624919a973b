package com.evdanix.qbank_transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.LocalServer;

/**
 * The host asks the question bank for a product's subjects: the request goes by reflection to the
 * question bank's router, which asks the question-bank server; the answer reaches the host's
 * listener as JSON and is kept for the offline read.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankSubjectDataTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void subjectsOfAProductArriveAndStayForOffline() {
        List<String> answers = new ArrayList<>();
        QbankTransferHelper.getSubjectDataOnLine(3, new QbankCallback<String>() {
            @Override
            public void onSuccess(String json) {
                answers.add(json);
            }

            @Override
            public void onError() {
                answers.add("error");
            }
        });

        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("科目1") && answers.get(0).contains("科目2"));
        assertEquals(answers.get(0), QbankTransferHelper.getSubjectDataOffLine(3));
    }
}
