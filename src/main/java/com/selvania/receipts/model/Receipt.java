/*
 * Serializable model of a full receipt: merchant, total price, payments, line items, header and
 * footer texts, barcode, marketing message, note, tags, order and terminal identifiers, and
 * purchase time. Every member is a field with a plain getter and setter. No method derives or
 * checks anything, so any consistency between fields rests with whoever fills the object. List
 * rows use the smaller ReceiptSummary instead.
 */
package com.selvania.receipts.model;

import com.selvania.core.network.model.TagDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Receipt implements Serializable {

    private Barcode barcode;
    private List<String> footerTexts;
    private List<String> headerTexts;
    /**
     * Primitive, so it is false when never set, while every other field starts as null.
     */
    private boolean legalReceipt;
    private MarketingMessage marketingMessage;
    private Merchant merchant;
    private String note;
    private String orderNumber;
    /**
     * Each Payment carries its own Price; nothing checks that the payments add up to price.
     */
    private List<Payment> payments;
    private Price price;
    private String receiptId;
    private String terminalId;
    /**
     * Kept beside purchaseDateTimeString; the two are set independently, and nothing here converts
     * one into the other.
     */
    private Date purchaseDate;
    private String purchaseDateTimeString;
    private String type;
    /**
     * Kept in the order given to the setter; each LineItem holds its own count and prices.
     */
    private List<LineItem> receiptLines;
    /**
     * Typed with TagDTO from the core network model, not a model class of this package.
     */
    private List<TagDTO> tags;

    public Barcode getBarcode() {
        return barcode;
    }

    public List<String> getFooterTexts() {
        return footerTexts;
    }

    public List<String> getHeaderTexts() {
        return headerTexts;
    }

    public MarketingMessage getMarketingMessage() {
        return marketingMessage;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public String getNote() {
        return note;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public Price getPrice() {
        return price;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public String getPurchaseDateTimeString() {
        return purchaseDateTimeString;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public List<LineItem> getReceiptLines() {
        return receiptLines;
    }

    public List<TagDTO> getTags() {
        return tags;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getType() {
        return type;
    }

    public boolean isLegalReceipt() {
        return legalReceipt;
    }

    public void setBarcode(Barcode barcode) {
        this.barcode = barcode;
    }

    public void setFooterTexts(List<String> footerTexts) {
        this.footerTexts = footerTexts;
    }

    public void setHeaderTexts(List<String> headerTexts) {
        this.headerTexts = headerTexts;
    }

    public void setLegalReceipt(boolean legalReceipt) {
        this.legalReceipt = legalReceipt;
    }

    public void setMarketingMessage(MarketingMessage marketingMessage) {
        this.marketingMessage = marketingMessage;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setPurchaseDateTimeString(String purchaseDateTimeString) {
        this.purchaseDateTimeString = purchaseDateTimeString;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public void setReceiptLines(List<LineItem> receiptLines) {
        this.receiptLines = receiptLines;
    }

    public void setTags(List<TagDTO> tags) {
        this.tags = tags;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
