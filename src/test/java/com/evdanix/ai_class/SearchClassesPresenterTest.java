/*
 * Robolectric tests of ISearchClassesPresenter's class actions, run against a LocalServer with
 * user 7 signed in. The presenter is built with Java lambdas for the screen's callbacks; three of
 * them append what they receive to the deleted, delayDialogs and tops lists, and each test waits
 * with MiscTestEnvironment.await until a list grows before asserting. The remaining callbacks do
 * nothing.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evdanix.ai_class.ui.search.ISearchClassesPresenter;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import server.LocalServer;
import server.MiscTestEnvironment;

/** Search my classes: the presenter's class actions (delete an ended class, pin a class) against the class server. */
@RunWith(RobolectricTestRunner.class)
public class SearchClassesPresenterTest {

    private LocalServer server;
    /**
     * Each delete answer as "id:error", for example "9301:null" when no error came back.
     */
    private final List<String> deleted = new ArrayList<>();
    private final List<Boolean> delayDialogs = new ArrayList<>();
    /**
     * Each pinned id list the presenter reports after a pin change.
     */
    private final List<List<Integer>> tops = new ArrayList<>();
    private ISearchClassesPresenter presenter;

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
        MiscTestEnvironment.signIn(7);
        // As SearchClassesActivity hands in its screen's functions.
        presenter = new ISearchClassesPresenter(
                shown -> { delayDialogs.add(shown); return Unit.INSTANCE; },
                () -> Unit.INSTANCE, () -> Unit.INSTANCE,
                (id, error) -> { deleted.add(id + ":" + error); return Unit.INSTANCE; },
                (bean, info) -> Unit.INSTANCE, (bean, mock) -> Unit.INSTANCE,
                ids -> { tops.add(ids); return Unit.INSTANCE; });
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    @Test
    public void anEndedClassIsDeletedAndARunningOneIsRefused() throws Exception {
        presenter.delPastClass(9301);
        MiscTestEnvironment.await(() -> deleted.size() == 1);
        assertEquals("9301:null", deleted.get(0));
        // Checks the server's stored table, not only the callback, so the delete is known to have
        // reached the server.
        assertFalse(server.state().table("ai_classes").toString().contains("9301"));

        // Class 9303 runs until 2100: the server keeps it and the screen is told why.
        presenter.delPastClass(9303);
        MiscTestEnvironment.await(() -> deleted.size() == 2);
        assertEquals("9303:网络不给力，请检查网络设置", deleted.get(1));
    }

    @Test
    public void pinnedClassesComeBackLastPinnedFirst() throws Exception {
        presenter.saveTopStatus(9301, 1);
        // Waiting between calls keeps the two pins in order on the server, which the expected
        // order depends on: 9301 then 9303 yields [9303, 9301].
        MiscTestEnvironment.await(() -> tops.size() == 1);
        presenter.saveTopStatus(9303, 1);
        MiscTestEnvironment.await(() -> tops.size() == 2);
        assertEquals(Arrays.asList(9303, 9301), AiClassFrameHelper.getInstance().getClassTopIds());

        presenter.saveTopStatus(9303, 0);
        MiscTestEnvironment.await(() -> tops.size() == 3);
        // Unpinning 9303 leaves 9301, which the third callback receives as its id list.
        assertEquals(Arrays.asList(9301), tops.get(2));
    }

    @Test
    public void aClassWithoutPlannerExtensionGetsTheDeleteDialog() throws Exception {
        // A bean parsed from JSON with only classStudentId set; the delay callback is expected
        // once, with false.
        presenter.getSaleFissionDelay(new com.google.gson.Gson().fromJson("{\"classStudentId\":9301}",
                com.evdanix.module_frame.ai_class.ClassListBean.class));
        MiscTestEnvironment.await(() -> !delayDialogs.isEmpty());
        assertEquals(Arrays.asList(false), delayDialogs);
    }
}
