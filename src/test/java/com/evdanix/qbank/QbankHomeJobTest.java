package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.LocalServer;
import server.QbankEndpoints;
import testing.TestEnvironment;

/**
 * The question-bank home's data: the subjects of the sku and the user's figures for a subject,
 * and the maintenance window the server reports instead while it is down.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeJobTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        TestEnvironment.use(127474);
        server = QbankEndpoints.register(LocalServer.start());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void homeShowsTheSkusSubjectsAndTheUsersFigures() {
        QbankHomeViewModel viewModel = new QbankHomeViewModel();
        viewModel.requestSubjectList(3, true);
        List<HomeSubjectEntity> subjects = viewModel.getQbankRequestSubjectLiveData().getValue();
        assertEquals(2, subjects.size());
        assertEquals(31, subjects.get(0).getId());
        assertEquals("科目1", subjects.get(0).getSubName());

        viewModel.requestUserInfo(3, subjects.get(0).getId());
        // counted from the user's graded papers: none yet
        assertEquals(0, viewModel.getQbankRequestUserInfoData().getValue().getDoTitleCount());
    }

    @Test
    public void maintenanceShowsItsWindowInsteadOfTheFigures() {
        JsonObject window = new JsonObject();
        window.addProperty("startTime", "22:00");
        window.addProperty("endTime", "23:00");
        server.state().table("qbank_maintain").add(window);
        QbankHomeViewModel viewModel = new QbankHomeViewModel();
        viewModel.requestUserInfo(3, 31);
        assertEquals("22:00~23:00", viewModel.getQbankRequestMaintainLivaData().getValue());
        assertNull(viewModel.getQbankRequestUserInfoData().getValue());
    }
}
