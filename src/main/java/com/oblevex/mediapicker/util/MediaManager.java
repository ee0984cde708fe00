package com.oblevex.mediapicker.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.oblevex.mediapicker.entity.PhotoDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the photo folders read from MediaStore and which of them is selected. The first folder is
 * "all photos"; the others follow in the order of their newest photo. Call
 * {@link #loadPhotoDirectorys} off the main thread before showing the folders.
 */
public class MediaManager {

    public static final String ALL_PHOTOS_ID = "ALL";
    private static final String ALL_PHOTOS_NAME = "所有图片";

    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile MediaManager sInstance;

    private final List<PhotoDirectory> mPhotoDirectorys = new ArrayList<>();
    private int mSelectIndex;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        if (sInstance == null) {
            synchronized (MediaManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads every image of the external MediaStore, newest first, into folders, and selects the
     * "all photos" folder. Images whose file is gone are skipped.
     */
    public synchronized List<PhotoDirectory> loadPhotoDirectorys(Context context) {
        PhotoDirectory all = new PhotoDirectory(ALL_PHOTOS_ID, ALL_PHOTOS_NAME);
        // A LinkedHashMap keeps the order folders are first met. Because rows come newest first,
        // folders end up ordered by their newest photo.
        Map<String, PhotoDirectory> buckets = new LinkedHashMap<>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.SIZE + ">0", null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with an empty path or a missing file are skipped for both their own
                    // folder and "all photos".
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    String bucketId = cursor.getString(1);
                    PhotoDirectory directory = buckets.get(bucketId);
                    if (directory == null) {
                        directory = new PhotoDirectory(bucketId, cursor.getString(2));
                        buckets.put(bucketId, directory);
                    }
                    directory.addPhotoPath(path);
                    all.addPhotoPath(path);
                }
            } finally {
                cursor.close();
            }
        }
        // The old folders are dropped only after the query is done. The same list object is
        // refilled, so lists returned earlier show the new folders.
        mPhotoDirectorys.clear();
        // "All photos" is always first, even when no image was found.
        mPhotoDirectorys.add(all);
        mPhotoDirectorys.addAll(buckets.values());
        // The other folders are new objects and start unselected.
        all.setSelected(true);
        mSelectIndex = 0;
        return mPhotoDirectorys;
    }

    public List<PhotoDirectory> getPhotoDirectorys() {
        return mPhotoDirectorys;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // Only the index changes; the folders' selected flags are left as they are.
        mSelectIndex = selectIndex;
    }

    /**
     * The selected folder, or null before any folders were loaded.
     */
    public PhotoDirectory getSelectDirectory() {
        // Before any load the list is empty, so this gives null; so does any index outside the
        // list.
        if (mSelectIndex < 0 || mSelectIndex >= mPhotoDirectorys.size()) {
            return null;
        }
        return mPhotoDirectorys.get(mSelectIndex);
    }
}
