/*
 * Checks DuiaDownHelper.getAudioFilePathByCCId against rows written straight into the
 * download-task table. The two audio rows (downType 30) differ only in status and path. The one
 * with status 100 gives null, the one with 400 gives its path, and an empty id gives null.
 */
package com.evdanix.duiadown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.manager.TaskDbManager;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A stored audio download is found by its CC id only once it has finished (status 400).
 */
@RunWith(RobolectricTestRunner.class)
public class DuiaDownHelperTest {

    @Test
    public void onlyAFinishedDownloadGivesItsFile() {
        AppContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        DownTaskEntityDao dao = TaskDbManager.getInstance().getDaoSession().getDownTaskEntityDao();
        dao.insertOrReplace(task("cc-1", 100, "/audio/one.mp3"));
        dao.insertOrReplace(task("cc-2", 400, "/audio/two.mp3"));

        // Both rows are stored, so the null for cc-1 comes from its status and not from a missing
        // row.
        assertEquals(2, dao.loadAll().size());
        assertNull(DuiaDownHelper.getAudioFilePathByCCId("cc-1"));
        assertEquals("/audio/two.mp3", DuiaDownHelper.getAudioFilePathByCCId("cc-2"));
        assertNull(DuiaDownHelper.getAudioFilePathByCCId(""));
    }

    private static DownTaskEntity task(String ccId, int status, String path) {
        DownTaskEntity entity = new DownTaskEntity();
        entity.setDownType(30);
        // The CC id is kept in downUrl, and that is the value the lookup is given.
        entity.setDownUrl(ccId);
        entity.setStatus(status);
        entity.setFilePath(path);
        return entity;
    }
}
