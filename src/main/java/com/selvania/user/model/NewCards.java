/*
 * Pairs two Card objects, one under card and one under bankAxept, either of which may be null;
 * toString embeds each card's own toString output.
 */
package com.selvania.user.model;

import java.io.Serializable;

public class NewCards implements Serializable {

    private Card card;
    private Card bankAxept;

    public Card getBankAxept() {
        return bankAxept;
    }

    public Card getCard() {
        return card;
    }

    public void setBankAxept(Card bankAxept) {
        this.bankAxept = bankAxept;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    @Override
    public String toString() {
        return "NewCards{" + "card=" + card + ", bankAxept=" + bankAxept + '}';
    }
}
