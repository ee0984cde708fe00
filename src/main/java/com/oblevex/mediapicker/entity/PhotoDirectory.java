package com.oblevex.mediapicker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (MediaStore bucket) of photos: its id, name, cover (its newest photo), the photo paths
 * and whether it is the folder shown now.
 */
public class PhotoDirectory {

    private String id;
    private String name;
    private String coverPath;
    /**
     * getPhotoPaths returns this list itself, so callers see and change the same list.
     */
    private final List<String> photoPaths = new ArrayList<>();
    private boolean selected;

    public PhotoDirectory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * Adds a photo; the first one added becomes the cover.
     */
    public void addPhotoPath(String path) {
        // Photos are added newest first, so the cover is the folder's newest photo.
        if (coverPath == null) {
            coverPath = path;
        }
        photoPaths.add(path);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
