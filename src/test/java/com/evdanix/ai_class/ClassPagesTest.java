/*
 * Starts ServiceStatusActivity with a content text and an optional ClassListBean parsed from JSON.
 * Its button either opens the customer-service chat, when the class's hasService is 1, or only
 * shows a toast. InsureOffActivity is started with no extras, and its title and back control are
 * checked through the children of its title view.
 */
package com.evdanix.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.ai_class.ui_new.course_home.InsureOffActivity;
import com.evdanix.ai_class.ui_new.course_home.ServiceStatusActivity;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.example.duia_customerService.CustomerServiceActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The class pages: service status (contact the class's service) and the expired guarantee page. */
@RunWith(RobolectricTestRunner.class)
public class ClassPagesTest {

    @Before
    public void setUp() {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Passing null leaves the classListBean extra out entirely rather than sending an empty bean.
     */
    private ServiceStatusActivity open(String classJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceStatusActivity.class);
        intent.putExtra("content", "服务已到期");
        if (classJson != null) {
            intent.putExtra("classListBean", new Gson().fromJson(classJson, ClassListBean.class));
        }
        return Robolectric.buildActivity(ServiceStatusActivity.class, intent).setup().get();
    }

    @Test
    public void serviceStatusOpensTheServiceChatOfAClassWithService() {
        // classScheduleId 88 arrives in the chat intent as the String "88" under scene. entNumber
        // is a fixed number that does not appear in this JSON.
        ServiceStatusActivity activity = open("{\"skuId\":5,\"classScheduleId\":88,\"hasService\":1}");
        assertEquals("服务已到期", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());

        activity.findViewById(R.id.tv_bt).performClick();

        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), chat.getComponent().getClassName());
        // A default of 0 makes a missing extra fail this assertion.
        assertEquals(15855875, chat.getIntExtra("entNumber", 0));
        assertEquals("88", chat.getStringExtra("scene"));
    }

    @Test
    public void serviceStatusWithoutServiceOnlySaysSo() {
        // hasService 0 takes the branch that starts nothing.
        ServiceStatusActivity activity = open("{\"skuId\":5,\"hasService\":0}");
        activity.findViewById(R.id.tv_bt).performClick();

        // A null result means no activity was started since the activity was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("暂未开通教务服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insureOffShowsItsTitleAndBackClosesIt() {
        InsureOffActivity activity = Robolectric.buildActivity(InsureOffActivity.class).setup().get();
        // Child 1 of the title view holds the title text and child 0 is the back control; both
        // assertions depend on that order.
        assertEquals("保障课程学习记录", ((TextView) activity.getTitleView().getChildAt(1)).getText().toString());
        activity.getTitleView().getChildAt(0).performClick();
        // isFinishing() is true once the back click has called finish().
        assertTrue(activity.isFinishing());
    }
}
