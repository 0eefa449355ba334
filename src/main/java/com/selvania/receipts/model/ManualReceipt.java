/*
 * Serializable model of a receipt the user enters: the merchant as free text, a target directory
 * id, price, purchase date, description, and an attached file's URI and content type. Besides
 * plain accessors it offers the purchase date as a fixed-pattern string and a toString listing
 * every field.
 */
package com.selvania.receipts.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ManualReceipt implements Serializable {

    private String merchant;
    private String directoryId;
    private Price price;
    /**
     * Starts at the moment the object is created, so a receipt saved without a chosen date carries
     * that time.
     */
    private Date purchaseDate = new Date();
    private String description;
    private String fileURI;
    private String contentType;

    public ManualReceipt() {
    }

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public String getDirectoryId() {
        return directoryId;
    }

    public String getFileURI() {
        return fileURI;
    }

    public String getMerchant() {
        return merchant;
    }

    public Price getPrice() {
        return price;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * Yields a four-digit year, two-digit month and two-digit day joined by hyphens, in the
     * default locale and time zone. A new SimpleDateFormat per call avoids sharing that
     * non-thread-safe class, and a null purchase date throws.
     */
    @SuppressLint("SimpleDateFormat")
    public String getPurchaseDateFormatted() {
        return new SimpleDateFormat("yyyy-MM-dd").format(getPurchaseDate());
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setFileURI(String fileURI) {
        this.fileURI = fileURI;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public String toString() {
        // description is printed without quotes, unlike the other string fields.
        return "ManualReceipt{" +
                "merchant='" + merchant + '\'' +
                ", directoryId='" + directoryId + '\'' +
                ", price=" + price +
                ", purchaseDate=" + purchaseDate +
                ", description=" + description +
                ", fileURI='" + fileURI + '\'' +
                ", contentType='" + contentType + '\'' +
                '}';
    }
}
