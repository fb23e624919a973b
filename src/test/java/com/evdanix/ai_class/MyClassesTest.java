/*
 * Robolectric tests that drive the class list home fragment and its search screen against a
 * LocalServer started fresh for each test. Each test signs a user in through openMyClasses, which
 * attaches a new ClassListNewFragment to a bare FragmentActivity, then polls with await until the
 * state it checks has appeared. Search runs through search, which builds SearchClassesActivity
 * from an intent and presses Enter in its input. The signed-in user and the saved search history
 * are shared state that setUp and tearDown put back between tests.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.dialog.TwoBtContentDialog;
import com.evdanix.ai_class.ui.home.ClassListNewFragment;
import com.evdanix.ai_class.ui.home.ClassListTabFragment;
import com.evdanix.ai_class.ui.home.adapter.ClassListNewAdapter;
import com.evdanix.ai_class.ui.search.SearchClassesActivity;
import com.evdanix.frame.AccountManager;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.LocalServer;
import server.MiscTestEnvironment;

/**
 * My classes: the class list home (ClassListNewFragment) and its search (SearchClassesActivity).
 * Nothing in the app hosts the fragment (the app's CustomHomeCallBack.getClassListFragment answers
 * null), so the test adds it to an activity the way a host would.
 */
@RunWith(RobolectricTestRunner.class)
public class MyClassesTest {

