package com.hg.housekeeper.module.adapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a two-level tree shown by {@link TreeAdapter}: the server sends the children under
 * "children"; the row type (0 parent, 1 child) and the expanded flag are kept on the client only.
 *
 * @param <T> the node type itself
 */
public class TreeData<T> implements Serializable {

    /**
     * Null when the server sends no children.
     */
    @SerializedName("children")
    public List<T> mChildren;

    /** 0 a parent row, 1 a child row. */
    private transient int mType;
    /**
     * Transient fields are skipped by Gson and by Java serialization. A node that has travelled in
     * an intent comes back as a collapsed parent row (type 0).
     */
    private transient boolean mExpand;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }
}
