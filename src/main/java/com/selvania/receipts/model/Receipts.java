/*
 * One batch of receipt summaries for a directory, together with a total count. The total is its
 * own field and is not taken from the list's size, so the two can differ.
 */
package com.selvania.receipts.model;

import java.util.List;

public class Receipts {

    private String directoryId;
    private List<ReceiptSummary> receipts;
    private int total;

    public String getDirectoryId() {
        return directoryId;
    }

    public List<ReceiptSummary> getReceipts() {
        return receipts;
    }

    public int getTotal() {
        return total;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setReceipts(List<ReceiptSummary> receipts) {
        this.receipts = receipts;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
