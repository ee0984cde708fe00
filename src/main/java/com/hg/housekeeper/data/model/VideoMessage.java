/*
 * Chat message type for video: it shows a thumbnail with a play icon and, on tap, opens
 * VideoPlayerActivity, downloading the file first when needed. The thumbnail and the video share
 * one pipeline. getMediaResource runs on an io thread and writeResponseBodyToDisk saves the body
 * as the media id plus an extension. Back on the main thread the returned path is stored on the
 * message and saved with getMessage().update(). A non-empty stored path means the local file is
 * used and the network is skipped.
 */
package com.hg.housekeeper.data.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.VideoPlayerActivity;
import com.hg.housekeeper.module.ui.chat.ChatAdapter;
import com.hg.housekeeper.network.ResponseHandle;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.LaunchUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoMessage extends AbsMessage {
    /**
     * Marks a newly built message as VIDEO; the Message-wrapping constructor leaves the type to
     * AbsMessage.
     */
    public VideoMessage() {
        setMsgType(MessageType.VIDEO);
    }

    public VideoMessage(Message message) {
        super(message);
    }

    /**
     * The thumbnail first shows the defaut_image placeholder, which loadThumbVideoImage replaces
     * once Glide loads the local file.
     */
    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        ImageView imageView = getImageView(context, viewHolder.rlContainer);
        imageView.setImageResource(R.drawable.defaut_image);
        loadThumbVideoImage(imageView);

        ImageView imgPlay = new ImageView(context);
        imgPlay.setImageResource(R.drawable.iv_play);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgPlay.setLayoutParams(params);

        // The thumbnail, not the icon, takes the click; imgPlay goes along so loadVideo can swap
        // it for a spinner during the download.
        imageView.setOnClickListener(v -> loadVideo(context, viewHolder.rlContainer, imgPlay));
        viewHolder.rlContainer.addView(imgPlay);
    }

    /**
     * Example: with no stored path and a media id of 42, a spinner replaces the icon, the file is
     * saved as 42.mp4, and the player opens on that path.
     */
    private void loadVideo(Context context, RelativeLayout container, ImageView imgPlay) {
        // 未下载
        if (TextUtils.isEmpty(getMediaPath())) {
            ProgressBar pb = new ProgressBar(context);
            pb.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading_chat));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AutoUtils.getPercentWidthSize(100), AutoUtils.getPercentWidthSize(100));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(pb, params);

            // Guarded because a second tap during a running download finds the icon already
            // detached, so only another spinner is added.
            if (imgPlay.getParent() == container) {
                container.removeView(imgPlay);
            }

            // After a successful download the path is stored and persisted, so later taps take the
            // else branch and skip the network. On error the spinner is removed and
            // the play icon is restored so the download can be tried again.
            DataManager.getInstance().getMediaResource(getMediaId())
                    .map(response -> writeResponseBodyToDisk(getMediaId() + ".mp4", response))
                    .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                    .retryWhen(ResponseHandle.retryAndRefreshToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // The path is set before update() so the saved record holds it, and before
                        // buildBundle reads it back.
                        setMediaPath(s);
                        getMessage().update();
                        LaunchUtil.launchActivity(context, VideoPlayerActivity.class, VideoPlayerActivity.buildBundle(getMediaPath()));
                    }, throwable -> {
                        container.removeView(pb);
                        container.addView(imgPlay);
                    }, () -> {
                        // This runs only on completion, never on error; the error handler above
                        // swaps the spinner back for the play icon on the failure path.
                        container.removeView(pb);
                        container.addView(imgPlay);
                    });
        } else {
            LaunchUtil.launchActivity(context, VideoPlayerActivity.class, VideoPlayerActivity.buildBundle(getMediaPath()));
        }
    }

    private void loadThumbVideoImage(final ImageView imageView) {
        if (TextUtils.isEmpty(getThumbMediaPath())) {
            // The error handler is empty: a failed download keeps the placeholder and leaves the
            // path empty, so the next showMessage tries again.
            DataManager.getInstance().getMediaResource(getThumbMediaId())
                    .map(response -> writeResponseBodyToDisk(getThumbMediaId() + ".jpg", response))
                    .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                    .retryWhen(ResponseHandle.retryAndRefreshToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // Set first because the Glide call reads the path back from the message.
                        setThumbMediaPath(s);
                        getMessage().update();
                        Glide.with(imageView.getContext()).load(getThumbMediaPath()).into(imageView);
                    }, throwable -> {
                    });
        } else {
            Glide.with(imageView.getContext()).load(getThumbMediaPath()).into(imageView);
        }
    }
}
