package com.selvania.core.network.wrapper

import com.selvania.core.network.model.AppInstanceDTO
import j7.c_2

/**
 * appInstance is sent as a nested object under "appInstance", not as flat fields.
 */
data class AuthenticateBody(
    @field:c_2("username")
    val username: String,
    @field:c_2("country")
    val country: String,
    @field:c_2("appInstance")
    val appInstance: AppInstanceDTO,
)
