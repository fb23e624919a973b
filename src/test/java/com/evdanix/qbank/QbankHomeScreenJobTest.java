package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import com.evdanix.frame.FrameHelper;
import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.bean.home.HomeModelInfoEntity;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbank.ui.home.QbankHomeNActivity;
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel;
import com.evdanix.qbank.ui.list.QbankPSCListActivity;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.LocalServer;
import server.MiscTestEnvironment;
import server.QbankEndpoints;
import testing.TestEnvironment;

/**
 * The shell's question-bank entry: for a chosen subject the home shows the user's figures from the
 * server; without one the subject choice opens, and a ticked subject opens its home; the home's
 * special-practice module opens the subject's specials.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeScreenJobTest {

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

    /** The home screen's question-bank entry (the shell's receiver) for the user's subject on sku 3. */
    private static <T extends Activity> T enter(long subjectId, Class<T> screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field held = AppContextHolder.class.getDeclaredField("app");
        held.setAccessible(true);
        held.set(null, app);
        FrameHelper.setSkuId(app, 3);
        AppInfo.INSTANCE.setSubjectId(subjectId);
        QbankTransferHelper.toHomePage();
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void homeOfTheChosenSubjectShowsTheUsersTopicCount() throws Exception {
        QbankHomeNActivity home = enter(31, QbankHomeNActivity.class);
        TextView count = home.findViewById(R.id.qbank_home_topic_quantity_tv);
        assertEquals("12", count.getText().toString());
    }

    @Test
    public void withoutASubjectTheChoiceOpensAndATickedSubjectOpensItsHome() throws Exception {
        QBankHomeSelectSubjectActivity choice = enter(0, QBankHomeSelectSubjectActivity.class);
        RecyclerView subjects = choice.findViewById(R.id.qbank_home_select_subject_rv);
        CheckBox first = subjects.getChildAt(0).findViewById(R.id.qbank_home_select_subject_item_cb);
        assertEquals("科目1", first.getText().toString());
        assertTrue(first.getHeight() > 0);
        first.performClick();
        assertEquals(31, AppInfo.INSTANCE.getSubjectId());
        assertEquals(QbankHomeNActivity.class.getName(),
                Shadows.shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialPracticeOpensFromTheHomesModulesAndListsTheSpecials() throws Exception {
        MiscTestEnvironment.signIn(7);
        try {
            QbankHomeNActivity home = enter(31, QbankHomeNActivity.class);
            // The subject's modules as the server lists them (subject/modelinfos): special practice.
            HomeModelInfoEntity special = new HomeModelInfoEntity();
            special.setCode(8);
            special.setModelName("专项练习");
            ViewModelProviders.of(home.getHomeFragment()).get(QbankHomeViewModel.class)
                    .getQbankRequestModelInfosData().setValue(new ArrayList<>(Collections.singletonList(special)));
            ShadowLooper.idleMainLooper();
            ViewPager modules = home.findViewById(R.id.ntk_home_viewpager);
            ((GridView) modules.getChildAt(0)).performItemClick(null, 0, 0);
            Intent toList = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(8, toList.getIntExtra("code", 0));

            QbankPSCListActivity list = Robolectric.buildActivity(QbankPSCListActivity.class, toList).setup().get();
            ShadowLooper.idleMainLooper();
            RecyclerView specials = list.findViewById(R.id.qbank_fragment_list_special_rv);
            TextView first = specials.getChildAt(0).findViewById(R.id.qbank_item_special_item_one_tv);
            assertEquals("会计基础专项", first.getText().toString());
            assertTrue(first.getHeight() > 0);
        } finally {
            MiscTestEnvironment.signIn(0);
        }
    }
}
