/*
 * Exercises the danmaku layer in two ways. First, DanmuUtil.addDanmu feeds a DanmuControl wired to
 * a DuiaDanmakuView. Second, the view tracks lines across draws over real elapsed time.
 */
package com.evdanix.duiavideomiddle.danmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DanmuUtilTest {

    /** Sending danmaku in the player: own lines stand out, empty ones are dropped. */
    @Test
    public void linesReachThePlayerLayerColouredBySender() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        DuiaDanmakuView view = new DuiaDanmakuView(player);
        DanmuControl control = new DanmuControl(player, player.getWindowManager());
        control.setDanmakuView(view);

        // Empty text is dropped, so four calls add three items. The last two arguments pick the
        // colour. 0 with null and null with 0 both give rgb(255,106,0), while 2 with 5 gives
        // white.
        DanmuUtil.Companion.addDanmu("", control, 0, null);
        DanmuUtil.Companion.addDanmu("mine", control, 0, null);
        DanmuUtil.Companion.addDanmu("other", control, 2, 5);
        DanmuUtil.Companion.addDanmu("own topic", control, null, 0);

        assertEquals(3, view.getItems().size());
        assertEquals(Color.rgb(255, 106, 0), view.getItems().get(0).getColor());
        assertEquals(Color.WHITE, view.getItems().get(1).getColor());
        assertEquals(Color.rgb(255, 106, 0), view.getItems().get(2).getColor());
        // Malformed JSON gives null instead of throwing.
        assertNull(DanmuUtil.Companion.parseJsonToMap("{not json"));
    }

    /** A line sent some time after the earlier ones have scrolled off still enters at the right edge. */
    @Test
    public void lineSentAfterTheLayerEmptiedIsShown() throws Exception {
        DuiaDanmakuView view = new DuiaDanmakuView(Robolectric.buildActivity(Activity.class).setup().get());
        // With a 100 px width and a speed of 1e6, a line crosses the view well within the 20 ms
        // sleep. The second draw therefore removes it and the list is empty.
        view.layout(0, 0, 100, 100);
        view.setSpeed(1e6f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.add("first", Color.WHITE);
        view.draw(canvas);
        Thread.sleep(20);
        view.draw(canvas);
        assertEquals(0, view.getItems().size());

        Thread.sleep(20);
        // This line is added after the layer emptied. It must still be there after the next draw
        // rather than count as already off-screen.
        view.add("second", Color.WHITE);
        view.draw(canvas);
        assertEquals(1, view.getItems().size());
    }
}