    /**
     * Started in setUp and closed in tearDown, so each test sees the server's starting data.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The context helper and the class module are both initialised with the Robolectric
        // application before any screen is built, as the app's start would.
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        AppInitializer.getInstance().initAiClass(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
        // Sets the saved search history before each test, so the exact history check in the
        // teacher search test sees only the word that test searched.
        PrivacyCheckHelper.saveSearchHistory("");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // Puts the signed-in user id back to 0, so a user signed in by one test does not carry
        // into the next.
        MiscTestEnvironment.signIn(0);
    }

    /**
     * Polls the condition up to 100 times; each round sleeps 50 ms of real time for server
     * replies, then runs main looper work due within 100 ms so callbacks posted to the main thread
     * are delivered. On timeout it returns quietly and the assertion that follows reports the
     * failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static ClassListNewFragment openMyClasses(long userId) throws Exception {
        MiscTestEnvironment.signIn(userId);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassListNewFragment fragment = new ClassListNewFragment();
        // commitNow runs the transaction at once, so the fragment's view exists when this returns
        // and tests can look up views without idling the looper first.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Returns the list of the child tab whose tabIndex argument is 0, and only once that tab has a
     * view; it answers null while the pager has not yet created the page, which is why the await
     * conditions test for null before calling getAdapter.
     */
    private static RecyclerView firstTab(ClassListNewFragment fragment) {
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof ClassListTabFragment && page.getArguments().getInt("tabIndex") == 0 && page.getView() != null) {
                return page.getView().findViewById(R.id.rlv_class_tab);
            }
        }
        return null;
    }

    private static SearchClassesActivity search(Intent intent, String word) throws Exception {
        SearchClassesActivity activity = Robolectric.buildActivity(SearchClassesActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_search);
        input.setText(word);
        // Only the key-down event is sent; it stands for the keyboard's Enter that starts a
        // search, and comes after setText so the search reads the new word.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return activity;
    }

    @Test
    public void theUsersClassesShowAndTheSearchFiltersThem() throws Exception {
        ClassListNewFragment fragment = openMyClasses(12);
        // Waiting also for the list container to be visible makes the count check run after the
        // screen has left its loading state.
        await(() -> firstTab(fragment) != null && firstTab(fragment).getAdapter() != null
                && firstTab(fragment).getAdapter().getItemCount() > 0
                && fragment.getView().findViewById(R.id.cl_class_list).getVisibility() == View.VISIBLE);
        // User 12's two running classes, on the "all" tab.
        assertEquals(2, firstTab(fragment).getAdapter().getItemCount());

        fragment.getView().findViewById(R.id.iv_list_search).performClick();
        // The shadow records the intent instead of launching the screen, so the test builds
        // SearchClassesActivity itself from that same intent in search.
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SearchClassesActivity.class.getName(), started.getComponent().getClassName());

        SearchClassesActivity activity = search(started, "会计");
        RecyclerView results = activity.findViewById(R.id.rlv_search_classes);
        // The results adapter is set only once the search answers, so a non-null adapter marks the
        // end of the search.
        await(() -> results.getAdapter() != null);
        ClassListNewAdapter found = (ClassListNewAdapter) results.getAdapter();
        assertEquals(1, found.getItemCount());
        assertEquals("初级会计实务精讲班", found.getDataList().get(0).getClassTypeTitle());
    }

    @Test
    public void aTeachersNameFindsTheClassAndAnEmptySearchIsRefused() throws Exception {
        ClassListNewFragment fragment = openMyClasses(12);
        await(() -> firstTab(fragment) != null && firstTab(fragment).getAdapter() != null
                && firstTab(fragment).getAdapter().getItemCount() > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchClassesActivity.class);

        // No class title holds the word: the class is found through its teacher.
        SearchClassesActivity activity = search(intent, "李老师");
        RecyclerView results = activity.findViewById(R.id.rlv_search_classes);
        await(() -> results.getAdapter() != null);
        assertEquals("经济法基础专项课", ((ClassListNewAdapter) results.getAdapter()).getDataList().get(0).getClassTypeTitle());
        // The searched word is the whole history because setUp reset it before this test.
        assertEquals("李老师", PrivacyCheckHelper.getSearchHistory());

        // Blank input: nothing is searched, the history shows again.
        EditText input = activity.findViewById(R.id.et_search);
        // Two spaces count as blank input, so whitespace-only text is refused just like an empty
        // field.
        input.setText("  ");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_history).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_result).getVisibility());
    }

    @Test
    public void theClassHomeRenewsTheSessionOfAUserKeptWithoutAStudentId() throws Exception {
        // User 1001 is kept signed in without a student id; opening the home has to fetch one, so
        // the test waits until the id turns positive.
        openMyClasses(1001);
        await(() -> AccountManager.getStudentId() > 0);
        // the login server's student id of user 1001
        assertEquals(51001, AccountManager.getStudentId());
    }

    @Test
    public void anExpiredClassDeletedFromTheClassHomeLeavesTheList() throws Exception {
        ClassListNewFragment fragment = openMyClasses(7);
        await(() -> firstTab(fragment) != null && firstTab(fragment).getAdapter() != null
                && firstTab(fragment).getAdapter().getItemCount() == 3);
        RecyclerView list = firstTab(fragment);
        // Exact 1080 by 1920 measure and layout make the RecyclerView bind its rows; without them
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<ClassListBean> classes = ((ClassListNewAdapter) list.getAdapter()).getDataList();
        int expired = 0;
        // Finds the row position of class student 9301, the expired class, so the server's order
        // is not assumed; if no row matched, get would throw IndexOutOfBoundsException.
        while (classes.get(expired).getClassStudentId() != 9301) {
            expired++;
        }
        list.findViewHolderForAdapterPosition(expired).itemView.findViewById(R.id.trl_past_class_delete).performClick();
        // Idling lets the confirm dialog shown by the delete click be added to the child fragment
        // manager before it is searched.
        ShadowLooper.idleMainLooper();
        for (Fragment dialog : fragment.getChildFragmentManager().getFragments()) {
            if (dialog instanceof TwoBtContentDialog) {
                // The right button confirms the delete; each TwoBtContentDialog found is
                // confirmed.
                dialog.requireView().findViewById(R.id.tv_right).performClick();
            }
        }
        // The success toast marks that the server answered and the adapter dropped the row.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());

        // The class server's list no longer holds it either.
        ClassListNewFragment again = openMyClasses(7);
        // The new fragment loads fresh from the server, so settling at 2 rows shows the delete was
        // stored and not only removed from the old adapter.
        await(() -> firstTab(again) != null && firstTab(again).getAdapter() != null
                && firstTab(again).getAdapter().getItemCount() == 2);
        assertEquals(2, firstTab(again).getAdapter().getItemCount());
    }
}
