package org.zendatia.lectures.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.zendatia.lectures.App;
import org.zendatia.lectures.R;
import org.zendatia.lectures.player.PlaylistManager;
import org.zendatia.lectures.playlist.VideoApi;

/**
 * Video Player implemented using the {@link VideoView} that provides all the standard output
 * Media Controls from the {@link com.devbrackets.android.exomedia.ui.widget.VideoControls}
 */
public class VideoPlayerActivity extends Activity implements  MediaPlayer.OnPreparedListener,  OnPreparedListener, VideoControlsSeekListener {
    /**
     * Fixed playlist identifier; nothing in this class reads it.
     */
    public static final int PLAYLIST_ID = 6;

    /**
     * Intent extra key for the media path or URL handed to VideoView.setVideoPath.
     */
    public static final String EXTRA_URL = "EXTRA_URL";

    /**
     * The view that provides the basic media controlling capabilities, as well as
     * updates for buffering updates
     */
    protected VideoView emVideoView;


    protected PlaylistManager playlistManager;
    protected VideoApi videoApi;

    protected String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);

        retrieveExtras();
        init();
    }

    /**
     * Stop detaches this screen's VideoApi from the shared manager before telling it to stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        playlistManager.removeVideoApi(videoApi);
        playlistManager.invokeStop();
    }

    @Override
    public boolean onSeekStarted() {
        playlistManager.invokeSeekStarted();
        return true;
    }

    @Override
    public boolean onSeekEnded(long seekTime) {
        playlistManager.invokeSeekEnded(seekTime);
        return true;
    }

    /**
     * Both prepared callbacks start playback, so whichever listener type fires, the video begins
     * once ready.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        emVideoView.start();
    }

    /**
     * Retrieves and stores the information from the extras
     */
    protected void retrieveExtras() {
        url = getIntent().getExtras().getString(EXTRA_URL, "");
    }

    /**
     * Initializes the sample and retrieves references to the various
     * views and listeners
     */
    protected void init() {
        // The prepared listener is set before the path so the ready callback cannot fire before a
        // listener exists.
        emVideoView = findViewById(R.id.video_play_activity_video_view);
        emVideoView.setOnPreparedListener(this);
        emVideoView.setVideoPath(url);
        setupPlaylistManager();

    }

    @Override
    public void onPrepared() {
        emVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playlistManager.invokeStop();
    }

    /**
     * The manager is the app-wide instance from App, shared with other screens.
     */
    private void setupPlaylistManager() {
        playlistManager = App.getPlaylistManager();
    }


}
