/*
 * Fetches the install's push token in the background and stores it as gcm_token in the app's
 * preferences for the login to send. Whether the fetch succeeds or fails, it then broadcasts
 * "registrationComplete" locally, so a listener waiting on it is always released.
 */
package org.zendatia.lectures.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import org.zendatia.lectures.R;
import org.zendatia.lectures.util.Constant;

/**
 * Gets this install's push token, keeps it as gcm_token for the login, and tells the app.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            getSharedPreferences(Constant.PREFS, MODE_PRIVATE).edit().putString("gcm_token", token).apply();
        } catch (IOException e) {
            Log.d(TAG, "Failed to get a token", e);
        }
        // Sent on both paths, so receivers must not assume a token was stored.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
