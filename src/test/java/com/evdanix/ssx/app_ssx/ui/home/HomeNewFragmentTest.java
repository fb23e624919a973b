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
import com.google.gson.JsonObject;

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
 * shows that sku's public classes of today from the KeTang server, and its forum block the
 * certificate posts of the sku's group from the forum's https test host.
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

    /** The home list once the main screen has said that sku 1 (group 1) was chosen. */
    private RecyclerView showHome() {
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeNewFragment()).commitNow();
        BigMainBean sku = new Gson().fromJson("{\"sku\":1,\"skuName\":\"Accounting (junior)\",\"groupId\":1,"
                + "\"subjectRelation\":[{\"subjectId\":\"11\",\"tikuSubjectId\":\"21\",\"subjectTypeName\":\"实务\"}]}",
                BigMainBean.class);
        EventBus.getDefault().post(new SkuSelectEvent(1, sku));
        return page.findViewById(R.id.rv_home_content);
    }

    @Test
    public void theChosenSkusPublicClassesOfTodayAreListed() throws Exception {
        RecyclerView home = showHome();
        home.scrollToPosition(3);
        MiscTestEnvironment.await(() -> liveList(home) != null && liveList(home).getAdapter() != null
                && liveList(home).getAdapter().getItemCount() > 0);

        RecyclerView lives = liveList(home);
        // sku 1 has one class today (public_classes.json); the classes of later days are not listed
        assertEquals(1, lives.getAdapter().getItemCount());
        assertTrue(texts(lives).contains("Cost accounting in an hour"));
    }

    @Test
    public void theForumBlockShowsTheGroupsCertificatePosts() throws Exception {
        server.state().table("forum_topics").add(new Gson().fromJson("{\"id\":9100,\"gid\":1,\"cate\":\"shaizheng\","
                + "\"title\":\"晒证：中级也拿下了\",\"user\":{\"id\":504,\"username\":\"小周\"},\"viewNum\":3,"
                + "\"createTime\":1765900000000}", JsonObject.class));
        server.state().table("forum_topics").add(new Gson().fromJson("{\"id\":9101,\"gid\":2,\"cate\":\"shaizheng\","
                + "\"title\":\"晒证：另一个考试\",\"user\":{\"id\":505,\"username\":\"小吴\"},\"viewNum\":1,"
                + "\"createTime\":1765900000000}", JsonObject.class));
        RecyclerView home = showHome();

        // the forum block is the list's row 6, scrolled to as the rows above it fill
        MiscTestEnvironment.await(() -> {
            home.scrollToPosition(6);
            return certificates(home) != null && certificates(home).getAdapter() != null;
        });

        // group 1's certificate posts, newest first: the one just added, then the seeded one
        RecyclerView certificates = certificates(home);
        assertEquals(2, certificates.getAdapter().getItemCount());
        certificates.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        certificates.layout(0, 0, 1080, 1920);
        assertTrue(texts(certificates.getChildAt(0)).contains("晒证：中级也拿下了"));
        assertTrue(texts(certificates.getChildAt(1)).contains("晒证：初级会计证书到手"));
    }

    private static RecyclerView certificates(View root) {
        return root.findViewById(R.id.rv_home_bbs_certificate);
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
