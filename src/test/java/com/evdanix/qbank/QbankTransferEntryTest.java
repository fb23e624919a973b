package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Field;

import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbank.ui.home.QbankHomeNActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testing.TestEnvironment;

/**
 * The host reaches the question bank through QbankTransferHelper's service (QbankTransferApiImpl):
 * its home opens once a subject is chosen, and subject choice opens before that.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTransferEntryTest {

    @Test
    public void homeOpensForAChosenSubjectAndSubjectChoiceBeforeThat() throws Exception {
        TestEnvironment.use(127474);
        Application app = RuntimeEnvironment.getApplication();
        // The holder keeps the Application of an earlier test in this JVM.
        Field held = AppContextHolder.class.getDeclaredField("app");
        held.setAccessible(true);
        held.set(null, app);

        AppInfo.INSTANCE.setSubjectId(0);
        QbankTransferHelper.getInstance().openHome();
        Intent first = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QBankHomeSelectSubjectActivity.class.getName(), first.getComponent().getClassName());

        AppInfo.INSTANCE.setSubjectId(31);
        QbankTransferHelper.getInstance().openHome();
        Intent second = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankHomeNActivity.class.getName(), second.getComponent().getClassName());
    }
}
