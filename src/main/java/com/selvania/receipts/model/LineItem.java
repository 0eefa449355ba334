/*
 * Serializable model of one receipt line: name, description, product number, a quantity, a
 * per-item price and a total price. Every member is a plain field with a getter and setter.
 * Nothing here derives totalPrice from count and itemPrice, so keeping them consistent is left to
 * whoever sets them.
 */
package com.selvania.receipts.model;

import java.io.Serializable;

public class LineItem implements Serializable {

    /**
     * A Double rather than an int, so quantities need not be whole; boxed, so it may be null.
     */
    private Double count;
    private String description;
    private Price itemPrice;
    private String name;
    private String productNumber;
    private Price totalPrice;

    public Double getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public Price getItemPrice() {
        return itemPrice;
    }

    public String getName() {
        return name;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public Price getTotalPrice() {
        return totalPrice;
    }

    public void setCount(Double count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemPrice(Price itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setTotalPrice(Price totalPrice) {
        this.totalPrice = totalPrice;
    }
}
