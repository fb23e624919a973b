/*
 * Calls QbankHomeViewModel's requests against the QbankJob rule's server. The trampoline on the
 * main thread lets each LiveData be read straight after its request. The second test first adds a
 * row to the server's qbank_maintain table. requestUserInfo then publishes that row's window as
 * "start~end" and leaves the user-info LiveData empty.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The question-bank home's data: the subjects of the sku and the user's figures for a subject,
 * and the maintenance window the server reports instead while it is down.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeJobTest {

    @Rule
    public final QbankJob job = new QbankJob();

    @Before
    public void setUp() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
    }

    @Test
    public void homeShowsTheSkusSubjectsAndTheUsersFigures() {
        QbankHomeViewModel viewModel = new QbankHomeViewModel();
        // Sku 3 is expected to have two subjects, the first with id 31 named 科目1.
        viewModel.requestSubjectList(3, true);
        List<HomeSubjectEntity> subjects = viewModel.getQbankRequestSubjectLiveData().getValue();
        assertEquals(2, subjects.size());
        assertEquals(31, subjects.get(0).getId());
        assertEquals("科目1", subjects.get(0).getSubName());

        // The figures are requested for the first subject read above, on the same sku.
        viewModel.requestUserInfo(3, subjects.get(0).getId());
        // counted from the user's graded papers: none yet
        assertEquals(0, viewModel.getQbankRequestUserInfoData().getValue().getDoTitleCount());
    }

    @Test
    public void maintenanceShowsItsWindowInsteadOfTheFigures() {
        JsonObject window = new JsonObject();
        window.addProperty("startTime", "22:00");
        window.addProperty("endTime", "23:00");
        // The row must be in the table before the request, since requestUserInfo is the call
        // expected to report it.
        job.server.state().table("qbank_maintain").add(window);
        QbankHomeViewModel viewModel = new QbankHomeViewModel();
        viewModel.requestUserInfo(3, 31);
        assertEquals("22:00~23:00", viewModel.getQbankRequestMaintainLivaData().getValue());
        assertNull(viewModel.getQbankRequestUserInfoData().getValue());
    }
}
