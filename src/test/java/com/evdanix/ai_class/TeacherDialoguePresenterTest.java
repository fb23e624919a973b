/*
 * Robolectric tests of TDLPresenter against a LocalServer with user 7 signed in. The presenter
 * takes five callbacks; the list callback appends each delivered list to lists and the refresh
 * callback counts into refreshes, which the tests poll with MiscTestEnvironment.await. The booking
 * test checks that the bean is updated in place and that a second fetch returns it still booked.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.ai_class.ui_new.teacher_dialogue.TDLPresenter;
import com.evdanix.module_frame.ai_class.TeacherDialogueBean;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import server.LocalServer;
import server.MiscTestEnvironment;

/** The class's teacher dialogues (TDLPresenter): the list, stamped with its class, and booking one. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDialoguePresenterTest {

    private LocalServer server;
    /**
     * Each list the presenter delivers, in order; an element is null when the class has no
     * dialogues.
     */
    private final List<List<TeacherDialogueBean>> lists = new ArrayList<>();
    private int refreshes;
    private TDLPresenter presenter;

    @Before
    public void setUp() throws Exception {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
        MiscTestEnvironment.signIn(7);
        presenter = new TDLPresenter(() -> Unit.INSTANCE, () -> Unit.INSTANCE,
                list -> { lists.add(list); return Unit.INSTANCE; },
                () -> { refreshes++; return Unit.INSTANCE; }, copy -> Unit.INSTANCE);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        MiscTestEnvironment.signIn(0);
    }

    @Test
    public void aDialogueIsListedAndBookedOnce() throws Exception {
        // Class 301 with 5 and its name; the name passed in is expected stamped on each bean as
        // className.
        presenter.getTeacherDialogueList(301, 5, "初级会计实务系统班");
        MiscTestEnvironment.await(() -> lists.size() == 1);
        TeacherDialogueBean bean = lists.get(0).get(0);
        assertEquals("初级会计实务系统班", bean.className);
        assertEquals(0, bean.orderNum);
        assertEquals(0, bean.subscribeStatus);

        // Booking changes the same bean object the test holds, so its fields are read after the
        // refresh callback fires.
        presenter.changeSubNum(bean);
        MiscTestEnvironment.await(() -> refreshes == 1);
        assertEquals(1, bean.subscribeStatus);
        assertEquals(1, bean.subscribCount);
        assertTrue(ShadowToast.showedToast("预约成功"));

        presenter.getTeacherDialogueList(301, 5, "初级会计实务系统班");
        MiscTestEnvironment.await(() -> lists.size() == 2);
        // A new fetch shows the server kept the booking.
        assertEquals(1, lists.get(1).get(0).subscribeStatus);
    }

    @Test
    public void aClassWithoutDialoguesGetsNoList() throws Exception {
        presenter.getTeacherDialogueList(303, 5, "中级财务管理系统班");
        MiscTestEnvironment.await(() -> lists.size() == 1);
        // The callback is expected to get null rather than an empty list.
        assertEquals(null, lists.get(0));
    }
}
