/*
 * Checks the login and register screens through the simulated Device and its server. Good
 * credentials store the user but not the password. Server and validation messages appear on
 * screen. A stored user goes straight to MainActivity. A completed registration comes back and
 * signs in, while a taken user name keeps RegisterActivity open.
 */
package org.zendatia.lectures.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zendatia.lectures.SignedIn;
import org.zendatia.lectures.stubs.Device;
import org.zendatia.lectures.util.Constant;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Play services are absent here, so their dialog is dismissed before the login screen can be
     * used.
     */
    private static Device loginScreen() throws Exception {
        Device device = new Device();
        device.launch();
        device.command("tap button1");   // Play services' own dialog: they are missing here
        return device;
    }

    /**
     * Types both fields and taps login; any outcome, dialog or new activity, is left for the
     * caller to check.
     */
    private static Device signIn(String user, String pass) throws Exception {
        Device device = loginScreen();
        device.command("type edit_username " + user);
        device.command("type edit_password " + pass);
        device.command("tap btn_login");
        return device;
    }

    @Test
    public void goodCredentialsOpenMainAndStoreTheUser() throws Exception {
        // demo with lecture1 is a pair that the server accepts.
        Device device = signIn("demo", "lecture1");
        assertEquals(MainActivity.class, device.top().getClass());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Constant.PREFS, Context.MODE_PRIVATE);
        String user = prefs.getString("User", "");
        assertTrue(user, user.contains("\"user_name\":\"demo\""));
        // Only the user JSON is kept; the password key must be absent.
        assertFalse(prefs.contains(Constant.PASS));
        assertTrue(Device.server().requests.toString(), Device.server().requests.contains("POST /api/login"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Device device = signIn("demo", "nope");
        assertEquals(LoginActivity.class, device.top().getClass());
        // The server's own refusal text is shown on screen, and the user stays on LoginActivity.
        assertTrue(device.command("screen").contains("Wrong user name or password"));
    }

    @Test
    public void emptyPasswordShowsTheValidateDialog() throws Exception {
        // An empty password is caught locally, so the validation dialog shows and no login is
        // sent.
        Device device = signIn("demo", "");
        assertTrue(device.command("screen").contains("Please enter your password."));
        assertEquals(LoginActivity.class, device.top().getClass());
    }

    @Test
    public void storedUserGoesStraightToMain() throws Exception {
        assertEquals(MainActivity.class, SignedIn.device().top().getClass());
    }

    @Test
    public void registerReturnsTheUserAndSignsIn() throws Exception {
        Device device = loginScreen();
        device.command("tap btn_register");
        assertEquals(RegisterActivity.class, device.top().getClass());
        // The first attempt uses a 5-character password, which fails the length check.
        device.command("type edit_username newcomer");
        device.command("type edit_email newcomer@lectures.example");
        device.command("type edit_password short");
        device.command("tap btn_register");
        assertTrue(device.command("screen").contains("The password must have 7 to 15 characters."));
        // Closes the validation dialog before retyping the password.
        device.command("tap buttonDefaultPositive");
        device.command("type edit_password longer12");
        device.command("tap btn_register");
        // RegisterActivity returns the user name and password, and LoginActivity signs in with
        // them, landing on MainActivity.
        assertEquals(MainActivity.class, device.top().getClass());
        // The server now holds the new account.
        assertNotNull(Device.server().user("newcomer"));
    }

    @Test
    public void takenUserNameIsRefused() throws Exception {
        Device device = loginScreen();
        device.command("tap btn_register");
        device.command("type edit_username demo");
        device.command("type edit_email other@lectures.example");
        device.command("type edit_password lecture1");
        device.command("tap btn_register");
        // The server's refusal leaves registration open and shows its message.
        assertEquals(RegisterActivity.class, device.top().getClass());
        assertTrue(device.command("screen").contains("The user name demo is taken"));
    }
}
