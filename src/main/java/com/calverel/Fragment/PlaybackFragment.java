/*
 * A dialog that plays one audio file, with a play/pause button, a seek bar and labels for elapsed
 * and total time. The first tap creates a MediaPlayer and prepares it asynchronously. onPrepared
 * seeks to the bar's position and starts playback, and mRunnable then posts itself on the
 * main-thread Handler every second to move the bar. isPrepared and isPlaying decide whether a tap
 * pauses, resumes or is ignored. stopPlaying runs on completion and in onPause: it releases the
 * player and resets both flags, the bar and the label to zero.
 */
package com.calverel.Fragment;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.calverel.R;

import java.util.concurrent.TimeUnit;

/**
 * Player dialog for one voice note. Its arguments are "filename", "audioSource" (the file's URL or
 * path) and "audioDuration" in milliseconds. Playback stops when the dialog leaves the screen.
 */
public class PlaybackFragment extends DialogFragment {

    private String filename;
    private String audioSource;
    /**
     * Also the seek bar's max, so bar positions are milliseconds and pass straight to seekTo.
     */
    private int audioDuration;

    /**
     * null means no player exists; startPlaying creates it and stopPlaying releases and clears it.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Set only in onPrepared; until then the click handler calls no start or pause on the player.
     */
    private boolean isPrepared = false;
    private boolean isPlaying = false;
    private SeekBar mSeekBar;
    private ImageView mPlayButton;
    private TextView mCurrentProgressTextView;
    /**
     * Bound to the main looper, so mRunnable updates the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Moves the seek bar and the elapsed time along once a second while playing.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The check ends the loop once stopPlaying has cleared the player.
            if (mMediaPlayer != null) {
                int position = mMediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(position);
                mCurrentProgressTextView.setText(formatMillis(position));
                // Reposts itself; pausePlaying and stopPlaying remove it to end the loop.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing int argument reads as 0 and a missing string as null.
        Bundle args = getArguments();
        filename = args.getString("filename");
        audioSource = args.getString("audioSource");
        audioDuration = args.getInt("audioDuration");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar so that only the player layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback, container, false);
        ((TextView) view.findViewById(R.id.playbackFileName)).setText(filename);
        ((TextView) view.findViewById(R.id.playbackFileLength)).setText(formatMillis(audioDuration));
        mCurrentProgressTextView = view.findViewById(R.id.playbackCurrentProgress);
        mPlayButton = view.findViewById(R.id.playbackPlayButton);
        mSeekBar = view.findViewById(R.id.playbackSeekBar);
        // With max equal to the length, e.g. 95000 ms, the bar runs from 0 to 95000, and its
        // progress equals the playback position.
        mSeekBar.setMax(audioDuration);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the runnable's setProgress calls arrive with fromUser
                // false and are ignored here.
                if (fromUser) {
                    // Before the first play there is no player, so a drag only sets the start
                    // point that onPrepared seeks to.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.seekTo(progress);
                    }
                    mCurrentProgressTextView.setText(formatMillis(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the source is still being prepared are ignored.
                if (mMediaPlayer == null) {
                    startPlaying();
                } else if (isPrepared && isPlaying) {
                    pausePlaying();
                } else if (isPrepared) {
                    resumePlaying();
                }
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        // Stopping here releases the player whenever the dialog is paused or dismissed, so no
        // audio keeps playing without the dialog.
        super.onPause();
        if (mMediaPlayer != null) {
            stopPlaying();
        }
    }

    /**
     * Prepares the source without blocking, since it is usually a URL, and starts from the seek
     * bar's position. A source that can't be read leaves the dialog as it was.
     */
    private void startPlaying() {
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(audioSource);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    // Starts from wherever the user left the bar before pressing play, or from 0.
                    mp.seekTo(mSeekBar.getProgress());
                    resumePlaying();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end the player is released, so the next tap builds a fresh one that
                    // starts from 0.
                    stopPlaying();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // The partly set up player is released and cleared, so the next tap starts again from
            // scratch.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void pausePlaying() {
        // The runnable is removed first, so the bar stays at the paused position.
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.pause();
        isPlaying = false;
        mPlayButton.setImageResource(R.drawable.play_icon2);
    }

    private void resumePlaying() {
        mMediaPlayer.start();
        isPlaying = true;
        mPlayButton.setImageResource(R.drawable.pause_button_icon);
        // post starts the update loop at once instead of after one second.
        mHandler.post(mRunnable);
    }

    private void stopPlaying() {
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.release();
        mMediaPlayer = null;
        // Resetting both flags together with the null player returns the click handler to its
        // first-tap branch.
        isPrepared = false;
        isPlaying = false;
        mPlayButton.setImageResource(R.drawable.play_icon2);
        mSeekBar.setProgress(0);
        mCurrentProgressTextView.setText(formatMillis(0));
    }

    /**
     * mm:ss, as AudioListAdapter shows lengths.
     */
    private static String formatMillis(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        // E.g. 95000 ms gives 1 minute and 95 - 60 = 35 seconds, so "01:35"; minutes are not
        // capped at 59, so 3725000 ms gives "62:05".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%02d:%02d", minutes, seconds);
    }
}
