/*
 * Builds the shared UserRepository for the lazy singleton, taking the user API, settings and
 * network session from existing singletons.
 */
package com.selvania.core.domain.repository

import app.api.ApiService
import com.selvania.common.AppSettings

internal object SingletonInitializer : () -> UserRepository {
    override fun invoke(): UserRepository {
        return UserRepository(
            ApiService.getInstance().userApi,
            AppSettings.getInstance(),
            ApiService.getInstance()
        )
    }
}
