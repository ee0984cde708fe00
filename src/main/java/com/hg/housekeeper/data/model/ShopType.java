/*
 * A tree node for a shop category. Gson fills it from the JSON keys id, text and state, and the
 * children come from TreeData typed to ShopType.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.module.adapter.TreeData;

public class ShopType extends TreeData<ShopType> {
    @SerializedName("id")
    public String mId;

    @SerializedName("text")
    public String mText;

    @SerializedName("state")
    public Object mState;
}
