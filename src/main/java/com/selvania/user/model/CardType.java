/*
 * Lists card types, each tied to the integer typeId that valueOf(int) searches and to the quoted
 * string form Gson reads from JSON.
 */
package com.selvania.user.model;

import com.google.gson.annotations.SerializedName;

public enum CardType {

    @SerializedName("1")
    VISA_DANKORT(1),
    @SerializedName("3")
    VISA(3),
    @SerializedName("4")
    MASTERCARD(4),
    @SerializedName("6")
    JCB(6),
    @SerializedName("7")
    MAESTRO(7),
    @SerializedName("8")
    DINERS(8),
    @SerializedName("9")
    AMERICAN_EXPRESS(9),
    @SerializedName("11")
    FORBRUGSFORENINGEN(11),
    @SerializedName("17")
    DANKORT(17),
    UNKNOWN(-1);

    private int typeId;

    CardType(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Linear scan over values(); any id without a matching constant, such as 2, returns UNKNOWN
     * rather than null.
     */
    public static CardType valueOf(int typeId) {
        for (CardType type : CardType.values()) {
            if (type.typeId == typeId) return type;
        }
        return UNKNOWN;
    }
}
