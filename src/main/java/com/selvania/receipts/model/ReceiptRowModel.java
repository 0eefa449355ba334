/*
 * One row of a receipt list: either a section header holding a date or a receipt row holding a
 * ReceiptSummary, plus a mutable selected flag. Equality and hashing use only the row type and the
 * receipt id, so the flag never affects them. The receipt-based accessors dereference receipt and
 * throw on section rows, whose receipt is null.
 */
package com.selvania.receipts.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReceiptRowModel implements Serializable {

    public enum Type {
        SECTION(0),
        RECEIPT(1);

        private int value;

        private Type(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants: 0 gives SECTION, 1 gives RECEIPT, and any other value
         * throws IllegalArgumentException.
         */
        public static Type fromValue(int value) {
            for (Type element : values()) {
                if (element.value == value) {
                    return element;
                }
            }

            throw new IllegalArgumentException("Unknown type with value " + value);
        }

        public int getValue() {
            return value;
        }
    }

    private Type type;
    private Date sectionDate;
    private ReceiptSummary receipt;
    private boolean selected;

    /**
     * Receipt rows leave sectionDate null, just as the section constructor below leaves receipt
     * null.
     */
    public ReceiptRowModel(Type type, ReceiptSummary receipt) {
        this.type = type;
        this.receipt = receipt;
    }

    public ReceiptRowModel(Type type, Date sectionDate) {
        this.type = type;
        this.sectionDate = sectionDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReceiptRowModel that = (ReceiptRowModel) o;

        if (getType() != that.getType()) return false;
        return getReceipt() != null ? getReceipt().getReceiptId().equals(that.getReceipt().getReceiptId()) : that.getReceipt() == null;

    }

    public String getAddress() {
        return getReceipt().getMerchant().getAddress();
    }

    public String getCurrency() {
        return getReceipt().getTotalPrice().getCurrency();
    }

    public String getMerchantName() {
        return getReceipt().getMerchant().getName();
    }

    /**
     * Two-digit day, a space, then the short month name in the given locale.
     */
    public String getPurchaseDateFormatted(Locale locale) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", locale);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", locale);
        return String.format("%s %s",
                dayFormat.format(receipt.getPurchaseDate()),
                monthFormat.format(receipt.getPurchaseDate())
        );
    }

    public ReceiptSummary getReceipt() {
        return receipt;
    }

    public Date getSectionDate() {
        return sectionDate;
    }

    /**
     * Full month name and four-digit year. Only the first character is upper-cased, which matters
     * for locales that write month names in lower case.
     */
    public String getSectionDateFormatted(Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", locale);
        String monthAndYear = sdf.format(sectionDate);
        // Set month to be capitalized.
        return monthAndYear.substring(0,1).toUpperCase() + monthAndYear.substring(1);
    }

    public String getTotalPriceFormatted(Locale locale) {
        return getReceipt().getTotalPrice().getAmountFormatted(locale);
    }

    public Type getType() {
        return type;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either gives false.
     */
    public boolean hasNote() {
        return !TextUtils.isEmpty(getReceipt().getNote());
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal rows hash equal; section rows hash by
        // type alone.
        int result = getType().hashCode();
        result = 31 * result + (getReceipt() != null ? getReceipt().getReceiptId().hashCode() : 0);
        return result;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
