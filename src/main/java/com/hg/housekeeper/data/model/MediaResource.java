/*
 * Gson target extending WXResponse with a media type, a media_id and an int created_at value.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;

public class MediaResource extends WXResponse {

    @SerializedName("type")
    public String mType;
    @SerializedName("media_id")
    public String mMediaId;
    @SerializedName("created_at")
    public int mCreatedAt;
}
