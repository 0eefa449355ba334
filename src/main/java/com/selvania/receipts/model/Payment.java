/*
 * Serializable model of one payment on a receipt: the card used, a price and a foreignPrice (both
 * Price objects), a list of transaction strings, a transaction id and a type string. It holds
 * plain get/set state only, and nothing ties transactionId to the transaction list.
 */
package com.selvania.receipts.model;

import com.selvania.user.model.Card;

import java.io.Serializable;
import java.util.List;

public class Payment implements Serializable {

    /**
     * Uses Card from the user model package, so receipt and user data share this type.
     */
    private Card card;
    private Price foreignPrice;
    private Price price;
    private List<String> transaction;
    private String transactionId;
    private String type;

    public Card getCard() {
        return card;
    }

    public Price getForeignPrice() {
        return foreignPrice;
    }

    public Price getPrice() {
        return price;
    }

    public List<String> getTransaction() {
        return transaction;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getType() {
        return type;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setForeignPrice(Price foreignPrice) {
        this.foreignPrice = foreignPrice;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public void setTransaction(List<String> transaction) {
        this.transaction = transaction;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
