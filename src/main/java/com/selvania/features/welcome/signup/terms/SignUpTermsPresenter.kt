/*
 * Binds the sign-up terms layout to SignupPresenter state and exposes the language and the accept
 * switch as a SignUpTermsView. The constructor wires the click handlers and link styling. onState
 * then fills the terms and privacy links from the state URLs, sets the switch and enables Next.
 * Next only calls nextScreen.
 */
package com.selvania.features.welcome.signup.terms

import android.text.method.LinkMovementMethod
import androidx.core.text.HtmlCompat
import app.ui.binding.FragmentSignUpTermsBinding
import app.ui2.StateEffectObserver
import app.ui2.setDebouncedClickListener
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.selvania.features.welcome.signup.SignupPresenter
import dk.kvittering.R
import io.reactivex.Observable

/**
 * Presenter intended for fragment.
 */
class SignUpTermsPresenter(
    private val binding: FragmentSignUpTermsBinding,
    private val nextScreen: () -> Unit,
) : StateEffectObserver<SignupPresenter.SignupModel.State, SignupPresenter.SignupModel.Effect>(),
    SignUpTermsView {

    override val language: String
        get() = binding.root.resources.getString(R.string.language)

    init {
        binding.btnNext.setDebouncedClickListener(500) { nextScreen() }
        // Stays disabled until onState enables it from moveFromTermsConditionsEnabled.
        binding.btnNext.isEnabled = false

        binding.tvAcceptTerms.setDebouncedClickListener(500) {
            // Tapping the label flips the switch, so it feeds acceptChecked the same way a direct
            // tap on the switch does.
            binding.swAccept.isChecked = !binding.swAccept.isChecked
        }

        binding.tvTerms1.setTextAppearance(R.style.Widget_App_Text_Link_ColorSoft)
        // Lets taps on the HTML anchors set in onState open their URLs.
        binding.tvTerms1.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTerms3.setTextAppearance(R.style.Widget_App_Text_Link_ColorSoft)
        binding.tvTerms3.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * skipInitialValue drops the switch's current state, which is emitted on subscribe, so only
     * later changes reach the subscriber.
     */
    override val acceptChecked: Observable<Boolean> = binding.swAccept.checkedChanges().skipInitialValue()

    override fun onState(state: SignupPresenter.SignupModel.State) {
        // Rebuilt on every state; the label comes from resources, and only the href follows the
        // state URL.
        binding.tvTerms1.text = HtmlCompat.fromHtml(
            "<a href=\"${state.termsUrl}\">${
                binding.root.resources.getString(
                    R.string.sign_up_accept_terms_button
                )
            }</a>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        binding.tvTerms3.text = HtmlCompat.fromHtml(
            "<a href=\"${state.privacyUrl}\">${
                binding.root.resources.getString(
                    R.string.sign_up_accept_privacy_button
                )
            }</a>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // When this changes the value, checkedChanges fires too, so state updates echo back
        // through acceptChecked.
        binding.swAccept.isChecked = state.marketingPermission
        binding.btnNext.isEnabled = state.moveFromTermsConditionsEnabled
    }
}
