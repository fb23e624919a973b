/*
 * Drives JoinCompanyActivity against a local server that has the misc endpoints registered, with a
 * fresh server and activity for each test. fill types the company, contact and phone fields and
 * taps save. The tests then read the server's "company_applications" table, the latest toast and
 * whether the screen is finishing. A valid form is stored and closes the screen, a blank company
 * name is refused on the spot, and back with typed data opens a confirm dialog.
 */
package com.evdanix.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.ui.company.JoinCompanyActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.LocalServer;
import server.MiscEndpoints;
import server.MiscTestEnvironment;

/** A company applies to join from the recruitment screen: the form is checked, then sent and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class JoinCompanyActivityTest {

    private LocalServer server;
    private JoinCompanyActivity activity;

    @Before
    public void setUp() throws Exception {
        server = MiscEndpoints.register(LocalServer.start());
        activity = Robolectric.buildActivity(JoinCompanyActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void fill(String company, String person, String phone) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(company);
        ((EditText) activity.findViewById(R.id.et_person)).setText(person);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        // The save tap comes straight after the typing, so every caller sees whatever that tap
        // triggers.
        activity.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void savedApplicationReachesTheServerAndClosesTheScreen() throws Exception {
        fill("星河财务咨询", "王小明", "13800138000");
        List<JsonObject> applications = server.state().table("company_applications");
        // Polls until the screen finishes, so the asynchronous save has completed before the row
        // and the toast are checked.
        MiscTestEnvironment.await(activity::isFinishing);

        assertEquals(1, applications.size());
        assertEquals("星河财务咨询", applications.get(0).get("companyName").getAsString());
        assertEquals("13800138000", applications.get(0).get("mobile").getAsString());
        assertEquals("信息提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingCompanyNameIsAskedForAndNothingIsSent() throws Exception {
        // A name made only of spaces is treated as missing, so the check trims the input. The
        // refusal is immediate, with no wait, and no row is added.
        fill("  ", "王小明", "13800138000");

        assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().table("company_applications").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithTypedDataAsksBeforeLeaving() {
        ((EditText) activity.findViewById(R.id.et_name)).setText("星河财务咨询");
        // With text already in the name field, back opens a TwoBtTitleDialog instead of closing
        // the screen. executePendingTransactions commits that dialog fragment so getFragments can
        // find it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getSupportFragmentManager().executePendingTransactions();

        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TwoBtTitleDialog));
    }
}
