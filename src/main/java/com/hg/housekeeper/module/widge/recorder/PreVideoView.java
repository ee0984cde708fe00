package com.hg.housekeeper.module.widge.recorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView for previewing a recorded clip, with looping that can be switched on once (or
 * before) the clip is prepared.
 */
public class PreVideoView extends VideoView {
    private MediaPlayer mPlayer;
    private boolean mLooping;

    public PreVideoView(Context context) {
        super(context);
        // The wrapper is installed even with no caller listener, so the prepared player is always
        // captured.
        setOnPreparedListener(null);
    }

    public PreVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(null);
    }

    public PreVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnPreparedListener(null);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // The prepared player is kept so that setLooping can reach it.
        super.setOnPreparedListener(mp -> {
            mPlayer = mp;
            // Applies a looping choice made before the clip was prepared.
            mp.setLooping(mLooping);
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    @Override
    public void setVideoPath(String path) {
        // A new path prepares a new player, so the old one is forgotten until the next onPrepared.
        mPlayer = null;
        super.setVideoPath(path);
    }

    @Override
    public void stopPlayback() {
        mPlayer = null;
        super.stopPlayback();
    }
}
