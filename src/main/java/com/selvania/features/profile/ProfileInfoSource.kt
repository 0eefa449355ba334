package com.selvania.features.profile

import z9.k_2

interface ProfileInfoSource {

    fun getProfileInfo(): k_2<ProfileInfo>

    /**
     * Every field is a non-null String, so each must be supplied.
     */
    data class ProfileInfo(
        val name: String,
        val addressLine: String,
        val zipCode: String,
        val city: String,
        val countryCode: String
    )

}
