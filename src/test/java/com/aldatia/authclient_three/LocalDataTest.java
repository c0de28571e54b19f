/*
 * Checks that LocalData stores the NP uid and the binding channel in a form unlike the plain
 * value, and that a read with true gives the plain value back.
 */
package com.aldatia.authclient_three;

import android.content.Context;

import com.pelsarix.hsjg.xlcw.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class LocalDataTest {

    @Test
    public void valuesAreStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Before anything is saved, the plain read gives an empty string.
        assertEquals("", LocalData.getNPUid(context, true));
        LocalData.saveNPUid(context, "np-1");
        LocalData.saveBindingChannel(context, "[\"google\"]");
        assertEquals("np-1", LocalData.getNPUid(context, true));
        assertEquals("[\"google\"]", LocalData.getBindingChannel(context, true));
        // A read with false gives the stored form, which must be non-empty and differ from "np-1".
        String stored = LocalData.getNPUid(context, false);
        assertTrue(!stored.isEmpty());
        assertNotEquals("np-1", stored);
    }
}
