/*
 * Actions a user must complete, read by Gson from the quoted codes 0 to 3.
 */
package com.selvania.user.model;

import com.google.gson.annotations.SerializedName;

public enum UserRequiredAction {
    @SerializedName("0")
    NONE,
    @SerializedName("1")
    VALIDATE_MSISDN,
    @SerializedName("2")
    VALIDATE_EMAIL,
    @SerializedName("3")
    VALIDATE_MSISDN_EMAIL,
}
