/*
 * Hosts the update-email screen by inflating the layout and wrapping it in a renderer. It connects
 * that renderer to the view model in two ways: as the source of form events and as the observer of
 * state and effects. When the view model reports that the confirmation was sent, the renderer
 * calls back here to show a dialog targeted at this fragment. An OK result from that dialog
 * returns through onActivityResult and navigates up.
 */
package com.selvania.features.profile.email

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.FragmentUpdateEmailBinding
import app.ui2.BaseFragment
import com.selvania.core.ui.components.MessageDialogFragment2
import dk.kvittering.R

class UpdateEmailFragment : BaseFragment() {

    private val viewModel: UpdateEmailViewModel by viewModels { UpdateEmailViewModelFactory() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK from the confirmation dialog navigates up; every result is still passed on to
        // the superclass.
        if (requestCode == RC_CONFIRMATION_DIALOG && resultCode == Activity.RESULT_OK) {
            navigationListener.onNavigationUp()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentUpdateEmailBinding.inflate(inflater, container, false)
        val renderer = UpdateEmailRenderer(viewBinding) {
            MessageDialogFragment2(
                    title = getString(R.string.profile_change_email_confirm_alert_title),
                    message = getString(R.string.profile_change_email_confirm_alert_text),
                    positiveBtnContent = getString(android.R.string.ok)
            ).apply {
                // The target fragment and request code are what route the dialog's result back to
                // onActivityResult above.
                setTargetFragment(this@UpdateEmailFragment, RC_CONFIRMATION_DIALOG)
                show(this@UpdateEmailFragment.parentFragmentManager, TAG_EMAIL_CONFIRMATION)
            }
        }

        // The form subscription is held in the base fragment's disposables, while the two
        // observers below are scoped to the view lifecycle.
        disposables.add(viewModel.bind(renderer))
        viewModel.stateLiveData.observe(viewLifecycleOwner, renderer.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, renderer.effectObserver)

        return viewBinding.root
    }

    companion object {
        private const val TAG_EMAIL_CONFIRMATION = "TAG_EMAIL_CONFIRMATION"
        private const val RC_CONFIRMATION_DIALOG = 0x01
    }
}
