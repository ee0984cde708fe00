/*
 * Wraps a stored chat Message as the base for typed chat items. Subclasses draw themselves into a
 * ChatAdapter view holder through showMessage, using the inflate helpers below, which pick a
 * right- or left-side layout from isSelf. Nearly every accessor forwards to the wrapped Message,
 * so all state lives in that one object, and update and save persist it. For image messages,
 * cacheAndCompressLocalImage re-encodes the local file as JPEG until it fits in 2048 KB, writes it
 * to the customer's cache folder and points the media path there. writeResponseBodyToDisk streams
 * a downloaded body into the same folder.
 */
package com.hg.housekeeper.data.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.module.ui.chat.ChatAdapter;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Action1;

public abstract class AbsMessage extends BaseInfo implements Cloneable {
    /**
     * 消息主体
     */
    protected Message mMessage;

    public AbsMessage() {
        // The no-arg form starts from an empty Message so every accessor has an object to forward
        // to.
        this(new Message());
    }

    public AbsMessage(Message message) {
        // The given Message is held by reference, so changes made through this wrapper also show
        // in the caller's Message.
        this.mMessage = message;
    }

    /**
     * 显示正文
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 获取正文界面
     */
    protected LinearLayout getBubbleView(Context context, ViewGroup parent) {
        // Messages from this side (isSelf true) get the right-aligned bubble, others the left one.
        // Inflating with attachToRoot false and then calling addView appends the bubble as the
        // parent's last child and returns it already cast.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(isSelf() ? R.layout.item_message_bubble_right : R.layout.item_message_bubble_left, parent, false);
        parent.addView(view);
        return view;
    }

    /**
     * 获取图片消息体界面
     */
    protected ImageView getImageView(Context context, ViewGroup parent) {
        // Same side choice and append-to-parent steps as getBubbleView, but for the image layouts.
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(isSelf() ? R.layout.item_message_image_right : R.layout.item_message_image_left, parent, false);
        parent.addView(view);
        return view;
    }

    /**
     * 获取福利卡界面
     */
    protected LinearLayout getWelfareView(Context context, ViewGroup parent) {
        // Same pattern again for the welfare layouts. The cast to LinearLayout depends on each
        // layout's root being of that type.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(isSelf() ? R.layout.item_message_welfare_right : R.layout.item_message_welfare_left, parent, false);
        parent.addView(view);
        return view;
    }

    public String getCouponName() {
        return mMessage.getCouponName();
    }

    public void setCouponName(String couponName) {
        mMessage.setCouponName(couponName);
    }

    public String getCouponPrice() {
        return mMessage.getCouponPrice();
    }

    public void setCouponPrice(String couponPrice) {
        mMessage.setCouponPrice(couponPrice);
    }

    public int getValidType() {
        return mMessage.getValidType();
    }

    public void setValidType(int validType) {
        mMessage.setValidType(validType);
    }

    public int getValid() {
        return mMessage.getValid();
    }

    public void setValid(int valid) {
        mMessage.setValid(valid);
    }

    public String getStartTime() {
        return mMessage.getStartTime();
    }

    public void setStartTime(String startTime) {
        mMessage.setStartTime(startTime);
    }

    public String getStopTime() {
        return mMessage.getStopTime();
    }

    public void setStopTime(String stopTime) {
        mMessage.setStopTime(stopTime);
    }

    public String getJsonStr() {
        return mMessage.getJsonStr();
    }

    public void setJsonStr(String jsonStr) {
        mMessage.setJsonStr(jsonStr);
    }

    public Message getMessage() {
        return mMessage;
    }

    public boolean isSelf() {
        return mMessage.isSelf();
    }

    public int getCustomerId() {
        return mMessage.getCustomerId();
    }

    public void setCustomerId(int userId) {
        mMessage.setCustomerId(userId);
    }

    public int getReadState() {
        return mMessage.getReadState();
    }

    public void setReadState(int readState) {
        mMessage.setReadState(readState);
    }

    public String getMediaPath() {
        return mMessage.getMediaPath();
    }

    public void setMediaPath(String mediaPath) {
        mMessage.setMediaPath(mediaPath);
    }

    public String getCreateTime() {
        return mMessage.getCreateTime();
    }

    public void setCreateTime(String createTime) {
        mMessage.setCreateTime(createTime);
    }

    public MessageType getMsgType() {
        // The wrapped Message stores a raw code. This getter maps it to the enum through
        // MessageType.getMessageType, and setMsgType stores the enum's value field.
        return MessageType.getMessageType(mMessage.getMsgType());
    }

