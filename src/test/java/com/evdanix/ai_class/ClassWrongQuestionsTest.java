/*
 * Opens QbankListActivity for a class, with mold CT for wrong questions or SC for favourites,
 * against a local server with user 7 signed in. It waits until the list has rows or the error view
 * shows, then measures and lays out the RecyclerView by hand so its rows can be read. The More
 * pop-up is driven through its three actions: the answered-right removal toggle stored in the
 * qbank-setting SPUtils file, export selection mode, and clearing after a confirmation dialog.
 * Export is offered only because setUp hands AiClassFrameHelper a proxy callback.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.ai_class.dialog.TwoBtContentDialog;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.ui_new.list.QbankListActivity;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.CustomHomeCallBack;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;

import server.LocalServer;
import server.MiscTestEnvironment;

/** A class's wrong questions and favourites, by chapter, from the class server; the export selection. */
@RunWith(RobolectricTestRunner.class)
public class ClassWrongQuestionsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // The app's start hands the module its callback (AppInitializer.initAiClass): export is shown.
        AiClassFrameHelper.getInstance().init((CustomHomeCallBack) Proxy.newProxyInstance(
                CustomHomeCallBack.class.getClassLoader(), new Class<?>[]{CustomHomeCallBack.class},
                (proxy, method, args) -> method.getName().equals("isShowExportQBank") ? Boolean.TRUE : null));
        // The proxy returns TRUE for isShowExportQBank and null for every other method, so only
        // object- or void-returning methods of that callback can be called on it.
        server = LocalServer.start();
        MiscTestEnvironment.signIn(7);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    /**
     * Loading counts as finished when either the adapter has rows or the error view is visible, so
     * both the data and the empty or failed cases pass the wait.
     */
    private static QbankListActivity open(int classId, String mold) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankListActivity.class);
        intent.putExtra(QbankListActivity.LEARN_PARAM,
                new Gson().fromJson("{\"classId\":" + classId + ",\"classStudentId\":9301,\"classTypeId\":12}", LearnParamBean.class));
        intent.putExtra(QbankListActivity.MOLD, mold);
        QbankListActivity activity = Robolectric.buildActivity(QbankListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.class_qbank_list_recyclerview);
        View error = activity.findViewById(R.id.class_qbank_list_error);
        MiscTestEnvironment.await(() -> list.getAdapter().getItemCount() > 0 || error.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Without a measure and layout pass the RecyclerView has no bound child rows for getChildAt to
     * return. The fixed 1080 by 1920 size is large enough to hold the rows read here.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void wrongQuestionsAreListedByChapterAndAChapterOpensToItsCourses() throws Exception {
        QbankListActivity activity = open(301, "CT");
        assertEquals("我的错题", text(activity.getWindow().getDecorView(), R.id.class_qbank_list_title));
        RecyclerView list = laidOut(activity.findViewById(R.id.class_qbank_list_recyclerview));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("第一章 会计概述", text(list.getChildAt(0), R.id.class_qbank_list_chapter_name));

        // A chapter click expands its nested course list. The outer list is laid out again because
        // the row grew, and then the nested list itself is laid out.
        list.getChildAt(0).performClick();
        laidOut(list);
        RecyclerView courses = laidOut(list.getChildAt(0).findViewById(R.id.class_qbank_list_chapter_course));
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals("会计要素", text(courses.getChildAt(0), R.id.class_qbank_list_chapter_name));
        // The course count column shows 3 for the first course, as a string.
        assertEquals("3", text(courses.getChildAt(0), R.id.class_qbank_list_chapter_num));
    }

    @Test
    public void aClassWithoutFavouritesSaysSo() throws Exception {
        QbankListActivity activity = open(302, "SC");
        assertEquals("我的收藏", text(activity.getWindow().getDecorView(), R.id.class_qbank_list_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.class_qbank_list_error).getVisibility());
        assertEquals("暂无收藏", text(activity.getWindow().getDecorView(), R.id.class_qbank_list_error_info));
        // With no favourites the More button is hidden, so none of its actions can be reached.
        assertEquals(View.GONE, activity.findViewById(R.id.class_qbank_list_iv_more).getVisibility());
    }

    @Test
    public void withoutTheServerTheListSaysTheNetworkFailed() throws Exception {
        // The proxy stays at the closed server's port, so no request leaves this machine.
        int port = server.port();
        server.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        QbankListActivity activity = open(301, "CT");
        // The request to the closed port fails, and the list shows the network error text instead
        // of the empty text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.class_qbank_list_error).getVisibility());
        assertEquals("网络连接失败", text(activity.getWindow().getDecorView(), R.id.class_qbank_list_error_info));
    }

    @Test
    public void theMorePopUpTurnsOffRemovingRightAnsweredQuestions() throws Exception {
        // Setting 0 first fixes the starting state to removal on, whatever an earlier run stored.
        SPUtils.getInstance("qbank-setting").put("QBANK_NO_REMOVE", 0);
        QbankListActivity activity = open(301, "CT");
        activity.findViewById(R.id.class_qbank_list_iv_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImageView state = more.getContentView().findViewById(R.id.qbank_iv_more_wrong_right_remove_state);
        // getCreatedFromResId tells which icon is set: the select drawable marks removal as on.
        assertEquals(R.drawable.ai_class_wrong_right_remove_select, shadowOf(state.getDrawable()).getCreatedFromResId());

        more.getContentView().findViewById(R.id.qbank_cl_more_wrong_right_remove).performClick();
        // Kept for the question bank's own wrong-question pop-up, which reads the same setting.
        assertEquals(1, SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0));
        assertEquals("取消答对移除，会自动保留答对的错题", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ai_class_wrong_right_remove_unselect, shadowOf(state.getDrawable()).getCreatedFromResId());
        // The toggle updates in place and leaves the pop-up open.
        assertTrue(more.isShowing());
    }

    @Test
    public void exportListsTheExportableCoursesAndSelectAllArmsTheConfirmButton() throws Exception {
        QbankListActivity activity = open(301, "CT");
        activity.findViewById(R.id.class_qbank_list_iv_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.qbank_cl_more_wrong_export).performClick();
        View bottom = activity.findViewById(R.id.class_qbank_list_cl_bottom_btn);
        // The bottom bar is waited for rather than checked at once, since export mode may show it
        // only after more work on the main thread.
        MiscTestEnvironment.await(() -> bottom.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // The course without exportable questions is left out of its chapter.
        RecyclerView list = laidOut(activity.findViewById(R.id.class_qbank_list_recyclerview));
        list.getChildAt(0).performClick();
        laidOut(list);
        RecyclerView courses = laidOut(list.getChildAt(0).findViewById(R.id.class_qbank_list_chapter_course));
        // Only one of the two courses seen in the first test is exportable, so the chapter now
        // lists one course.
        assertEquals(1, courses.getAdapter().getItemCount());

        TextView confirm = activity.findViewById(R.id.class_qbank_list_tv_confirm_export);
        // Grey marks the confirm button as idle with nothing selected; select all switches it to
        // the dark colour.
        int grey = activity.getResources().getColor(R.color.cl_a1a1a1);
        assertEquals(grey, confirm.getCurrentTextColor());
        activity.findViewById(R.id.class_qbank_list_ll_select_all).performClick();
        assertEquals(activity.getResources().getColor(R.color.cl_303133), confirm.getCurrentTextColor());
        // After select all the label text is empty, and unticking any course brings the select-all
        // text back.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.class_qbank_list_tv_select_all));

        // Unticking the one course of the first chapter leaves the list partly selected.
        courses.getChildAt(0).findViewById(R.id.class_qbank_list_exported_select_iv).performClick();
        assertEquals("全选", text(activity.getWindow().getDecorView(), R.id.class_qbank_list_tv_select_all));
        // Courses in other chapters stay ticked, so the confirm button keeps its dark colour.
        assertEquals(activity.getResources().getColor(R.color.cl_303133), confirm.getCurrentTextColor());
    }

    @Test
    public void clearingTheWrongQuestionsEmptiesTheList() throws Exception {
        QbankListActivity activity = open(301, "CT");
        activity.findViewById(R.id.class_qbank_list_iv_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.qbank_cl_more_wrong_clear).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation appears as a TwoBtContentDialog among the activity's fragments, and
        // tv_right confirms the clear.
        for (Fragment dialog : activity.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof TwoBtContentDialog) {
                dialog.requireView().findViewById(R.id.tv_right).performClick();
            }
        }
        View error = activity.findViewById(R.id.class_qbank_list_error);
        MiscTestEnvironment.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("暂无错题", text(activity.getWindow().getDecorView(), R.id.class_qbank_list_error_info));
    }

    @Test
    public void clearingAClassOfOnlyAiCoursesEmptiesTheList() throws Exception {
        // Every stored row gets aiStatus 1 before the clearing test's steps run again, and the
        // same empty-list text is expected.
        for (JsonObject course : server.state().table("ai_class_work_collect")) course.addProperty("aiStatus", 1);
        clearingTheWrongQuestionsEmptiesTheList();
    }
}
