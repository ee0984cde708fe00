package com.hg.housekeeper.module.ui.chat;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zt.baseapp.utils.LogUtil;

/**
 * One shared player for voice clips: one clip plays at a time, and the listener of the clip that
 * plays is told when its playback ends (finished, stopped, replaced by another clip or listener).
 */
public class MediaUtil {

    /** Told when the playback it was set for ends. */
    public interface EventListener {
        void onStop();
    }

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile MediaUtil sInstance;

    private MediaPlayer mPlayer;
    private EventListener mEventListener;

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        if (sInstance == null) {
            synchronized (MediaUtil.class) {
                if (sInstance == null) {
                    sInstance = new MediaUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sets the listener of the current or next playback. A listener it replaces while a clip
     * plays is told that its playback has ended.
     */
    public void setEventListener(EventListener listener) {
        // The same listener set again is not told anything.
        if (mEventListener != null && mEventListener != listener && isPlaying()) {
            mEventListener.onStop();
        }
        mEventListener = listener;
    }

    /** Plays the file at the path, ending what plays now. */
    public void play(String path) {
        // Ends the current clip without calling the listener, even when the path turns out to be
        // empty.
        release();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Completion and errors both go through stop, which releases the player and tells the
            // listener.
            player.setOnCompletionListener(mp -> stop());
            player.setOnErrorListener((mp, what, extra) -> {
                stop();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // prepare is synchronous and blocks the calling thread until the file is ready.
            player.prepare();
            player.start();
            // Kept only once start succeeded, so a failure leaves mPlayer null.
            mPlayer = player;
        } catch (Exception e) {
            LogUtil.e(e.toString());
            player.release();
            // A clip that fails to start tells its listener as well, so its display ends.
            notifyStop();
        }
    }

    /** Ends the playback, if any, and tells its listener. */
    public void stop() {
        // Read before release sets mPlayer to null.
        boolean wasPlaying = mPlayer != null;
        release();
        if (wasPlaying) {
            notifyStop();
        }
    }

    public boolean isPlaying() {
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Length of the clip at the path in milliseconds; 0 when it cannot be read. */
    public long getDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            // getDuration returns -1 when the length is unknown, and that becomes 0.
            return Math.max(player.getDuration(), 0);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return 0;
        } finally {
            // The probe player is released on success and on failure alike.
            player.release();
        }
    }

    private void release() {
        if (mPlayer != null) {
            try {
                // stop throws in some states, and release must still follow.
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void notifyStop() {
        if (mEventListener != null) {
            mEventListener.onStop();
        }
    }
}
