/*
 * Sets up the welcome screen's two buttons, which hand navigation to the host through
 * navigationListener.
 */
package com.selvania.features.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui2.BaseFragment
import com.selvania.common.AppSettings
import dk.kvittering.R

/**
 * Start of the welcome graph: choose between logging in (with the login method used last time)
 * and signing up.
 */
class WelcomeFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_welcome, container, false)
        // The saved login method is read at click time and passed as a serializable value under
        // the key loginMethod, so a method changed while this screen is open is still picked up.
        view.findViewById<View>(R.id.btn_login).setOnClickListener {
            navigationListener.onNavigationSelected(
                R.id.action_welcomeFragment_to_login_nav_graph,
                Bundle().apply { putSerializable("loginMethod", AppSettings.getInstance().loginMethod) }
            )
        }
        view.findViewById<View>(R.id.btn_sign_up).setOnClickListener {
            // Sign-up gets no arguments.
            navigationListener.onNavigationSelected(R.id.action_welcomeFragment_to_sign_up_nav_graph)
        }
        return view
    }
}
