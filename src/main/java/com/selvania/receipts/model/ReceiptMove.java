/*
 * Carries a source directory id, a destination directory id and the ids of the receipts to move
 * between them. Unlike the other models in this package, it does not implement Serializable.
 */
package com.selvania.receipts.model;

import java.util.List;

public class ReceiptMove {

    private String fromDirectoryId;
    private List<String> receiptIds;
    private String toDirectoryId;

    public String getFromDirectoryId() {
        return fromDirectoryId;
    }

    public List<String> getReceiptIds() {
        return receiptIds;
    }

    public String getToDirectoryId() {
        return toDirectoryId;
    }

    public void setFromDirectoryId(String fromDirectoryId) {
        this.fromDirectoryId = fromDirectoryId;
    }

    public void setReceiptIds(List<String> receiptIds) {
        this.receiptIds = receiptIds;
    }

    public void setToDirectoryId(String toDirectoryId) {
        this.toDirectoryId = toDirectoryId;
    }
}
