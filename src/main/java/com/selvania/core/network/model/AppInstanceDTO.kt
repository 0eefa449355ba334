package com.selvania.core.network.model

import j7.c_2

/**
 * Both fields are non-null with no defaults, so each must be supplied.
 */
data class AppInstanceDTO(
    @c_2("appInstanceId") val appInstanceId: String,
    @c_2("appInstanceName") val appInstanceName: String
)
