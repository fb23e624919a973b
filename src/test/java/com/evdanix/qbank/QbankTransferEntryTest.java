/*
 * Checks where the host's entry points lead by popping the intent that each call queues on the
 * Robolectric application and comparing its target class. The home case sets the subject id on the
 * shared AppInfo.INSTANCE before each openHome call. The intent it records depends on that value.
 * The wrong-list case calls the AI class helper with a plain activity and checks which of its
 * arguments reach the answering screen's extras.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import android.app.Activity;

import java.util.HashMap;

import com.evdanix.ai_class.hepler.QbankHelper;
import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbank.ui.home.QbankHomeNActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The host reaches the question bank through QbankTransferHelper's service (QbankTransferApiImpl):
 * its home opens once a subject is chosen, and subject choice opens before that; the AI class's
 * wrong list opens wrong-question answering through QbankRouterHelper with its class info.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTransferEntryTest {

    @Test
    public void homeOpensForAChosenSubjectAndSubjectChoiceBeforeThat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With a subject id of 0, openHome is expected to send the user to subject choice first.
        AppInfo.INSTANCE.setSubjectId(0);
        QbankTransferHelper.getInstance().openHome();
        // getNextStartedActivity removes the intent it returns, so the second call below sees only
        // the intent from the second openHome.
        Intent first = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QBankHomeSelectSubjectActivity.class.getName(), first.getComponent().getClassName());

        // Any subject id that was set, 31 here, is expected to open the home screen directly.
        AppInfo.INSTANCE.setSubjectId(31);
        QbankTransferHelper.getInstance().openHome();
        Intent second = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankHomeNActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void aiClassWrongListOpensWrongQuestionAnsweringWithItsClassInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> classInfo = new HashMap<>();
        classInfo.put("classId", 7);

        // Of the arguments, the asserts below trace -100 to QBANK_PAPER_SOURCE and 18 to
        // QBANK_LIST_POINT. The class info map is passed on as a serializable extra.
        QbankHelper.goListAnswer(Robolectric.setupActivity(Activity.class), -100, -1, "0", 18, classInfo);
        Intent answering = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), answering.getComponent().getClassName());
        assertEquals(-100, answering.getIntExtra("QBANK_PAPER_SOURCE", 0));
        assertEquals(18, answering.getIntExtra("QBANK_LIST_POINT", 0));
        // The extra is compared with equals, so the class info must arrive with the same entries,
        // here only classId 7.
        assertEquals(classInfo, answering.getSerializableExtra("QBANK_CLASS_INFO"));
    }
}
