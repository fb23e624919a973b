/*
 * Initializes the app context helper before each test, then checks two tool_core helpers without
 * any network. LevelHelper maps a VIP level number to a drawable id, and MapFileDownloader writes
 * an OkHttp response body over an existing file.
 */
package com.evdanix.tool_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.LevelHelper;
import com.evdanix.tool_core.helper.MapFileDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ToolCoreTest {

    @Before
    public void setUp() {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void vipLevelPicksItsIcon() {
        assertEquals(R.drawable.app_me_vip_three_level, LevelHelper.Companion.getLevelDrawable(3));
        // A level of -1 is expected to give the level-one icon, while 7 gives 0, meaning no
        // drawable id.
        assertEquals(R.drawable.app_me_vip_one_level, LevelHelper.Companion.getLevelDrawable(-1));
        assertEquals(0, LevelHelper.Companion.getLevelDrawable(7));
    }

    @Test
    public void mapFileIsReplacedByTheDownload() throws Exception {
        File file = File.createTempFile("map", ".json");
        // The file first holds "old", so the final content shows it was replaced rather than
        // appended to.
        Files.write(file.toPath(), "old".getBytes());
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"v\":2}");
        // The method reports success with true, and the file must then hold exactly the body's
        // JSON.
        assertTrue(MapFileDownloader.writeResponseToFile(body, file.getPath()));
        assertEquals("{\"v\":2}", new String(Files.readAllBytes(file.toPath())));
    }
}
