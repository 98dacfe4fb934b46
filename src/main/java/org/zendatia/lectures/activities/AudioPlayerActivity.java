/*
 * Drives an audio player screen from the shared playlist manager returned by App. It seeds that
 * manager with items from the launching intent or from saved preferences, starts playback, and
 * mirrors playback state and progress into the loading bar, buttons, seek bar and time labels.
 * Listeners are registered in onResume and removed in onPause, so callbacks only reach the screen
 * while it is in the foreground. Progress callbacks set the seek bar range once per item change
 * and are ignored while the user drags the bar. When the drag ends, the chosen position is sent
 * back as a seek.
 */
package org.zendatia.lectures.activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.data.PlaylistItemChange;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.zendatia.lectures.App;
import org.zendatia.lectures.R;
import org.zendatia.lectures.base.BaseActivity;
import org.zendatia.lectures.model.Item;
import org.zendatia.lectures.player.PlaylistManager;

public class AudioPlayerActivity extends BaseActivity implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        PlaylistListener<Item>, ProgressListener {
    public static final int PLAYLIST_ID = 4;
    protected PlaylistManager playlistManager;
    /**
     * CURRENT_INDEX and POSITION are keys in the "shared_preferences" file that retrieveExtras
     * reads when the intent carries no items.
     */
    public static final String CURRENT_INDEX = "current_index";
    public static final String POSITION = "position";
    public static final String EXTRA_INDEX = "EXTRA_INDEX";
    /**
     * Start offset in milliseconds for play(); it is narrowed to int when passed on.
     */
    public long playerPosition;
    /**
     * Set on every item change so the next progress update with a positive duration fixes the seek
     * bar maximum and the duration label once.
     */
    private boolean shouldSetDuration;
    private ProgressBar loadingBar;
    private ImageView artworkView;
    private TextView currentPositionView;
    private TextView durationView;
    private SeekBar seekBar;
    private ImageButton previousButton;
    private ImageButton playPauseButton;
    private ImageButton nextButton;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private RequestManager glide;
    /**
     * True while the seek bar is being dragged; it keeps progress updates from moving the thumb
     * and label under the user's finger.
     */
    private boolean userInteracting = false;
    private int selectedIndex = 0;
    public String mCurrentTab;
    public String lastTab;
    List<Item> mMediaItems = new ArrayList<Item>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        retrieveExtras();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onTabChange(View view) {

    }

