package com.melrilor.simple.rxpicture.bean;

import java.io.File;
import java.io.Serializable;

/**
 * A picked, taken or cropped image: its local file path, and its name.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;
    private final String name;

    public ImageItem(String path) {
        this.path = path;
        this.name = path == null ? null : new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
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
