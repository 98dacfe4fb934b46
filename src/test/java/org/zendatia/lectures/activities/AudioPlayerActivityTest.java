/*
 * Drives the audio player through the simulated Device: it plays an mp3 lecture opened from a
 * category, checks next, previous and pause on the shared PlaylistManager, and checks that a saved
 * list comes back paused at its saved index on the next start.
 */
package org.zendatia.lectures.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zendatia.lectures.App;
import org.zendatia.lectures.R;
import org.zendatia.lectures.SignedIn;
import org.zendatia.lectures.model.Item;
import org.zendatia.lectures.player.PlaylistManager;
import org.zendatia.lectures.stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {

    /**
     * Reads the text of a TextView on the top activity.
     */
    private static String text(Device device, int id) {
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }

    @Test
    public void mp3RowPlaysInThePlayerTab() throws Exception {
        // Home row 0 is Audios, its row 0 is History, and History's row 1 is The Middle Ages, an
        // mp3 lecture.
        Device device = SignedIn.device();
        device.command("row 0");
        device.command("row 0");
        device.command("row 1");
        PlaylistManager manager = App.getPlaylistManager();
        // Playing switches MainActivity to the player tab, titled with the lecture.
        assertTrue(device.command("screen").startsWith("== The Middle Ages (MainActivity)\naudio_player_image"));
        assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState());
        // The list holds History's two lectures, not its subcategory.
        assertEquals(2, manager.getItemCount());
        assertEquals("10:00", text(device, R.id.audio_player_duration));
        // Two settles let playback advance, so the position is no longer 00:00.
        device.settle();
        device.settle();
        assertNotEquals("00:00", text(device, R.id.audio_player_position));

        // Next moves to the list's other lecture and keeps playing; previous moves back.
        device.command("tap audio_player_next");
        assertEquals("The Industrial Revolution", manager.getCurrentItem().getTitle());
        assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState());
        device.command("tap audio_player_previous");
        assertEquals("The Middle Ages", manager.getCurrentItem().getTitle());
        device.command("tap audio_player_play_pause");
        assertEquals(PlaybackState.PAUSED, manager.getCurrentPlaybackState());
        device.command("tap audio_player_play_pause");
        assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState());
    }

    @Test
    public void savedListComesBackPaused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two saved lectures; index 1 points at "Two".
        List<Item> saved = new Gson().fromJson("[{\"id\":\"1\",\"title\":\"One\",\"link\":\"https://m.example/1.mp3\"},"
                + "{\"id\":\"2\",\"title\":\"Two\",\"link\":\"https://m.example/2.mp3\"}]", new TypeToken<List<Item>>() {
        }.getType());
        Item.save(context, saved);
        // The index goes into the file named "shared_preferences", under AudioPlayerActivity's
        // key, ready for the player to read at start.
        context.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE).edit().putInt(AudioPlayerActivity.CURRENT_INDEX, 1).commit();

        SignedIn.device();
        PlaylistManager manager = App.getPlaylistManager();
        assertEquals(2, manager.getItemCount());
        assertEquals("Two", manager.getCurrentItem().getTitle());
        // A restored list is loaded but not started.
        assertEquals(PlaybackState.PAUSED, manager.getCurrentPlaybackState());
    }
}
