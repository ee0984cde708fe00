/*
 * Renders an image chat message. showMessage places an ImageView in the holder's container, loads
 * it with Glide, and opens FullImageActivity on tap. When no media path is stored, the image is
 * first fetched by media id on an IO thread and written to disk as the media id plus ".jpg". The
 * resulting path is saved on the message before the image is shown on the main thread.
 */
package com.hg.housekeeper.data.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.FullImageActivity;
import com.hg.housekeeper.module.ui.chat.ChatAdapter;
import com.hg.housekeeper.network.ResponseHandle;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.utils.LaunchUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageMessage extends AbsMessage {

    public ImageMessage() {
        super();
        setMsgType(MessageType.IMAGE);
    }

    /**
     * Unlike the no-argument constructor, this one does not call setMsgType.
     */
    public ImageMessage(Message message) {
        super(message);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        ImageView imageView = getImageView(context, holder.rlContainer);
        showImage(imageView);
        imageView.setOnClickListener(view -> {
            // The path is read at tap time, so a tap before the download finishes does nothing.
            if (!TextUtils.isEmpty(getMediaPath())) {
                LaunchUtil.launchActivity(context, FullImageActivity.class, FullImageActivity.buildBundle(getMediaPath()));
                // The context must be an Activity here, or this cast throws ClassCastException.
                ActivityAnimation.AnimLarger((Activity) context);
            }
        });
    }

    private void showImage(ImageView imageView) {
        if (TextUtils.isEmpty(getMediaPath())) {
            // If the chain still ends in an error after ResponseHandle's resume and retry
            // handling, the image view is left as it is.
            DataManager.getInstance().getMediaResource(getMediaId())
                    .map(responseBody -> writeResponseBodyToDisk(getMediaId()+".jpg",responseBody))
                    .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                    .retryWhen(ResponseHandle.retryAndRefreshToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> {
                        // Storing the path and updating the wrapped message lets later calls skip
                        // the download and load from disk.
                        setMediaPath(path);
                        getMessage().update();
                        Glide.with(imageView.getContext()).load(getMediaPath()).into(imageView);
                    }, throwable -> {
                    });
        }else {
            Glide.with(imageView.getContext()).load(getMediaPath()).into(imageView);
        }
    }
}
