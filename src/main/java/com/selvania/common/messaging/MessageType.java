/*
 * Maps the wire value of a push message's type field to a known message kind.
 */
package com.selvania.common.messaging;

public enum MessageType {

    RECEIPT("receipt"), COUPON_CREATED("coupon_created");

    String value;

    MessageType(String value){
        this.value = value;
    }

    /**
     * Returns the first constant whose value equals type ignoring case, or null when none matches.
     */
    public static MessageType fromValue(final String type){
        for(MessageType messageType : MessageType.values()){
            if(messageType.value.equalsIgnoreCase(type)){
                return messageType;
            }
        }
        return null;
    }

}
