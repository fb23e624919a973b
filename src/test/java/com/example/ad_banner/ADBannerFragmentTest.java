package com.example.ad_banner;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.duia.AppTestSupport;
import com.example.ad_banner.event.ADClickEvent;
import com.example.ad_banner.widget.banner.Banner;
import com.example.welcome_banner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import server.LocalServer;

/**
 * The ad banner of one ad position, as ADBannerAPI makes it: it shows the ads the (local) banner
 * server lists for the position, a tap reaches the app's click listener (set as the start sets it)
 * and counts the click; a VIP user gets no ads and the banner hides.
 */
@RunWith(RobolectricTestRunner.class)
public class ADBannerFragmentTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() throws Exception {
        LoginUserInfoHelper.getInstance().setUserInfo(null);
        server.close();
    }

    private Banner showBanner(FragmentActivity activity, int order) {
        ADBannerFragment fragment = AppTestSupport.show(activity, ADBannerAPI.Companion.getADBannerFragment(
                3, order, -1, -1, ADBannerFragment.Companion.getDefaultPlaceholder()));
        return fragment.requireView().findViewById(R.id.ab_banner);
    }

    @Test
    public void showsThePositionsAdsAndATapReachesTheApp() throws Exception {
        List<ADClickEvent> clicks = new ArrayList<>();
        ADBannerAPI.Companion.getInstance().setAdClickListener(event -> clicks.add(event));
        FragmentActivity activity = AppTestSupport.hostOn(1);
        Banner banner = showBanner(activity, -1);
        AppTestSupport.await(() -> banner.getAdapter() != null);

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getAdapter().getRealCount());
        RecyclerView pages = (RecyclerView) ((ViewPager2) banner.getViewPager2()).getChildAt(0);
        // The page shown first is the first ad, 901, a web page.
        pages.getChildAt(0).performClick();
        AppTestSupport.await(() -> server.state().find("ad_banners", "id", "901").has("clicks"));

        assertEquals(1, clicks.size());
        assertEquals("http://banner-test.example/appBanner/view?id=901", clicks.get(0).getADH5Url());
        assertEquals(1, server.state().find("ad_banners", "id", "901").get("clicks").getAsInt());
    }

    @Test
    public void anOrderShowsOnlyThatAdAndAMissingOneHides() throws Exception {
        FragmentActivity activity = AppTestSupport.hostOn(1);
        Banner second = showBanner(activity, 2);
        Banner missing = showBanner(activity, 7);
        AppTestSupport.await(() -> second.getAdapter() != null && missing.getVisibility() == View.GONE);

        assertEquals(1, second.getAdapter().getRealCount());
        assertEquals(902L, ((ADBanner) second.getAdapter().getData(0)).getId());
        assertEquals(View.GONE, missing.getVisibility());
    }

    @Test
    public void aVipUserGetsNoAds() throws Exception {
        FragmentActivity activity = AppTestSupport.hostOn(1);
        UserInfoEntity vip = new UserInfoEntity();
        vip.id = 1001;
        // the banner asks AccountManager.isVip of the app's type (2 from the start) as the sku
        vip.vipSkus.add(2L);
        LoginUserInfoHelper.getInstance().setUserInfo(vip);
        Banner banner = showBanner(activity, -1);
        AppTestSupport.await(() -> banner.getVisibility() == View.GONE);

        assertEquals(View.GONE, banner.getVisibility());
    }
}
