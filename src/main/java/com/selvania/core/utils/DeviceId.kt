/*
 * Lazily creates one shared DeviceId whose androidId reads the Android ID setting through the
 * application context each time it is accessed.
 */
package com.selvania.core.utils

import android.provider.Settings
import com.selvania.common.SelvaniaApplication

class DeviceId {
    val androidId: String
        get() = Settings.Secure.getString(SelvaniaApplication.getAppContext().contentResolver, Settings.Secure.ANDROID_ID)

    companion object {
        private val INSTANCE by lazy { DeviceId() }
        fun getInstance(): DeviceId = INSTANCE
    }
}
