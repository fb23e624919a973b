/*
 * Runs RecentPresenter against a LocalServer whose endpoints come from MiscEndpoints, and records
 * what the presenter hands to a stub view. The test waits on the view's fields because results
 * arrive asynchronously. Each test first loads the classes of sku 4. The booking test then books
 * one class, cancels it, and checks the entity, the toast and the server's subscriptions table.
 * The signed-out test checks that a failed booking leaves the entity as it was. tearDown signs
 * back in as 0 and closes the server, so no sign-in carries over to the next test.
 */
package com.evdanix.opencourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.opencourse.recent.contract.RecentContract;
import com.evdanix.opencourse.recent.presenter.RecentPresenter;
import com.evdanix.tool_core.entity.OpenClassesEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import server.MiscEndpoints;
import server.MiscTestEnvironment;

/** The recent open classes are listed by day, and a class is booked and the booking cancelled. */
@RunWith(RobolectricTestRunner.class)
public class RecentPresenterTest {

    private LocalServer server;
    private final Shown view = new Shown();
    private RecentPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // The server is started and its endpoints registered before the presenter is built.
        server = MiscEndpoints.register(LocalServer.start());
        presenter = new RecentPresenter(view);
    }

    @After
    public void tearDown() throws Exception {
        // Resets the sign-in set by signIn(88); as an @After step it runs even when a test fails.
        MiscTestEnvironment.signIn(0);
        server.close();
    }

    /**
     * Waits until showShareItems has run, then returns the fourth item, class 301 in the listed
     * data; a list shorter than four throws here.
     */
    private OpenClassesEntity loadClassesOfSku4() throws Exception {
        presenter.loadRecentClasses(4);
        MiscTestEnvironment.await(() -> view.items != null);
        return (OpenClassesEntity) view.items.get(3);
    }

    @Test
    public void classesAreListedByDayAndBookedThenCancelled() throws Exception {
        MiscTestEnvironment.signIn(88);
        OpenClassesEntity entity = loadClassesOfSku4();
        // the classes of the sku (the app type 2 of the start takes the untyped list), each day headed by its date, by start time
        assertEquals(4, view.items.size());
        // Item 0 is a header string; class 303 comes first and class 301 last.
        assertTrue(view.items.get(0) instanceof String);
        assertEquals(303, ((OpenClassesEntity) view.items.get(1)).getId());
        assertEquals(301, entity.getId());

        // The third argument 0 books and 1 cancels, as the state and count checks show: 12
        // subscribers become 13 on booking and go back to 12 on cancel.
        presenter.subscribeCourse(4, entity, 0);
        MiscTestEnvironment.await(() -> entity.getState() == 1);
        assertEquals(13, entity.getSubscribeNum());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The server's table gains one subscription row on booking and is empty again after the
        // cancel.
        assertEquals(1, server.state().table("subscriptions").size());

        presenter.subscribeCourse(4, entity, 1);
        MiscTestEnvironment.await(() -> entity.getState() == 0);
        assertEquals(12, entity.getSubscribeNum());
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().table("subscriptions").isEmpty());
    }

    @Test
    public void bookingWithoutSignInFailsAndKeepsTheClass() throws Exception {
        OpenClassesEntity entity = loadClassesOfSku4();
        presenter.subscribeCourse(4, entity, 0);
        // The wait is on hideShareLoading, not on the entity, because a failed booking leaves the
        // entity unchanged and no change of state would end the wait.
        MiscTestEnvironment.await(() -> view.loadingHidden);

        assertEquals("预约失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, entity.getState());
        assertEquals(12, entity.getSubscribeNum());
    }

    /**
     * A stub view in which only showShareItems, showShareLoading and hideShareLoading record
     * anything; items stays null until showShareItems runs.
     */
    private static class Shown implements RecentContract.RecentView {
        List<Object> items;
        boolean loadingHidden;

        public void showEmpty() { }
        public void showOpenClasses(List<OpenClassesEntity> entities) { }
        public void onLoadFailed() { }
        public void onLoadComplete() { }
        public void showPageIndex(int index) { }
        public void showShareImages(ArrayList<String> images) { }
        public void showShareItems(List<Object> favItems) { items = favItems; }
        public void showShareLoading() { loadingHidden = false; }
        public void hideShareLoading() { loadingHidden = true; }
    }
}
