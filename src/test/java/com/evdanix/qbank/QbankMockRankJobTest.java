/*
 * Opens the mock-contest ranking screen under Robolectric with an intent built the way the mock
 * report does. The test then finds the screen's WebView and reaches its "mockRankJs" bridge object
 * through the WebView shadow. It feeds the bridge generated ranking JSON and idles the main looper
 * after each call. A five-place ranking leaves the share button hidden and a ten-place ranking
 * shows it, along with a filled share view. Tapping share with no storage permission ends in the
 * failure toast.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.qbank.ui.report.QbankMockRankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import server.MiscTestEnvironment;

/**
 * The mock-contest ranking page as the mock report opens it: the ranking web page is loaded, and
 * its JS bridge hands over the ranking, which becomes the share image (only with ten or more
 * places); sharing needs the storage permission.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankMockRankJobTest {

    private QbankMockRankActivity activity;

    @Before
    public void setUp() throws Exception {
        // User 7001 matches the userId of myRanking in the generated JSON.
        MiscTestEnvironment.signIn(7001);
        WapLoginFree param = new WapLoginFree();
        param.contestId = "31";
        param.paperId = "52";
        // The page address comes from WapJumpUtils with contestId 31 and paperId 52, and
        // "&isMember=1" is appended. The test later checks the loaded URL for "contestId=31".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankMockRankActivity.class)
                .putExtra("key_web_url", WapJumpUtils.getWapUrl("55", param) + "&isMember=1")
                .putExtra("qbank_mock_type", 1)
                .putExtra("key_classify_id", "7");
        activity = Robolectric.buildActivity(QbankMockRankActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        MiscTestEnvironment.signIn(0);
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if the
     * subtree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds bridge JSON with places entries in allRanking: entry i has place i, userId 7000+i,
     * name 考生i, score 100-i and time 600. For example, ranking(2) gives users 7001 and 7002 with
     * scores 99 and 98. myRanking is always place 12.
     */
    private static String ranking(int places) {
        StringBuilder all = new StringBuilder();
        for (int i = 1; i <= places; i++) {
            // A comma goes before every entry except the first, keeping the array valid.
            all.append(i > 1 ? "," : "").append("{\"ranking\":").append(i).append(",\"userId\":").append(7000 + i)
                    .append(",\"userName\":\"考生").append(i).append("\",\"score\":").append(100 - i).append(",\"totalTime\":600}");
        }
        return "{\"myRanking\":{\"ranking\":12,\"userId\":7001,\"userName\":\"我\",\"score\":75,\"totalTime\":900},\"allRanking\":[" + all + "]}";
    }

    @Test
    public void bridgeRankingBecomesTheShareImage() throws Exception {
        WebView web = webView(activity.findViewById(R.id.rl_content));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("contestId=31"));
        assertEquals("模考排行榜", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        // Before the bridge has sent any data, the share button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_share).getVisibility());
        QbankMockRankActivity.QbankMockRankSupportJs bridge =
                (QbankMockRankActivity.QbankMockRankSupportJs) shadowOf(web).getJavascriptInterface("mockRankJs");

        bridge.setMockListShareData(ranking(5));
        shadowOf(Looper.getMainLooper()).idle();
        // With five places the share button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_share).getVisibility());

        bridge.setMockListShareData(ranking(10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_share).getVisibility());
        FrameLayout shareContent = activity.findViewById(R.id.fl_share_view_content);
        View shareView = shareContent.getChildAt(0);
        // tv_rank shows the place from myRanking (12), while the nickname rows come from
        // allRanking in order.
        assertEquals("12", ((TextView) shareView.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("考生1", ((TextView) shareView.findViewById(R.id.tv_nickname_1)).getText().toString());

        activity.findViewById(R.id.rl_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test grants no storage permission, so tapping share ends in this toast.
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
    }
}
