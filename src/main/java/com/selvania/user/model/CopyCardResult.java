/*
 * Outcome codes for a card copy, decoded from Card.status through valueOfCode, which scans the
 * constants and returns UNKNOWN for any unmatched code such as 9.
 */
package com.selvania.user.model;

public enum CopyCardResult {

    SUCCESS(0),
    CARD_NOT_FOUND(1),
    MAX_CARDS_EXCEEDED(2),
    DUPLICATE_CARD(3),
    UNSUPPORTED_CARD_TYPE(4),
    ACCOUNT_VERIFICATION_FAILED(5),
    UNKNOWN(-1);

    public int code;

    CopyCardResult(int code) {
        this.code = code;
    }

    public static CopyCardResult valueOfCode(int code) {
        for (CopyCardResult cardResult : CopyCardResult.values()) {
            if (cardResult.code == code) return cardResult;
        }
        return UNKNOWN;
    }
}
