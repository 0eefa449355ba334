/*
 * Declares a reactive source that emits a profile's name and postal address as ProfileInfo values.
 */
package com.selvania.features.profile

import io.reactivex.Observable

interface ProfileInfoSource {

    fun getProfileInfo(): Observable<ProfileInfo>

    data class ProfileInfo(
        val name: String,
        val addressLine: String,
        val zipCode: String,
        val city: String,
        val countryCode: String
    )

}
