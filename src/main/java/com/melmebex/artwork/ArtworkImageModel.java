package com.melmebex.artwork;

import com.google.gson.annotations.SerializedName;

/**
 * One ad of tb_artwork: a banner or a timed splash. The image file name is appended to the base
 * and artwork paths of the path configuration. A timed splash is due from its show time,
 * "yyyy-MM-dd HH:mm" in the event's time zone.
 */
public class ArtworkImageModel {

    @SerializedName("artwork_id")
    private int artworkId;
    @SerializedName("image_name")
    private String imageName;
    @SerializedName("show_time")
    private String showTime;

    public int getArtworkId() {
        return artworkId;
    }

    public String getImageName() {
        return imageName;
    }

    public String getShowTime() {
        return showTime;
    }
}
