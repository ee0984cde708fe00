/*
 * Value type for one picked, taken or cropped image, identified only by its path. Items with equal
 * paths, or both null, are equal, so contains, indexOf and remove on lists of them match by path;
 * Serializable lets lists of them travel in intent extras.
 */
package com.melrilor.simple.rxpicture.bean;

import java.io.Serializable;

/**
 * A picked, taken or cropped image, by its local file path.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
