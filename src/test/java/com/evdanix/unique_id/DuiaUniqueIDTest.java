package com.evdanix.unique_id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id: made once at the start (no OAID here, so a random one), stored and kept. */
@RunWith(RobolectricTestRunner.class)
public class DuiaUniqueIDTest {

    @Test
    public void idIsMadeOnceAndStored() {
        DuiaUniqueID uniqueID = DuiaUniqueID.Companion.getINSTANCE();
        // as the app's start does once the user agreed (SsxApplication.initAfterConsent); once only
        uniqueID.init(RuntimeEnvironment.getApplication());
        String id = uniqueID.getUniqueID();
        assertEquals(32, id.length());
        assertEquals(id, uniqueID.getUniqueID());
        assertEquals(id, FileUtils.INSTANCE.getIDFromFile());
        // the unsupported OAID service is remembered, so later starts skip it
        assertFalse(FileUtils.INSTANCE.getMSASupportStatusFromSP());
        assertTrue(uniqueID.isInitialized());
    }
}
