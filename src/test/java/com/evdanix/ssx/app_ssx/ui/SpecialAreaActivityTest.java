/*
 * Each test starts a LocalServer and initialises the app context and AppConfig for the "test"
 * environment. It then sets the sku and the user through SpecialAreaHelper before building
 * SpecialAreaActivity. VIP status is static state as well, so the VIP test sets it before the
 * build, and tearDown clears both the user and the VIP flag so they cannot carry into the next
 * test. The VIP path loads courses and papers from the local server into one list that the two
 * tabs refill. The other path shows only the shop button, which ends in the shop-unavailable
 * toast.
 */
package com.evdanix.ssx.app_ssx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.specialarea.SpecialAreaHelper;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.model.bean.UserBean;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The special area of the chosen sku: a VIP of the sku sees its courses and papers under two tabs,
 * and a course is handed to the app's SAReceiver to play; anyone else gets only the button to
 * the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialAreaActivityTest {

    private LocalServer server;
    private SpecialAreaActivity page;

    @Before
    public void setUp() throws Exception {
        // The course and paper lists come from this server, so it must be running before the page
        // is built.
        server = LocalServer.start();
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication(), "test", 2);
        // what MainPresenter and SsxLoginHelper tell the special area: the sku, the user and (a test's
        // purchase) VIP of that sku
        SpecialAreaHelper.setSku(1);
        SpecialAreaHelper.setUserInfo(new UserBean(1001, "学员1001", ""));
    }

    @After
    public void tearDown() throws Exception {
        // Every test assigns page, and it is finished before the server is closed.
        page.finish();
        SpecialAreaHelper.setUserInfo(null);
        SpecialAreaHelper.setSkuVip(false);
        server.close();
    }

    @Test
    public void aVipSeesTheCoursesAndPapersUnderTheirTabs() throws Exception {
        // This must come before the build; the non-VIP test leaves the flag at its false default.
        SpecialAreaHelper.setSkuVip(true);
        page = Robolectric.buildActivity(SpecialAreaActivity.class).setup().get();
        assertEquals("VIP专区", ((TextView) page.findViewById(R.id.ss_bar_title)).getText().toString());
        TabLayout tabs = page.findViewById(R.id.sa_tabs);
        assertEquals(2, tabs.getTabCount());
        LinearLayout list = page.findViewById(R.id.sa_list);
        // The courses arrive asynchronously from the server, and await polls until the first row
        // exists.
        MiscTestEnvironment.await(() -> list.getChildCount() > 0);
        assertEquals("Special area: cost accounting", ((TextView) list.getChildAt(0)).getText().toString());

        // Both tabs fill the same LinearLayout, so after the switch child 0 is the first paper.
        tabs.getTabAt(1).select();
        assertEquals("Special area paper 1", ((TextView) list.getChildAt(0)).getText().toString());

        tabs.getTabAt(0).select();
        // Back on the courses tab, a tap on the first course sends the video broadcast for
        // SAReceiver.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // get(0) takes the first broadcast the application recorded, which is this request.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.evdanix.specialarea.intent_video", asked.getAction());
        // The course travels as a serializable extra, and its id must match the server's first
        // course.
        assertEquals(301, ((SpecialVideoAndQuestionBean.AppCourseDtosBean) asked.getSerializableExtra("special_area_extra_video")).getId());
    }

    @Test
    public void anyoneElseGetsOnlyTheShopButton() throws Exception {
        page = Robolectric.buildActivity(SpecialAreaActivity.class).setup().get();
        // Without VIP the tabs are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.sa_tabs).getVisibility());
        page.findViewById(R.id.sa_go_shop).performClick();
        ShadowLooper.idleMainLooper();
        // showedToast matches any toast shown during the test, not only the latest one.
        assertTrue(ShadowToast.showedToast("商城暂不可用"));
    }
}
