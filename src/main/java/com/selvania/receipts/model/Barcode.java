package com.selvania.receipts.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A receipt's barcode. The image is rendered by the API on demand and is not serialized.
 */
public class Barcode implements Serializable {

    private String type;
    private String value;
    private String displayValue;
    private transient Bitmap image;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
