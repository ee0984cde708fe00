package com.hg.housekeeper.module.widge.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * Full-screen style video player that plays one file over and over. A tap is reported to the
 * OnTabListener; long clicks go to the usual OnLongClickListener.
 */
public class LoopVideoView extends VideoView {

    public interface OnTabListener {
        void onTab(View view);
    }

    public LoopVideoView(Context context) {
        super(context);
    }

    public LoopVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts playing the video at path (a file path or URL), looping it.
     */
    public void play(String path) {
        // Set before setVideoPath, which starts preparing the file. Each call to play replaces the
        // previous prepared listener.
        setOnPreparedListener(mp -> {
            // Looping is set on the MediaPlayer, so the clip restarts by itself without a
            // completion callback.
            mp.setLooping(true);
            start();
        });
        setVideoPath(path);
    }

    public void setOnTabListener(OnTabListener listener) {
        // A null listener clears the click listener instead of wrapping null.
        setOnClickListener(listener == null ? null : listener::onTab);
    }

    /**
     * Stops playback and releases the player; call from the activity's onDestroy.
     */
    public void onDestroy() {
        stopPlayback();
    }
}
