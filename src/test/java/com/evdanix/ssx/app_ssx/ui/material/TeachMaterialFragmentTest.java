/*
 * Hosts the material fragment in a bare FragmentActivity against one LocalServer shared by the
 * whole class, and checks the list, the empty state and the web page that a book opens. open
 * stores the sku first and then attaches the fragment, so the fragment's loading sees that sku.
 * Each test then polls until the view it checks changes or 50 rounds pass. A round sleeps in real
 * time and then drains the main looper.
 */
package com.evdanix.ssx.app_ssx.ui.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.frame.FrameHelper;
import com.evdanix.posters.ui.PosterAgentWebActivity;
import com.evdanix.ssx.app_ssx.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.LocalServer;

/**
 * The material tab lists the chosen sku's books, a page of ten at a time, from the book server.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachMaterialFragmentTest {

    private static LocalServer server;

    /**
     * The server is started once before all tests and closed once after all of them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void listsTheSkusBooks() throws Exception {
        FragmentActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Up to 50 rounds, each a 100 ms sleep plus a main-looper idle, give about 5 seconds for
        // the adapter to fill from the server's answer.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            TimeUnit.MILLISECONDS.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Sku 1 is expected to yield exactly three books, and the empty image is hidden once they
        // arrive.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_default).getVisibility());
    }

    @Test
    public void aSkuWithoutBooksShowsTheEmptyImage() throws Exception {
        // Sku 9 is expected to have no books, so the fragment switches to the empty image and
        // hides the list.
        FragmentActivity activity = open(9);
        View empty = activity.findViewById(R.id.iv_default);
        for (int i = 0; i < 50 && empty.getVisibility() != View.VISIBLE; i++) {
            TimeUnit.MILLISECONDS.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_list).getVisibility());
    }

    @Test
    public void aBooksPageFollowsWebLinksAndTheAppsOwnJumpsButNoOtherScheme() throws Exception {
        FragmentActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Waits until the first row is laid out, because a view holder exists only for a bound,
        // attached row.
        for (int i = 0; i < 50 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            TimeUnit.MILLISECONDS.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the intent; building PosterAgentWebActivity from it runs the web
        // page screen.
        PosterAgentWebActivity page = Robolectric.buildActivity(PosterAgentWebActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The WebView is the first child of rl_content, and its client is what decides which URLs
        // load.
        WebView web = (WebView) ((ViewGroup) page.findViewById(com.evdanix.posters.R.id.rl_content)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Another app on the phone views content: links, but the page's link to one opens nothing.
        String content = "content://media/external/images/media/1";
        // This resolve info makes the content URI's view intent resolvable. A null started
        // activity below therefore means the client refused the link, not that nothing could
        // handle it.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.ViewActivity";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(content)), viewer);
        client.shouldOverrideUrlLoading(web, content);
        assertNull(shadowOf(page).getNextStartedActivity());
        // An https link stays in the same WebView, so it becomes the last loaded URL instead of
        // starting an activity.
        client.shouldOverrideUrlLoading(web, "https://shop.example/book/302");
        assertEquals("https://shop.example/book/302", shadowOf(web).getLastLoadedUrl());
        // A URL with the duiabang scheme is handed out as a started intent that carries the same
        // URI.
        client.shouldOverrideUrlLoading(web, "duiabang://open.topic.type.choose.activity");
        assertEquals("duiabang", shadowOf(page).getNextStartedActivity().getData().getScheme());
    }

    /**
     * Stores the sku before the fragment is added, so it is in place when the fragment starts
     * loading. The container gets a generated id because fragments attach to a view id. commitNow
     * attaches the fragment synchronously, so its views can be found as soon as this returns.
     */
    private static FragmentActivity open(int sku) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameHelper.setSkuId(activity, sku);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), new TeachMaterialFragment()).commitNow();
        return activity;
    }
}
