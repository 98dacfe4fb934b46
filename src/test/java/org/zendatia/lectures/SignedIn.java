/*
 * Builds the device state of an already signed-in app, as a starting point for screen tests.
 */
package org.zendatia.lectures;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.zendatia.lectures.stubs.Device;
import org.zendatia.lectures.util.Constant;

/** The app started by the stored user demo, as LoginActivity leaves it after a sign-in. */
public class SignedIn {
    public static Device device() throws Exception {
        // The stored user JSON and user name are written before launch, so the app finds a user
        // and skips the login screen; no password is stored.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.PREFS, Context.MODE_PRIVATE).edit()
                .putString("User", "{\"user_name\":\"demo\"}").putString(Constant.USER, "demo").commit();
        Device device = new Device();
        device.launch();
        return device;
    }
}
