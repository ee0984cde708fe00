package com.hg.housekeeper.module.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.LaunchUtil;

/**
 * JavaScript interface of the help video page (HelpVideoActivity registers it as "onClick"): the
 * page calls {@code onClick.playVideo(url)} to play a video full screen.
 */
public class JsObject {

    /** Plays the video at the url in the app's player; an empty url does nothing. */
    @JavascriptInterface
    public void playVideo(String url) {
        // A null or empty url from the page starts no player.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Called on the WebView's JavaScript thread and without an activity at hand: the player
        // is started from the application context as a new task.
        LaunchUtil.launchActivityWithFlag(AppContext.getContext(), VideoPlayerActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK, VideoPlayerActivity.buildBundle(url));
    }
}
