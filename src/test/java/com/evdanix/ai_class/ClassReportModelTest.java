/*
 * Calls ClassReportModel's two requests against the local server as user 9 and collects each
 * callback's outcome into one list, in arrival order. The requests complete asynchronously, so the
 * test waits for the list to grow before each assertion. Failures are stored as the text
 * "exception:" plus the state info, so successes and failures compare as plain values.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;

import com.evdanix.ai_class.ui_new.report.model.ClassReportModel;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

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

/** The class study report's data (LRActivityPresenter's model): the report and the user's rank in the class. */
@RunWith(RobolectricTestRunner.class)
public class ClassReportModelTest {

    private LocalServer server;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    /**
     * Both callbacks append to the shared results list; the second call waits on the list's size
     * to know its own answer arrived.
     */
    private <T> MVPModelCallbacks<T> collect() {
        return new MVPModelCallbacks<T>() {
            @Override
            public void onSuccess(T t) {
                results.add(t);
            }

            @Override
            public void onException(BaseModel model) {
                results.add("exception:" + model.getStateInfo());
            }
        };
    }

    @Test
    public void aUserWithoutReportIsUnranked() throws Exception {
        MiscTestEnvironment.signIn(9);
        ClassReportModel model = new ClassReportModel();
        model.getUserPosition(303, collect());
        // Waiting for one result before issuing the second request keeps index 1 for the report's
        // outcome.
        MiscTestEnvironment.await(() -> results.size() == 1);
        // The expected value is a Long, and assertEquals compares objects here, so an Integer 0
        // would not match.
        assertEquals(0L, results.get(0));

        // A user without a report gets onException with state info "no report", not a success
        // carrying null.
        model.getClassReport(5, 0, "sch-2601", 303, collect());
        MiscTestEnvironment.await(() -> results.size() == 2);
        assertEquals("exception:no report", results.get(1));
    }
}
