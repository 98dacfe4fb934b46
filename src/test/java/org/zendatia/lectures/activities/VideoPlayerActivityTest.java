/*
 * Opens an mp4 lecture from the Videos list and checks that it plays in
 * FullScreenVideoPlayerActivity with the lecture's URL. It then starts the shared audio playlist
 * on the saved list and checks that leaving the video screen with back stops that playlist.
 */
package org.zendatia.lectures.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zendatia.lectures.App;
import org.zendatia.lectures.R;
import org.zendatia.lectures.SignedIn;
import org.zendatia.lectures.model.Item;
import org.zendatia.lectures.player.PlaylistManager;
import org.zendatia.lectures.stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void mp4RowPlaysFullScreenUntilLeft() throws Exception {
        Device device = SignedIn.device();
        PlaylistManager manager = App.getPlaylistManager();
        // Home row 1 is Videos, its row 0 is Science, and Science's row 1 is the mp4 lecture.
        device.command("row 1");
        device.command("row 0");
        device.command("row 1");

        assertEquals(FullScreenVideoPlayerActivity.class, device.top().getClass());
        assertEquals("https://media.lectures.example/science/stars.mp4",
                device.top().getIntent().getStringExtra(VideoPlayerActivity.EXTRA_URL));
        // VideoView keeps its MediaPlayer in a private field, read here by reflection to check
        // real playback.
        MediaPlayer video = ReflectionHelpers.getField(device.top().findViewById(R.id.video_play_activity_video_view), "mediaPlayer");
        assertTrue(video.isPlaying());
        manager.setParameters(Item.get(RuntimeEnvironment.getApplication()), 0);   // the list that the row saved
        // The audio manager is made to play, so the back step below can show that leaving the
        // video stops it.
        manager.play(0, false);
        device.settle();
        assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState());

        device.command("back");
        assertEquals(MainActivity.class, device.top().getClass());
        // Back returns to MainActivity and the manager ends STOPPED, not merely paused.
        assertEquals(PlaybackState.STOPPED, manager.getCurrentPlaybackState());
    }
}
