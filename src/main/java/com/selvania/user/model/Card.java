/*
 * Card models a payment card that Gson fills from JSON, and it derives display state from its
 * stored number fields. Equality and hashing use only the truncated card number, the account
 * number and the expiry. As a result, cardId, name, status and the isNew and isSelected flags
 * never affect either one. The checks in isAccountNumberCard and hasMultipleCardNumbers combine in
 * showBankAxept, and status is decoded into a CopyCardResult on request.
 */
package com.selvania.user.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Objects;

public class Card implements Serializable {

    private String cardId;
    private String name;
    /**
     * Read from the JSON key cardTypeId using CardType's quoted values; when the key is absent the
     * field stays null until getCardType replaces it.
     */
    @SerializedName("cardTypeId")
    private CardType cardType;
    private String truncatedCardNumber;
    private String accountNumber;
    private Expiry expiry;
    private Boolean multipleCardNumbers;
    private String externalCardId;

    /**
     * Decoded by getCopyCardResult; the default 0 maps to SUCCESS.
     */
    private int status;

    private boolean isNew;
    private boolean isSelected;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Card card = (Card) o;
        // Objects.equals treats two nulls as equal, so two account-only cards with null truncated
        // numbers match when their account number and expiry match.
        return Objects.equals(getTruncatedCardNumber(), card.getTruncatedCardNumber()) &&
                Objects.equals(getAccountNumber(), card.getAccountNumber()) &&
                Objects.equals(getExpiry(), card.getExpiry());
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public CardType getCardType() {
        if (cardType == null) {
            // Stores UNKNOWN back into the field, so this getter never returns null.
            cardType = CardType.UNKNOWN;
        }
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public CopyCardResult getCopyCardResult() {
        return CopyCardResult.valueOfCode(getStatus());
    }

    public Expiry getExpiry() {
        return expiry;
    }

    public void setExpiry(Expiry expiry) {
        this.expiry = expiry;
    }

    public String getExternalCardId() {
        return externalCardId;
    }

    public void setExternalCardId(String externalCardId) {
        this.externalCardId = externalCardId;
    }

    public Boolean getMultipleCardNumbers() {
        return multipleCardNumbers;
    }

    public void setMultipleCardNumbers(Boolean multipleCardNumbers) {
        this.multipleCardNumbers = multipleCardNumbers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTruncatedCardNumber() {
        return truncatedCardNumber;
    }

    public void setTruncatedCardNumber(String truncatedCardNumber) {
        this.truncatedCardNumber = truncatedCardNumber;
    }

    public boolean hasMultipleCardNumbers() {
        // The null check avoids unboxing a null Boolean; a card with both a truncated number and
        // an account number also counts, whatever the flag holds.
        return ((multipleCardNumbers != null && getMultipleCardNumbers()) ||
                (!TextUtils.isEmpty(getTruncatedCardNumber()) && !TextUtils.isEmpty(getAccountNumber())));
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTruncatedCardNumber(), getAccountNumber(), getExpiry());
    }

    public boolean isAccountNumberCard() {
        return (TextUtils.isEmpty(getTruncatedCardNumber()) && !TextUtils.isEmpty(getAccountNumber()));
    }

    public boolean isExpired() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so March becomes 3 after the +1 before it is compared with
        // the expiry month.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        Expiry expiry = getExpiry();
        if (expiry != null) {
            int expYear = expiry.getYear();
            // Two-digit years move into this century, e.g. 27 becomes 2027.
            if (expYear < 99) expYear += 2000;
            int expMonth = expiry.getMonth();

            // A card stays valid through its expiry month: in March 2025 an expiry of 3/25 gives
            // 2025 == 2025 and 3 >= 3, so false, while 2/25 gives true; a null expiry is never
            // expired.
            return !((expYear > currentYear) || (expYear == currentYear && expMonth >= currentMonth));
        }
        return false;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;

    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean aSelected) {
        isSelected = aSelected;

    }

    public boolean showBankAxept() {
        // True for an account-only card, such as an empty truncated number with the account number
        // set, or for any card hasMultipleCardNumbers accepts.
        return isAccountNumberCard() || hasMultipleCardNumbers();
    }

    @Override
    public String toString() {
        return "Card{" + "isNew=" + isNew +
                ", cardId=\'" + cardId + '\'' +
                ", name=\'" + name + '\'' +
                ", cardType=" + cardType +
                ", truncatedCardNumber=\'" + truncatedCardNumber + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                ", expiry=" + expiry +
                ", multipleCardNumbers=" + multipleCardNumbers +
                ", externalCardId='" + externalCardId + '\'' +
                ", status=" + status +
                '}';
    }

}
