package com.selvania.receipts.model;

/**
 * Request body for adding a note to a receipt.
 */
public class ReceiptNote {

    private String note;

    public ReceiptNote() {
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
