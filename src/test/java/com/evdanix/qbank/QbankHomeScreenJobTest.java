package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.ui.home.QbankHomeNActivity;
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
import server.QbankEndpoints;
import testing.TestEnvironment;

/** The home the shell's entry opens for a chosen subject shows the user's figures from the server. */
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

    @Test
    public void homeOfTheChosenSubjectShowsTheUsersTopicCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field held = AppContextHolder.class.getDeclaredField("app");
        held.setAccessible(true);
        held.set(null, app);
        AppInfo.INSTANCE.setSubjectId(31);
        // The home screen's question-bank entry: the shell's receiver opens the home.
        QbankTransferHelper.toHomePage();
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankHomeNActivity.class.getName(), intent.getComponent().getClassName());

        QbankHomeNActivity home = Robolectric.buildActivity(QbankHomeNActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView count = home.findViewById(R.id.qbank_home_topic_quantity_tv);
        assertEquals("12", count.getText().toString());
    }
}
