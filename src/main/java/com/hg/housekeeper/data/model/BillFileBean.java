/*
 * Attachment record of a work order that adds a sign flag, a voice name and a creation time to
 * FileBean. loadVoice turns mFileUrl into a local path in three steps. It uses the URL itself if
 * it is an existing file, otherwise a cache file named after the URL-encoded URL, otherwise it
 * downloads the file into that same cache name.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.utils.CommonUtil;
import com.zt.baseapp.utils.FileUtils;

import java.io.File;
import java.net.URLEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 保存的字段
 */

public class BillFileBean extends FileBean {
    @SerializedName("issign")
    public int mIssign;
    @SerializedName("voicename")
    public String mName;
    @SerializedName("createtime")
    public String mCreatetime;

    public BillFileBean(int typeid, String fileurl, int isSign) {
        super(typeid, fileurl);
        mIssign = isSign;
    }

    public BillFileBean() {
    }

    /**
     * The lookup and any download run on the io scheduler, and the path is delivered on the
     * Android main thread. URLEncoder.encode turns the whole URL into one flat file name, so the
     * same URL always maps to the same cache file.
     */
    public Observable<String> loadVoice() {
        return Observable.just(mFileUrl).flatMap(voiceUrl -> {
            if (FileUtils.isFileExists(voiceUrl)) {
                return Observable.just(voiceUrl);
            } else if (FileUtils.isFileExists(new File(UserManager.getInstance().getCurCacheFile(), URLEncoder.encode(mFileUrl)).getAbsolutePath())) {
                return Observable.just(new File(UserManager.getInstance().getCurCacheFile(), URLEncoder.encode(mFileUrl)).getAbsolutePath());
            } else {
                // On a cache miss, the real URL comes from CommonUtil.getRealFileUrl, and the
                // stream emits whatever FileUtils.writeResponseBodyToFile returns for the cache
                // path.
                return DataManager.getInstance().download(CommonUtil.getRealFileUrl(mFileUrl)).map(responseBody -> FileUtils.writeResponseBodyToFile(new File(UserManager.getInstance().getCurCacheFile(), URLEncoder.encode(mFileUrl)).getAbsolutePath(), responseBody));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