    @Override
    public void onPause() {
        super.onPause();
        playlistManager.unRegisterPlaylistListener(this);
        playlistManager.unRegisterProgressListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is fetched again here because onPause unregistered this activity; register
        // and unregister must stay paired.
        playlistManager = App.getPlaylistManager();
        playlistManager.registerPlaylistListener(this);
        playlistManager.registerProgressListener(this);
        if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
            // When something is already playing on return, a click on btn_player is simulated.
            findViewById(R.id.btn_player).performClick();
        }
        // Updates the information to the current state
        updateCurrentPlaybackInformation();
    }

    @Override
    public boolean onPlaylistItemChanged(@Nullable Item currentItem, boolean hasNext, boolean hasPrevious) {
        shouldSetDuration = true;
        // Both buttons are enabled regardless of hasNext and hasPrevious; whether they are shown
        // is decided later by loadCompleted from the current position.
        nextButton.setEnabled(true);
        previousButton.setEnabled(true);
        return true;
    }

    @Override
    public boolean onPlaybackStateChanged(@NotNull PlaybackState playbackState) {
        // The id of -1 is the same value the play/pause handler tests to decide it must seed a
        // playlist. In that case there is nothing to step through, so previous and next are
        // hidden.
        if (playlistManager == null || playlistManager.getId() == -1) {
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
        }

        switch (playbackState) {
            case RETRIEVING:
            case PREPARING: {
                restartLoading();
                break;
            }

            case PLAYING: {
                doneLoading(true);
                break;
            }

            case PAUSED: {
                doneLoading(false);
                break;
            }

            case STOPPED: {
                updatePlayPauseImage(false);
                break;
            }
        }

        return true;
    }

    @Override
    public boolean onProgressUpdated(@NotNull MediaProgress mediaProgress) {
        // The duration is applied only once it is known to be positive. For example, a 200000 ms
        // track sets the seek bar maximum to 200000 and the label to "03:20".
        if (shouldSetDuration && mediaProgress.getDuration() > 0) {
            shouldSetDuration = false;
            setDuration(mediaProgress.getDuration());
        }

        if (!userInteracting) {
            // The buffered part is shown as the secondary progress, scaled by the buffer fraction;
            // for example 200000 ms at 0.5 buffered gives 100000.
            seekBar.setSecondaryProgress((int) (mediaProgress.getDuration() * mediaProgress.getBufferPercentFloat()));
            seekBar.setProgress((int) mediaProgress.getPosition());
            currentPositionView.setText(formatTime(mediaProgress.getPosition()));
        }

        return true;
    }

    private void updateCurrentPlaybackInformation() {
        //Refreshes the state for the current item
        PlaylistItemChange<Item> currentItemChange = playlistManager.getCurrentItemChange();
        if (currentItemChange != null) {
            onPlaylistItemChanged(currentItemChange.getCurrentItem(), currentItemChange.getHasNext(), currentItemChange.getHasPrevious());
        }

        //Updates the play/pause button
        if (playlistManager.getCurrentPlaybackState() != PlaybackState.STOPPED) {
            // STOPPED is skipped here, so a stopped player keeps whatever play/pause image the
            // layout shows.
            onPlaybackStateChanged(playlistManager.getCurrentPlaybackState());
        }

        //Updates the sound position
        MediaProgress currentProgress = playlistManager.getCurrentProgress();
        if (currentProgress != null) {
            playlistManager.onProgressUpdated(currentProgress);
        }
    }

    private void retrieveExtras() {
        selectedIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        ArrayList<Item> extraMediaItems = getIntent().getParcelableArrayListExtra(Item.class.getName());
        if (extraMediaItems != null) {
            mMediaItems.addAll(extraMediaItems);
        }

        // In onCreate this runs before init, when the playlistManager field has not been assigned
        // yet. So the saved index, position and item list are used exactly when the intent brought
        // no items.
        if (playlistManager == null && mMediaItems.size() == 0) {
            SharedPreferences pref = getSharedPreferences("shared_preferences", MODE_PRIVATE);
            playerPosition = pref.getLong(POSITION, 0);
            selectedIndex = pref.getInt(CURRENT_INDEX, 0);
            mMediaItems = Item.get(this);
        }
    }

    public void prepareAlbum(List<Item> items, int position, long cursor) {
        mMediaItems.clear();
        mMediaItems.addAll(items);
        // The new list is persisted through Item.save before playback starts.
        Item.save(this, mMediaItems);
        lastTab = mCurrentTab;
        playerPosition = cursor;
        // Playback starts from the given cursor at the given position, and then the player tab is
        // opened by clicking btn_player.
        startPlaybackAuto(setupPlaylistManager(position));
        findViewById(R.id.btn_player).performClick();
    }

    private void init() {
        retrieveViews();
        setupListeners();

        glide = Glide.with(getApplicationContext());
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // If the shared manager already holds items, such as from playback started earlier, it is
        // left as is rather than reseeded.
        if (App.getPlaylistManager().getItemCount() != 0) return;

        boolean changed = setupPlaylistManager(selectedIndex);
        // setupPlaylistManager always returns true, so this always calls play from playerPosition.
        startPlayback(changed);
    }

    private void doneLoading(boolean isPlaying) {
        loadCompleted();
        updatePlayPauseImage(isPlaying);
    }

    private void updatePlayPauseImage(boolean isPlaying) {
        int imageRes = (isPlaying ? R.drawable.exomedia_ic_pause_white : R.drawable.exomedia_ic_play_arrow_white);
        playPauseButton.setImageResource(imageRes);
        // The window title follows the current item only while the tab is "tab_d_identifier".
        if ("tab_d_identifier".equals(mCurrentTab)) {
            if (playlistManager != null && playlistManager.getCurrentItem() != null) {
                setTitle(playlistManager.getCurrentItem().getTitle());
            }
        }
    }

    public void loadCompleted() {
        playPauseButton.setVisibility(View.VISIBLE);
        if (playlistManager != null) {
            // Previous is hidden on the first item and next on the last; with 5 items at position
            // 4, next is hidden and previous is shown.
            previousButton.setVisibility(playlistManager.getCurrentPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
            nextButton.setVisibility(playlistManager.getCurrentPosition() == playlistManager.getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        loadingBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides all controls and shows the spinner while an item is retrieved or prepared;
     * loadCompleted reverses this.
     */
    public void restartLoading() {
        playPauseButton.setVisibility(View.INVISIBLE);
        previousButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);

    }

    private void setDuration(long duration) {
        seekBar.setMax((int) duration);
        durationView.setText(formatTime(duration));
    }

    /**
     * Replaces the shared manager's items and start index, and sets its id to 1, which differs
     * from the -1 that other handlers test for. Always reports a change.
     */
    private boolean setupPlaylistManager(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        playlistManager = App.getPlaylistManager();
        playlistManager.setParameters(mMediaItems, selectedIndex);
        playlistManager.setId(1L);
        return true;
    }

    private void retrieveViews() {
        loadingBar = findViewById(R.id.audio_player_loading);
        artworkView = findViewById(R.id.audio_player_image);
        currentPositionView = findViewById(R.id.audio_player_position);
        durationView = findViewById(R.id.audio_player_duration);
        seekBar = findViewById(R.id.audio_player_seek);
        previousButton = findViewById(R.id.audio_player_previous);
        playPauseButton = findViewById(R.id.audio_player_play_pause);
        nextButton = findViewById(R.id.audio_player_next);
    }

    private void setupListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBarChanged());
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlistManager.invokePrevious();
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles play or pause first; if the manager still has the -1 id, the current
                // list is then loaded from index 0 and started.
                playlistManager.invokePausePlay();
                if (playlistManager.getId() == -1) {
                    boolean changed = setupPlaylistManager(0);
                    startPlaybackAuto(changed);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlistManager.invokeNext();
            }
        });
    }

    private void startPlayback(boolean changed) {
        // Play is called only when the playlist was just set up or the manager sits on a different
        // item than selectedIndex. startPlaybackAuto differs only in the boolean it passes to
        // play.
        if (changed || playlistManager.getCurrentPosition() != selectedIndex) {
            playlistManager.play((int) playerPosition, true);
        }
    }

    private void startPlaybackAuto(boolean changed) {
        if (changed || playlistManager.getCurrentPosition() != selectedIndex) {
            playlistManager.play((int) playerPosition, false);
        }
    }

    private String formatTime(long timeMs) {
        // Each unit is taken modulo the next larger one, so hours wrap at 24. For example, 3725000
        // ms gives 1 h, 2 min and 5 s, shown as "1:02:05", and 65000 ms gives "01:05".
        long totalSeconds = timeMs % 60000L / 1000L;
        long totalMinutes = timeMs % 3600000L / 60000L;
        long totalHours = timeMs % 86400000L / 3600000L;

        // The Formatter appends to the shared builder, so it must be emptied before each call or
        // earlier times would be prefixed to the result.
        formatBuilder.setLength(0);
        return totalHours > 0 ? formatter.format("%d:%02d:%02d", totalHours, totalMinutes, totalSeconds).toString() : formatter.format("%02d:%02d", totalMinutes, totalSeconds).toString();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled here.
        return false;
    }

    private class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
        /**
         * Holds the dragged position in milliseconds during a touch, and -1 otherwise.
         */
        private int seekPosition = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set by onProgressUpdated must not count as a seek, so only user changes
            // update the label and the pending position.
            if (!fromUser) return;

            seekPosition = progress;
            currentPositionView.setText(formatTime(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userInteracting = true;
            seekPosition = seekBar.getProgress();
            playlistManager.invokeSeekStarted();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userInteracting = false;
            // The seek is sent once on release, not on every move; userInteracting is cleared
            // first so progress updates resume.
            playlistManager.invokeSeekEnded(seekPosition);
            seekPosition = -1;
        }
    }


}
