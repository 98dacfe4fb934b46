/*
 * Flips the notification setting twice, checking both the row label and the server's stored
 * "notice" value, then opens About us and checks the page it loads.
 */
package org.zendatia.lectures.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zendatia.lectures.R;
import org.zendatia.lectures.SignedIn;
import org.zendatia.lectures.stubs.Device;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void notificationsFlipAndAboutShows() throws Exception {
        Device device = SignedIn.device();
        device.command("tap btn_setting");
        // With nothing stored, notifications show as on.
        assertTrue(device.command("screen").contains("  row 0: Notifications: on\n  row 1: About us\n"));
        device.command("row 0");
        assertTrue(device.command("screen").contains("  row 0: Notifications: off\n"));
        // Turning them off stores notice 0 for demo on the server; turning them on again stores 1.
        assertEquals(0, Device.server().user("demo").get("notice").getAsInt());
        device.command("row 0");
        assertEquals(1, Device.server().user("demo").get("notice").getAsInt());

        device.command("row 1");
        assertEquals("About us", device.top().getTitle().toString());
        WebView webView = device.top().findViewById(R.id.webview);
        // About us loads the bundled about.html from the app's assets.
        assertEquals("file:///android_asset/about.html", shadowOf(webView).getLastLoadedUrl());
    }
}
