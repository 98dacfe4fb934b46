/*
 * Runs RegistrationIntentService twice under Robolectric and checks its effects through shared
 * preferences and a local broadcast. The first run must store a non-empty token under gcm_token in
 * Constant.PREFS and send one registrationComplete broadcast. The second run must leave that
 * stored token unchanged.
 */
package org.zendatia.lectures.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zendatia.lectures.util.Constant;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void storesTheTokenAndBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        // The receiver below fills this list. It is read right after the first handleIntent, so
        // the test needs the broadcast delivered by the time that call returns.
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("registrationComplete"));

        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
        String token = context.getSharedPreferences(Constant.PREFS, Context.MODE_PRIVATE).getString("gcm_token", "");
        assertFalse(token.isEmpty());
        assertEquals(1, received.size());

        // The test's application keeps its preferences between the two runs, so this run sees the
        // first token. The broadcast from this run is not counted.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
        assertEquals(token, context.getSharedPreferences(Constant.PREFS, Context.MODE_PRIVATE).getString("gcm_token", ""));
    }
}
