package com.evdanix.ssx.app_ssx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import server.MiscTestEnvironment;
import testing.TestEnvironment;

/**
 * The home tab: once the main screen says which sku was chosen (SkuSelectEvent), the home list
 * shows that sku's public classes of today from the KeTang server, and its forum block the labels
 * of the sku's forum group.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {

    private LocalServer server;
    private FragmentActivity page;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.use(127474);
        server = LocalServer.start();
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication(), "test", 2);
        // the home's three-in-one card, as the app's start sets it up
        AppInitializer.getInstance().initThreeInOne();
    }

    @After
    public void tearDown() throws Exception {
        if (page != null) {
            page.finish();
        }
        server.close();
    }

    @Test
    public void theChosenSkusPublicClassesOfTodayAreListed() throws Exception {
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeNewFragment()).commitNow();
        BigMainBean sku = new Gson().fromJson("{\"sku\":1,\"skuName\":\"Accounting (junior)\",\"groupId\":1,"
                + "\"subjectRelation\":[{\"subjectId\":\"11\",\"tikuSubjectId\":\"21\",\"subjectTypeName\":\"实务\"}]}",
                BigMainBean.class);
        EventBus.getDefault().post(new SkuSelectEvent(1, sku));

        RecyclerView home = page.findViewById(R.id.rv_home_content);
        home.scrollToPosition(3);
        MiscTestEnvironment.await(() -> liveList(home) != null && liveList(home).getAdapter() != null
                && liveList(home).getAdapter().getItemCount() > 0);

        RecyclerView lives = liveList(home);
        // sku 1 has one class today (public_classes.json); the classes of later days are not listed
        assertEquals(1, lives.getAdapter().getItemCount());
        assertTrue(texts(lives).contains("Cost accounting in an hour"));
    }

    @Test
    public void theForumBlockShowsTheLabelsOfTheSkusGroup() throws Exception {
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeNewFragment()).commitNow();
        BigMainBean sku = new Gson().fromJson("{\"sku\":1,\"skuName\":\"Accounting (junior)\",\"groupId\":1}", BigMainBean.class);
        EventBus.getDefault().post(new SkuSelectEvent(1, sku));

        RecyclerView home = page.findViewById(R.id.rv_home_content);
        MiscTestEnvironment.await(() -> {
            // the list laid out as on the screen, scrolled to the forum block (position 6)
            home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 1080, 1920);
            home.scrollToPosition(6);
            home.layout(0, 0, 1080, 1920);
            RecyclerView labels = home.findViewById(R.id.rv_home_bbs_module);
            return labels != null && labels.getAdapter() != null;
        });
        RecyclerView labels = home.findViewById(R.id.rv_home_bbs_module);
        // group 1 has four labels (forum_labels); another group's label is not among them
        assertEquals(4, labels.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, labels.getVisibility());
        assertTrue(texts(labels).contains("求助"));
    }

    private static RecyclerView liveList(View root) {
        return root.findViewById(R.id.ssx_rv_home_live);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
