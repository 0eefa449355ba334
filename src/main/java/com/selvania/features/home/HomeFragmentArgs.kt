/*
 * Carries the home screen's screenToShow argument and rebuilds it from a Bundle, defaulting to 2
 * when absent.
 */
package com.selvania.features.home

import android.os.Bundle
import androidx.navigation.NavArgs

data class HomeFragmentArgs(
    val screenToShow: Int = 2
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HomeFragmentArgs {
            bundle.classLoader = HomeFragmentArgs::class.java.classLoader
            val __screenToShow : Int
            // Checking the key first keeps a missing value at 2, since getInt alone would return
            // 0.
            if (bundle.containsKey("screenToShow")) {
                __screenToShow = bundle.getInt("screenToShow")
            } else {
                __screenToShow = 2
            }
            return HomeFragmentArgs(__screenToShow)
        }
    }
}
