/*
 * Drives the class question-bank list (QbankListActivity) under Robolectric against a local server
 * with a signed-in user. It also posts a raw request on the "LiveEventBus-request" channel. setUp
 * installs the app context and a proxy home callback before the server starts, and tearDown closes
 * the server and signs out again. The export and clear tests both start from the list's "more"
 * popup and then step through its dialogs, idling the main looper or awaiting a view state between
 * taps. The third test checks that a request whose key is not handled produces only a toast.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.ui_new.list.QbankListActivity;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.CustomHomeCallBack;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * The host's requests over LiveEventBus reach the question bank once the start has handed it its
 * callback (QbankInitHelper.init, then initQBank): the AI class's homework export is answered; the
 * class's wrong questions are cleared through the question bank's service.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHostRequestJobTest {

    /**
     * Started fresh in each setUp and closed in tearDown, so no test sees another's server.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().init(app);
        // The proxy returns TRUE for isShowExportQBank and null for every other callback method,
        // so the export entry is the only behaviour the callback switches on.
        AiClassFrameHelper.getInstance().init((CustomHomeCallBack) Proxy.newProxyInstance(
                CustomHomeCallBack.class.getClassLoader(), new Class<?>[]{CustomHomeCallBack.class},
                (proxy, method, args) -> method.getName().equals("isShowExportQBank") ? Boolean.TRUE : null));
        server = LocalServer.start();
        // Signs in with id 7; tearDown passes 0 to sign out again.
        MiscTestEnvironment.signIn(7);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    /**
     * Builds the launch intent the way the host does: the class's LearnParamBean parsed from JSON
     * (class 301, student 9301) plus the MOLD extra "CT". setup() then runs the activity through
     * create, start and resume.
     */
    private static QbankListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankListActivity.class);
        intent.putExtra(QbankListActivity.LEARN_PARAM,
                new Gson().fromJson("{\"classId\":301,\"classStudentId\":9301,\"classTypeId\":12,\"className\":\"初级会计实务系统班\",\"classNo\":\"2401期\",\"classImg\":\"\"}", LearnParamBean.class));
        intent.putExtra(QbankListActivity.MOLD, "CT");
        return Robolectric.buildActivity(QbankListActivity.class, intent).setup().get();
    }

    @Test
    public void aClassHomeworkExportIsCachedAndTheClassListLeavesExportMode() throws Exception {
        QbankListActivity activity = open();
        View more = activity.findViewById(com.evdanix.ai_class.R.id.class_qbank_list_iv_more);
        // The "more" button only appears once the list has loaded from the server, so the test
        // waits for it before clicking.
        MiscTestEnvironment.await(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        // The popup is not reachable from the activity's views, so it is taken as the latest popup
        // window recorded by the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(com.evdanix.ai_class.R.id.qbank_cl_more_wrong_export).performClick();
        View bottom = activity.findViewById(com.evdanix.ai_class.R.id.class_qbank_list_cl_bottom_btn);
        // The bottom bar with select-all and confirm shows only in export mode, which the popup's
        // export entry switches on.
        MiscTestEnvironment.await(() -> bottom.getVisibility() == View.VISIBLE);
        activity.findViewById(com.evdanix.ai_class.R.id.class_qbank_list_ll_select_all).performClick();

        activity.findViewById(com.evdanix.ai_class.R.id.class_qbank_list_tv_confirm_export).performClick();
        // The export runs asynchronously, so the test waits until a dialog is both created and
        // showing.
        MiscTestEnvironment.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Not on Wi-Fi: the download waits for the user's leave to use mobile data.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) tip.findViewById(R.id.qbank_dialog_common_title)).getText().toString());
        // The right-hand button accepts downloading over mobile data; idling the looper afterwards
        // lets the next dialog appear.
        tip.findViewById(R.id.qbank_dialog_common_right_tv).performClick();
        ShadowLooper.idleMainLooper();
        Dialog cached = ShadowDialog.getLatestDialog();
        assertEquals("加入缓存", ((TextView) cached.findViewById(R.id.qbank_dialog_common_title)).getText().toString());
        // Confirming the "加入缓存" dialog ends the export.
        cached.findViewById(R.id.qbank_dialog_common_btn_ll).performClick();
        ShadowLooper.idleMainLooper();
        // Leaving export mode brings the "more" button back and hides the bottom bar.
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void clearingAClassWrongQuestionsEmptiesItsList() throws Exception {
        QbankListActivity activity = open();
        View more = activity.findViewById(com.evdanix.ai_class.R.id.class_qbank_list_iv_more);
        MiscTestEnvironment.await(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(com.evdanix.ai_class.R.id.qbank_cl_more_wrong_clear).performClick();
        // The confirm dialog is shown through a posted task, so the looper must idle before the
        // latest dialog is the right one.
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.evdanix.ai_class.R.id.tv_right).performClick();

        TextView info = activity.findViewById(com.evdanix.ai_class.R.id.class_qbank_list_error_info);
        // The list reloads from the server after clearing, so the test waits for the empty-list
        // text rather than reading it at once.
        MiscTestEnvironment.await(() -> "暂无错题".equals(info.getText().toString()));
        assertEquals("暂无错题", info.getText().toString());
    }

    @Test
    public void aRequestOfAnUnknownKindOnlySaysSo() {
        HashMap<String, Object> request = new HashMap<>();
        // Key 99 is a request kind that no receiver handles.
        request.put("key", 99);
        LiveEventBus.get("LiveEventBus-request").post(request);
        // Idling the main looper delivers the posted event to its observers before the toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("找不到消息类型", ShadowToast.getTextOfLatestToast());
    }
}
