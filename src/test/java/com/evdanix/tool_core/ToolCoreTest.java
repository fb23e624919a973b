package com.evdanix.tool_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.LevelHelper;
import com.evdanix.tool_core.helper.MapFileDownloader;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ToolCoreTest {

    @Before
    public void setUp() {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void clickIsThrottledFor500ms() {
        View view = new View(AppContextHelper.getContext());
        final int[] clicks = {0};
        ViewClickHelper.setOnClickListener(view, v -> clicks[0]++);
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void toastShowsText() {
        ToastHelper.showToast("请检查网络");
        ShadowLooper.idleMainLooper();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoLengthConvertsBothWays() {
        assertEquals(3723, DateUtils2.toSeconds("01:02:03"));
        assertEquals(65, DateUtils2.toSeconds("01:05"));
        assertEquals(0, DateUtils2.toSeconds("abc"));
        assertEquals("01:02:03", DateUtils2.formatSeconds(3723));
        assertEquals("01:05", DateUtils2.formatSeconds(65));
    }

    @Test
    public void relativeImagePathGetsImageHost() {
        assertTrue(UrlUtils.getImageUrl("a/b.png").startsWith("https://tu.eduhub.example/"));
        assertEquals("https://x.example/b.png", UrlUtils.getImageUrl("https://x.example/b.png"));
    }

    @Test
    public void codeCountdownRunsDownToZero() {
        PrivacyCheckHelper.setCountdown(60);
        assertEquals(60, PrivacyCheckHelper.getCountdown());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        assertEquals(30, PrivacyCheckHelper.getRemainingSeconds());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        assertEquals(0, PrivacyCheckHelper.getCountdown());
    }

    @Test
    public void vipLevelPicksItsIcon() {
        assertEquals(R.drawable.app_me_vip_three_level, LevelHelper.Companion.getLevelDrawable(3));
        assertEquals(R.drawable.app_me_vip_one_level, LevelHelper.Companion.getLevelDrawable(-1));
        assertEquals(0, LevelHelper.Companion.getLevelDrawable(7));
    }

    @Test
    public void mapFileIsReplacedByTheDownload() throws Exception {
        File file = File.createTempFile("map", ".json");
        Files.write(file.toPath(), "old".getBytes());
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"v\":2}");
        assertTrue(MapFileDownloader.writeResponseToFile(body, file.getPath()));
        assertEquals("{\"v\":2}", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void stateZeroIsSuccessOtherStatesAreExceptions() {
        final StringBuilder calls = new StringBuilder();
        BaseObserver<String> observer = new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                calls.append("ok:").append(s).append(' ');
            }

            @Override
            protected void onException(BaseModel model) {
                calls.append("ex:").append(model.getStateInfo()).append(' ');
            }
        };
        BaseModel<String> ok = new BaseModel<>();
        ok.setResInfo("data");
        BaseModel<String> fail = new BaseModel<>();
        fail.setState(-1);
        fail.setStateInfo("no");
        Observable.just(ok, fail).subscribe(observer);
        assertEquals("ok:data ex:no ", calls.toString());
    }
}
