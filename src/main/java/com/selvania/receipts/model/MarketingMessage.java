package com.selvania.receipts.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A merchant's message attached to a receipt. The image is loaded separately by imageId and is
 * not serialized.
 */
public class MarketingMessage implements Serializable {

    private String subject;
    private String text;
    private String link;
    private String imageId;
    private transient Bitmap image;

    public MarketingMessage() {
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getImageId() {
        return imageId;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