    public void setMsgType(MessageType msgType) {
        mMessage.setMsgType(msgType.value);
    }

    public String getMsgId() {
        return mMessage.getMsgId();
    }

    public void setMsgId(String msgId) {
        mMessage.setMsgId(msgId);
    }

    public String getMediaId() {
        return mMessage.getMediaId();
    }

    public void setMediaId(String mediaId) {
        mMessage.setMediaId(mediaId);
    }

    public String getThumbMediaId() {
        return mMessage.getThumbMediaId();
    }

    public void setThumbMediaId(String thumbMediaId) {
        mMessage.setThumbMediaId(thumbMediaId);
    }

    public String getThumbMediaPath() {
        return mMessage.getThumbMediaPath();
    }

    public void setThumbMediaPath(String thumbMediaPath) {
        mMessage.setThumbMediaPath(thumbMediaPath);
    }

    public String getContent() {
        return mMessage.getContent();
    }

    public void setContent(String content) {
        mMessage.setContent(content);
    }

    public int getStatus() {
        return mMessage.getStatus();
    }

    public void setStatus(int status) {
        mMessage.setStatus(status);
    }

    public void update() {
        // Persistence is handed to the wrapped Message, so only fields held there are written.
        getMessage().update();
    }

    public void save() {
        getMessage().save();
    }

    public Action1<Throwable> handleError() {
        // The returned handler shows the throwable's toString as a toast, which suits the error
        // callback of an Rx subscribe.
        return throwable -> {
            ToastUtil.showToast(throwable.toString());
        };
    }

    public Observable<String> cacheAndCompressLocalImage() {
        // Non-image messages skip all file work and emit a single null item instead of an error.
        if (getMsgType() != MessageType.IMAGE) {
            return Observable.just(null);
        }
        // The cache copy keeps the source file name but is placed in the per-customer cache folder
        // from UserManager, keyed by the customer id as a string.
        try {
            //创建文件
            File file = new File(UserManager.getInstance().getCurCacheFile(Integer.toString(getCustomerId())), FileUtils.getFileName(getMediaPath()));
            //创建文件输出流
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            //获取位图对象
            Bitmap mBitmap = BitmapFactory.decodeFile(getMediaPath());
            // Starts at full JPEG quality. The loop drops quality by 10 on each pass while the
            // integer KB size is above 2048. For example, a 3000 KB first encode is retried at 90,
            // then 80, and so on, until it fits.
            int quality = 100;
            mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            //循环判断如果压缩后图片是否大于2M,大于继续压缩
            while (output.toByteArray().length / 1024 > 2048) {
                //重置输出流
                output.reset();
                //这里压缩quality%，把压缩后的数据存放到output中
                quality -= 10;
                // The output was reset just before this call, so the next size test measures only
                // this pass's bytes.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            }
            // Recycled only after the final pass, because every pass needs the bitmap's pixels.
            mBitmap.recycle();
            LogUtil.d("压缩后图片大小：" + output.toByteArray().length / 1024);
            //将输出流写入文件
            FileOutputStream fops = new FileOutputStream(file);
            // The target file is created and written only after compression is done, in one write
            // from the in-memory buffer.
            fops.write(output.toByteArray());
            fops.flush();
            fops.close();
            output.flush();
            output.close();
            // The message now points at the compressed cache copy. Later reads of getMediaPath,
            // and the emitted value, refer to that copy, not the source image.
            setMediaPath(file.getAbsolutePath());
            return Observable.just(getMediaPath());
        } catch (Exception e) {
            // Any failure ends as a single null item, not an error signal. This includes
            // decodeFile returning no bitmap, which makes the compress call throw.
            return Observable.just(null);
        }
    }

    /**
     * 向本地缓存文件写入数据
     */
    protected String writeResponseBodyToDisk(String filename, ResponseBody body) {
        try {
            // A null body skips the copy and falls through to the final return null.
            if (body != null) {
                InputStream inputStream = body.byteStream();
                // Uses the same per-customer cache folder as the image cache. FileOutputStream
                // replaces any existing file with this name.
                File file = new File(UserManager.getInstance().getCurCacheFile(Integer.toString(getCustomerId())), filename);
                FileOutputStream outputStream = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = bis.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                outputStream.close();
                bis.close();
                inputStream.close();
                // Returns the absolute path so the caller can store it, for example as a media
                // path.
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            // An I/O failure returns null, the same as a missing body, so callers cannot tell the
            // two apart.
            return null;
        }
        return null;
    }
}
