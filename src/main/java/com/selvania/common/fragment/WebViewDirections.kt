/*
 * Builds the NavDirections that lead from the FAQ and terms web view screens to the navigation
 * screen, each carrying a currentDestination integer. Callers use the two companion factories,
 * which hide the private action classes behind the NavDirections type. A NavController then reads
 * getActionId for the graph action and getArguments for the Bundle. The two action classes differ
 * only in their action id and toString text, and both compare by currentDestination alone.
 */
package com.selvania.common.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import dk.kvittering.R

class WebViewDirections {
    private class WebViewFaqToNavigationAction internal constructor(private val currentDestination: Int) :
        NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key "currentDestination" must match the argument name the target screen reads. A
            // new Bundle is built on each call, so changing a returned Bundle does not change the
            // action.
            result.putInt("currentDestination", this.currentDestination)
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_webViewFAQFragment_to_navigationFragment
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A terms action never equals an FAQ action, even with the same currentDestination,
            // because this type check fails.
            if (other !is WebViewFaqToNavigationAction) return false
            return currentDestination == other.currentDestination
        }

        override fun hashCode(): Int {
            // Uses the same single field as equals, so equal actions always share a hash code.
            return currentDestination.hashCode()
        }

        override fun toString(): String {
            return "ActionWebViewFAQFragmentToNavigationFragment(currentDestination=$currentDestination)"
        }
    }

    private class WebViewTermsToNavigationAction internal constructor(private val currentDestination: Int) :
        NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("currentDestination", this.currentDestination)
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_webViewTermsFragment_to_navigationFragment
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WebViewTermsToNavigationAction) return false
            return currentDestination == other.currentDestination
        }

        override fun hashCode(): Int {
            return currentDestination.hashCode()
        }

        override fun toString(): String {
            return "ActionWebViewTermsFragmentToNavigationFragment(currentDestination=$currentDestination)"
        }
    }

    companion object {
        fun webViewTermsToNavigation(currentDestination: Int): NavDirections {
            return WebViewTermsToNavigationAction(currentDestination)
        }
        fun webViewFaqToNavigation(currentDestination: Int): NavDirections {
            return WebViewFaqToNavigationAction(currentDestination)
        }
    }
}
