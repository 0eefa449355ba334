/*
 * Serializable short form of a receipt used by list rows: id, directory id, merchant, note,
 * purchase date and total price. Beyond plain accessors, it offers a purchase date floored to the
 * start of its month.
 */
package com.selvania.receipts.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class ReceiptSummary implements Serializable {

    private String directoryId;
    private Merchant merchant;
    private String note;
    private Date purchaseDate;
    private Price totalPrice;
    private String receiptId;

    public String getDirectoryId() {
        return directoryId;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public String getNote() {
        return note;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * Year and month are read in the default time zone, then clear() unsets every field, so the
     * rebuilt date falls on the 1st of that month at midnight. A purchase late on the 17th becomes
     * the 1st at 00:00, so every receipt of a month shares one value. A null purchase date throws
     * from setTime.
     */
    public Date getPurchaseDateWithDayAndTimeFloored() {
        // Keep only month and year of the purchase date (day and time cleared) for sections.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getPurchaseDate());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        calendar.clear();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return calendar.getTime();
    }

    public String getReceiptId() {
        return receiptId;
    }

    public Price getTotalPrice() {
        return totalPrice;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public void setTotalPrice(Price totalPrice) {
        this.totalPrice = totalPrice;
    }

}
