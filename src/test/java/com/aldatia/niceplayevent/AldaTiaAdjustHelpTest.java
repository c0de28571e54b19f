/*
 * Starts the Adjust SDK through AldaTiaAdjustHelp and checks that EventLocalData gives the app
 * token back in plain form yet stores it in a different form.
 */
package com.aldatia.niceplayevent;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class AldaTiaAdjustHelpTest {

    @Test
    public void startsAdjustAndKeepsItsTokenEncrypted() {
        Application app = RuntimeEnvironment.getApplication();
        new AldaTiaAdjustHelp().initAdjustSDK(app, "hsjgadjust01", "", "hsjg-aldatia", "hsjg-aldatia-key");
        // isEnabled confirms that initAdjustSDK actually started the SDK.
        assertTrue(Adjust.isEnabled());
        assertEquals("hsjgadjust01", EventLocalData.getAdjapptoken(app, true));
        assertNotEquals("hsjgadjust01", EventLocalData.getAdjapptoken(app, false));
    }
}
