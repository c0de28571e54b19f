/*
 * Asks NPSPBillingItem for two products in sandbox mode and checks that the callback reports
 * success with the products as a JSON array, in request order.
 */
package com.aldatia.niceplaysp.samsungiap;

import android.app.Activity;

import com.aldatia.PayScreen;
import com.pelsarix.hsjg.xlcw.AppRunner;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

@RunWith(AppRunner.class)
public class NPSPBillingItemTest {

    @Test
    public void theStoresProductsComeAsJson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // answer[0] holds the flag and message and answer[1] the item list; runUntil polls
        // answer[0] because the callback arrives asynchronously.
        String[] answer = new String[2];
        NPSPBillingItem billingItem = new NPSPBillingItem();
        billingItem.setSandboxMode(true);
        billingItem.getSPBillingData(activity, new String[]{"gem_60", "gem_300"}, (isSuccess, itemList, errMsg) -> {
            answer[0] = isSuccess + " " + errMsg;
            answer[1] = itemList;
        });
        PayScreen.runUntil(() -> answer[0] != null);

        // isSuccess prints as 1, so a success reads "1 Success".
        assertEquals("1 Success", answer[0]);
        JSONArray products = new JSONArray(answer[1]);
        assertEquals(2, products.length());
        assertEquals("gem_60", products.getJSONObject(0).getString("mItemId"));
        assertEquals("gem_300", products.getJSONObject(1).getString("mItemId"));
    }
}
