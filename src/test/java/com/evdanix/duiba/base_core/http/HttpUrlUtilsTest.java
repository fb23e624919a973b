/*
 * Checks that under the test environment HttpUrlUtils uses the test server's url plus "/api/" as
 * its base url. It also checks how replaceChineseEncode escapes links and that it turns null into
 * an empty string.
 */
package com.evdanix.duiba.base_core.http;

import static org.junit.Assert.assertEquals;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forum's server follows the app's environment (test here); Chinese in links is encoded, the URL's marks kept. */
@RunWith(RobolectricTestRunner.class)
public class HttpUrlUtilsTest {

    @Test
    public void baseUrlFollowsEnvironmentAndLinksAreEncoded() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        assertEquals(Constants.INSTANCE.getAPI_SERVER_URL_TEST() + "/api/", HttpUrlUtils.Companion.getBaseUrl());

        // The space becomes %20 and the Chinese character becomes its three UTF-8 bytes, while
        // ":", "/", "?" and "=" stay as they are.
        assertEquals("http://tu.test.school.example/a%20b.png?n=%E4%B8%AD",
                HttpUrlUtils.Companion.replaceChineseEncode("http://tu.test.school.example/a b.png?n=中"));
        assertEquals("", HttpUrlUtils.Companion.replaceChineseEncode(null));
    }
}
