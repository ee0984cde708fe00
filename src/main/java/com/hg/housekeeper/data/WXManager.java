/*
 * Holds one shared, cached official-account token and sends chat messages through DataManager.
 * getTokenObservable fetches the token only when none is cached and login info exists, while
 * refreshToken always fetches; both store the result in mWXToken, which getSimpleWXToken reads
 * without blocking. sendMessage picks a path by message type: image, voice and video upload the
 * file first and then send the returned media id, text sends its content directly, and coupons
 * send the message's JSON string. Each send returns an Observable, so nothing happens until it is
 * subscribed.
 */
package com.hg.housekeeper.data;

import android.text.TextUtils;

import com.hg.housekeeper.data.model.AbsMessage;
import com.hg.housekeeper.data.model.MessageType;
import com.hg.housekeeper.data.model.WXToken;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.FileUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 微信数据管理中枢
 */
public class WXManager {

    /**
     * Null until a token fetch emits; it is written inside doOnNext callbacks, on whatever thread
     * emits the token.
     */
    private WXToken mWXToken;//公众号凭证

    /**
     * The JVM creates INSTANCE when the holder class is first used, which happens on the first
     * getInstance call.
     */
    private static class WXManagerHolder {
        private static WXManager INSTANCE = new WXManager();
    }

    public static synchronized WXManager getInstance() {
        return WXManagerHolder.INSTANCE;
    }

    /**
     * 获取凭证
     */
    public Observable<WXToken> getTokenObservable() {
        // just() reads mWXToken when this method is called, not at subscription, so a token cached
        // in between is not seen and another fetch runs.
        return Observable.just(mWXToken)
                .flatMap(wxToken -> {
                    // Fetches only when nothing is cached and login info exists; when logged out,
                    // the stream emits the null token unchanged.
                    if (wxToken == null && UserManager.getInstance().getSimpleLoginInfo() != null) {
                        return DataManager.getInstance().getWXToken(false).doOnNext(tokenObservable -> mWXToken = tokenObservable);
                    }
                    return Observable.just(wxToken);
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取凭证
     *
     * @return String
     */
    public String getSimpleWXToken() {
        // Returns an empty string, never null, when no token is cached, for example before the
        // first fetch.
        return mWXToken != null ? mWXToken.mAccessToken : "";
    }

    /**
     * 凭证刷新
     */
    public Observable<WXToken> refreshToken() {
        // Passes true where the lazy path passes false, and replaces the cached token with
        // whatever value is emitted.
        return DataManager.getInstance().getWXToken(true)
                .doOnNext(tokenObservable -> mWXToken = tokenObservable);
    }

    public Observable<Response> sendMessage(int talkType, String openid, AbsMessage message) {
        Observable<Response> voidObservable;
        // A null message type throws NullPointerException at this enum switch; any unlisted type
        // falls back to sending text.
        switch (message.getMsgType()) {
            case TEXT:
                voidObservable = sendTextMessage(talkType, message.getCustomerId(), message.getContent(), openid);
                break;
            case IMAGE:
                voidObservable = sendImageMessage(talkType, message.getCustomerId(), message.getMediaPath(), openid);
                break;
            case VOICE:
                voidObservable = sendVoiceMessage(talkType, message.getCustomerId(), message.getMediaPath(), openid);
                break;
            case VIDEO:
                voidObservable = sendVideoMessage(talkType, message.getCustomerId(), message.getMediaPath(), openid);
                break;
            case COUPON:
                // The coupon path ignores talkType, customerId and openid and sends only the
                // message's JSON string.
                voidObservable = sendCoupon(message.getJsonStr());
                break;
            default:
                voidObservable = sendTextMessage(talkType, message.getCustomerId(), message.getContent(), openid);
                break;
        }
        return voidObservable;
    }

    private Observable<Response> sendCoupon(String strJson) {
        return DataManager.getInstance().sendCoupon(strJson);
    }

    private Observable<Response> sendVideoMessage(int talkType, int customerId, String videoPath, String openid) {
        // Uploads first, then sends the returned media id; a null or empty id becomes
        // ErrorThrowable 65792 and nothing is sent.
        return DataManager.getInstance().uploadMedia(MessageType.VIDEO, FileUtils.getFileByPath(videoPath))
                .flatMap(wxMediaResponse -> TextUtils.isEmpty(wxMediaResponse.mMediaId)
                        ? Observable.error(new ErrorThrowable(65792, "上传失败,请重试!"))
                        : DataManager.getInstance().sendMessage(talkType, customerId, MessageType.VIDEO, null, wxMediaResponse.mMediaId, null, null, openid));
    }

    public Observable<Response> sendImageMessage(int talkType, int customerId, String imagePath, String openid) {
        return DataManager.getInstance().uploadMedia(MessageType.IMAGE, FileUtils.getFileByPath(imagePath))
                .flatMap(wxMediaResponse -> TextUtils.isEmpty(wxMediaResponse.mMediaId)
                        ? Observable.error(new ErrorThrowable(65792, "上传失败,请重试!"))
                        : DataManager.getInstance().sendMessage(talkType, customerId, MessageType.IMAGE, null, wxMediaResponse.mMediaId, null, null, openid));
    }

    public Observable<Response> sendVoiceMessage(int talkType, int customerId, String voicePath, String openid) {
        return DataManager.getInstance().uploadMedia(MessageType.VOICE, FileUtils.getFileByPath(voicePath))
                .filter(mediaResource -> mediaResource.mMediaId != null)
                .flatMap(wxMediaResponse -> TextUtils.isEmpty(wxMediaResponse.mMediaId)
                        ? Observable.error(new ErrorThrowable(65792, "上传失败,请重试!"))
                        : DataManager.getInstance().sendMessage(talkType, customerId, MessageType.VOICE, null, wxMediaResponse.mMediaId, null, null, openid));
    }

    private Observable<Response> sendTextMessage(int talkType, int customerId, String content, String openid) {
        // Text sends carry content but pass null for the media id, unlike the upload paths.
        return DataManager.getInstance().sendMessage(talkType, customerId, MessageType.TEXT, content, null, null, null, openid);
    }
}
