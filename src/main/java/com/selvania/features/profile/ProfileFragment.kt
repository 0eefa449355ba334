/*
 * Hosts the profile screen. It inflates the binding, builds a ProfileScreen whose callbacks
 * navigate or open MessageDialogFragment2 dialogs, and binds that screen to a ProfilePresenter
 * whose state and effect LiveData drive it. Each dialog targets this fragment with a request code
 * from 1 to 4. Results come back through onActivityResult, where only codes 3 and 4 start export
 * or account deletion. The email validation id from the navigation arguments is submitted to the
 * presenter at most once per fragment instance.
 */
package com.selvania.features.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.ui.binding.ProfileBinding
import app.ui2.BaseFragment
import com.selvania.core.ui.components.MessageDialogFragment2
import com.selvania.features.main.MainActivity
import dk.kvittering.R
import logging.Logger

class ProfileFragment : BaseFragment() {

    private val navArgs: ProfileFragmentArgs by navArgs()

    /**
     * Lives on the fragment instance rather than the view, so it stays true when the view is
     * destroyed and rebuilt from the back stack.
     */
    private var validationIdSubmitted = false

    /**
     * Scoped to this fragment and built by ProfileViewModelFactory, so the same presenter is
     * reused across view recreation.
     */
    private val viewModel: ProfilePresenter by viewModels {
        ProfileViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.log("validation id: ${navArgs.emailValidationId}")
        val binding = ProfileBinding.inflate(inflater, container, false)

        // The callbacks are passed by position, so their order is what ties each one to its action
        // inside ProfileScreen.
        val screen = ProfileScreen(
            binding,
            {
                navigationListener.onNavigationAttached(
                    ProfileFragmentDirections.actionProfileFragmentToUpdatePhoneGraph()
                )
            },
            {
                navigationListener.onNavigationAttached(
                    ProfileFragmentDirections.actionProfileFragmentToUpdateEmailFragment()
                )
            },
            { success ->
                val title = if (success) {
                    // A true success picks the validated title and text; false picks the error
                    // variants.
                    getString(R.string.email_validated_title)
                } else {
                    getString(R.string.email_validated_error_title)
                }
                val text = if (success) {
                    getString(R.string.email_validated_text)
                } else {
                    getString(R.string.email_validated_error_text)
                }
                val buttonPositive = getString(android.R.string.ok)

                // Request code 1 has no branch in onActivityResult, so this dialog only informs
                // the user.
                MessageDialogFragment2(title, text, buttonPositive).apply {
                    setTargetFragment(this@ProfileFragment, 1)
                    show(this@ProfileFragment.parentFragmentManager, "TAG_EMAIL_VERIFICATION")
                }
            },
            {
                val title = getString(R.string.profile_export_profile_no_email_alert_title)
                val text = getString(R.string.profile_export_profile_no_email_alert_text)
                val buttonPositive = getString(android.R.string.ok)

                // Request code 2 is likewise informational; no result handling exists for it.
                MessageDialogFragment2(title, text, buttonPositive).apply {
                    setTargetFragment(this@ProfileFragment, 2)
                    show(this@ProfileFragment.parentFragmentManager, "TAG_EMAIL_CONFIRMATION_NEEDED")
                }
            },
            {
                val title = getString(R.string.profile_export_profile_alert_title)
                val text = getString(R.string.profile_export_profile_alert_text)
                val buttonPositive = getString(R.string.profile_export_profile_alert_start_button)
                val buttonNegative = getString(R.string.profile_export_profile_alert_cancel_button)

                // Request code 3 is matched in onActivityResult, where RESULT_OK starts the data
                // export.
                MessageDialogFragment2(title, text, buttonPositive, buttonNegative).apply {
                    setTargetFragment(this@ProfileFragment, 3)
                    show(this@ProfileFragment.parentFragmentManager, "TAG_PROFILE_EXPORT")
                }
            },
            {
                val title = getString(R.string.profile_delete_profile_alert_title)
                val text = getString(R.string.profile_delete_profile_alert_text)
                val buttonPositive = getString(R.string.profile_delete_profile_button)
                val buttonNegative = getString(android.R.string.cancel)

                // Request code 4 is matched in onActivityResult, where RESULT_OK requests account
                // deletion.
                MessageDialogFragment2(title, text, buttonPositive, buttonNegative).apply {
                    setTargetFragment(this@ProfileFragment, 4)
                    show(this@ProfileFragment.parentFragmentManager, "TAG_DELETE_PROFILE")
                }
            },
            {
                (requireActivity() as MainActivity).navigateToWelcome()
            }
        )

        // bind returns a disposable that is added to the fragment's disposables, so the screen
        // binding is released with them.
        viewModel.bind(screen).let { disposables.add(it) }

        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so a
        // rebuilt view does not receive duplicate updates.
        viewModel.stateLiveData.observe(viewLifecycleOwner, screen.stateObserver)

        viewModel.effectLiveData.observe(viewLifecycleOwner, screen.effectObserver)

        // Both checks are needed. On return from the back stack, savedInstanceState is null but
        // the flag is true, so the id is skipped. After restoration, the flag is back to false but
        // savedInstanceState is non-null, so the id is also skipped.
        if (!validationIdSubmitted && savedInstanceState == null) {
            validationIdSubmitted = true
            // The id may be null when the screen was opened without one.
            viewModel.submitValidationId(navArgs.emailValidationId)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.signOut()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other code, or a result other than RESULT_OK, falls through to super without action.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            viewModel.requestExportData()
        }

        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            viewModel.requestDeleteAccount()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

}
