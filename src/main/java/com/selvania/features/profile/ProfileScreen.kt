/*
 * Binds the profile form to presenter state and one-shot effects, and turns user edits into save
 * triggers. Button clicks go straight to the constructor callbacks. Text fields emit a trigger on
 * the relay when they lose focus, and the country spinner emits one on selection. getProfileInfo
 * turns each trigger into a snapshot of the form. onState fills the text fields only once, from
 * the first state, and flips initialFillDone, so focus changes before that first state send no
 * saves; phone, email and notifications are refreshed on every state.
 */
package com.selvania.features.profile

import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.isVisible
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.model.AccountNotification
import com.selvania.features.profile.ProfilePresenter.ProfileEvent
import com.selvania.features.profile.ProfilePresenter.State as ProfileState
import app.ui.binding.NotificationAccountProfileBinding
import app.ui.binding.ProfileBinding
import dk.kvittering.R
import app.model.CurrencyInfo
import app.ui2.StateEffectObserver
import app.ui2.setDebouncedClickListener
import java.util.Locale
import io.reactivex.Observable

/**
 * The non-property callbacks are only captured by the click listeners set up in init; the property
 * callbacks are invoked later from onEffect.
 */
class ProfileScreen(
    private val viewBinding: ProfileBinding,
    onEditPhoneClicked: () -> Unit,
    onEditEmailClicked: () -> Unit,
    private val onEmailValidated: (Boolean) -> Unit,
    private val onEmailConfirmationNeeded: () -> Unit,
    onExportProfileClicked: () -> Unit,
    onDeleteProfileClicked: () -> Unit,
    private val onDeleteProfileCompleted: () -> Unit
) : StateEffectObserver<ProfileState, ProfilePresenter.ProfileEvent>(),
    ProfileInfoSource {

    /**
     * A PublishRelay keeps no buffer, so triggers that fire before getProfileInfo is subscribed
     * are not replayed to later subscribers.
     */
    private val saveProfileRelay: PublishRelay<Unit> = PublishRelay.create()
    /**
     * Stays false until the first onState call; the focus listeners check it so that blurring an
     * empty, not yet filled field cannot save blank values.
     */
    private var initialFillDone = false

    init {
        // Each button ignores repeat taps that arrive within 500 ms of the previous one.
        viewBinding.editPhoneButton.setDebouncedClickListener(500L) { onEditPhoneClicked() }
        viewBinding.editEmailButton.setDebouncedClickListener(500L) { onEditEmailClicked() }
        viewBinding.downloadProfileButton.setDebouncedClickListener(500L) { onExportProfileClicked() }
        viewBinding.deleteProfileButton.setDebouncedClickListener(500L) { onDeleteProfileClicked() }

        with(viewBinding) {
            // The `!!` throws if the layout has no EditText inside it. Losing focus is the save
            // point for this field.
            nameLayout.editText!!.apply {
                setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus && initialFillDone) {
                        saveProfileRelay.accept(Unit)
                    }
                }
                setOnEditorActionListener { _, actionId, _ ->
                    when (actionId) {
                        // Clearing focus on Done fires the focus listener above and so saves.
                        // Returning false leaves the action unconsumed, so default IME handling
                        // still runs.
                        EditorInfo.IME_ACTION_DONE -> clearFocus()
                    }
                    false
                }
            }

            // Same save-on-blur and Done-to-blur wiring as the name field; the zip code and city
            // fields below repeat it too.
            addressLayout.editText!!.apply {
                setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus && initialFillDone) {
                        saveProfileRelay.accept(Unit)
                    }
                }
                setOnEditorActionListener { _, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> clearFocus()
                    }
                    false
                }
            }

            zipCodeLayout.editText!!.apply {
                setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus && initialFillDone) {
                        saveProfileRelay.accept(Unit)
                    }
                }
                setOnEditorActionListener { _, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> clearFocus()
                    }
                    false
                }
            }

            cityLayout.editText!!.apply {
                setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus && initialFillDone) {
                        saveProfileRelay.accept(Unit)
                    }
                }
                setOnEditorActionListener { _, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> clearFocus()
                    }
                    false
                }
            }

            // Unlike the text fields, this listener is not gated by initialFillDone, so the
            // selection made in onState can also send a trigger; getProfileInfo drops it unless
            // the selected item is a CurrencyInfo.
            spinnerCountry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    saveProfileRelay.accept(Unit)
                }

                // Clearing the selection sends no save.
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    /**
     * Each presenter event maps to exactly one reaction: a caller callback or a long toast.
     */
    override fun onEffect(effect: ProfileEvent) {
        when (effect) {
            is ProfilePresenter.ProfileEvent.EmailValidated -> {
                onEmailValidated(effect.success)
            }
            ProfileEvent.EmailNotConfirmed -> onEmailConfirmationNeeded()
            is ProfilePresenter.ProfileEvent.Failure.Generic -> {
                Toast.makeText(
                    viewBinding.root.context,
                    viewBinding.root.context.getString(R.string.error_generic),
                    Toast.LENGTH_LONG
                ).show()
            }
            ProfileEvent.Failure.Unknown -> {
                Toast.makeText(
                    viewBinding.root.context,
                    viewBinding.root.context.getString(R.string.profile_export_profile_failed_text),
                    Toast.LENGTH_LONG
                ).show()
            }
            // The caller decides what happens after deletion, for example leaving the screen.
            ProfileEvent.AccountDeleted -> onDeleteProfileCompleted()
        }
    }

    /**
     * Runs for every emitted state, so each step below must be safe to repeat.
     */
    override fun onState(state: ProfileState) {
        viewBinding.progressView.isVisible = state.loading

        viewBinding.run {
            // Set country list
            val countrySpinnerAdapter = spinnerCountry.adapter
            // The adapter is built once, from the first state that has a country list; later
            // country lists are ignored because the adapter is then non-null.
            if (countrySpinnerAdapter == null && state.countries != null) {
                val adapter = ArrayAdapter(
                    viewBinding.root.context,
                    R.layout.spinner_simple_item,
                    state.countries
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinnerCountry.adapter = adapter

                if (state.user.address != null) {
                    // find returns null when no country code matches, and getPosition then returns
                    // -1. For example, countries [DK, SE] with user country "SE" gives position 1,
                    // while an unknown code leaves the default selection.
                    val countryPosition =
                        adapter.getPosition(state.countries.find { it.code == state.user.address.country })
                    if (countryPosition >= 0) {
                        spinnerCountry.setSelection(countryPosition)
                    }
                }
            }

            // Fill in input fields with user data
            state.user.let { user ->
                if (!initialFillDone) {
                    // From here on, later states never overwrite the text fields, so edits in
                    // progress survive state updates.
                    initialFillDone = true

                    // Only the first character is upper-cased, using the device locale: "anna"
                    // becomes "Anna". A null name gives an empty field.
                    nameLayout.editText!!.setText(
                        if (user.name != null) user.name.capitalize(Locale.getDefault()) else ""
                    )
                    addressLayout.editText!!.setText(
                        if (user.address?.addressLine != null) user.address.addressLine.capitalize(Locale.getDefault()) else ""
                    )
                    // Unlike name, address and city, the zip code is shown exactly as stored.
                    zipCodeLayout.editText!!.setText(user.address?.zipCode ?: "")
                    cityLayout.editText!!.setText(
                        if (user.address?.city != null) user.address.city.capitalize(Locale.getDefault()) else ""
                    )
                }

                // A stored number "4512345678" is shown as "+4512345678"; with no number the
                // placeholder text appears instead.
                val phone = user.msisdn?.let { "+$it" }
                phoneText.text = phone ?: root.resources.getString(R.string.phone_placeholder)

                // An email still waiting for confirmation takes priority over the confirmed one;
                // the placeholder appears only when both are null.
                val email = user.newEmailToConfirm ?: user.email
                ?: root.resources.getString(R.string.email_placeholder)
                emailText.setText(email)

                // The warning is visible only while a new email is unconfirmed, and it is hidden
                // again once the state no longer carries one.
                if (user.newEmailToConfirm != null) {
                    tvWarningEmail.text =
                        root.resources.getString(R.string.profile_email_not_verified_text)
                    tvWarningEmail.isVisible = true
                } else {
                    tvWarningEmail.isVisible = false
                }

                // Account notifications
                notificationContainer.removeAllViews()
                // Cards are rebuilt from scratch on every state, so the container always mirrors
                // the current list; a null list leaves it empty.
                val inflater = LayoutInflater.from(root.context)
                state.notifications?.forEach {
                    // The container is passed as parent without attaching, so the inflated root
                    // gets layout params from the container type.
                    NotificationAccountProfileBinding.inflate(
                        inflater,
                        notificationContainer,
                        false
                    ).also { notificationBinding ->
                        when (it) {
                            // Each known notification kind fills the card's title and description;
                            // any other kind adds a card with the layout's default texts.
                            AccountNotification.EMAIL_NOT_VALIDATED -> {
                                notificationBinding.tvTitle.text =
                                    root.resources.getString(R.string.login_status_email_not_validated_title)
                                notificationBinding.tvDescription.text =
                                    root.resources.getString(R.string.login_status_email_not_validated_text)
                            }
                            AccountNotification.NO_CARD_ADDED -> {
                                notificationBinding.tvTitle.text =
                                    root.resources.getString(R.string.login_status_no_cards_title)
                                notificationBinding.tvDescription.text =
                                    root.resources.getString(R.string.login_status_no_cards_text)
                            }
                            AccountNotification.NO_EMAIL -> {
                                notificationBinding.tvTitle.text =
                                    root.resources.getString(R.string.login_status_no_email_title)
                                notificationBinding.tvDescription.text =
                                    root.resources.getString(R.string.login_status_no_email_text)
                            }
                            AccountNotification.NO_NAME -> {
                                notificationBinding.tvTitle.text =
                                    root.resources.getString(R.string.login_status_profile_not_complete_title)
                                notificationBinding.tvDescription.text =
                                    root.resources.getString(R.string.login_status_profile_not_complete_text)
                            }
                            else -> {}
                        }

                        // The cast assumes notificationContainer is a LinearLayout and throws
                        // otherwise; every card gets the same top margin.
                        notificationBinding.root.layoutParams =
                            (notificationBinding.root.layoutParams as LinearLayout.LayoutParams).also { params ->
                                params.topMargin =
                                    root.resources.getDimensionPixelSize(R.dimen.medium_spacing)
                            }
                        notificationContainer.addView(notificationBinding.root)
                    }
                }
            }
        }
    }

    /**
     * Each trigger takes a snapshot of all five fields at that moment, not only the one that
     * changed. Triggers that arrive while no country item is selected are skipped.
     */
    override fun getProfileInfo(): Observable<ProfileInfoSource.ProfileInfo> {
        // Filter and map run at trigger time, so they read whatever the views hold at that moment
        // rather than values captured when the trigger was sent.
        return saveProfileRelay
            .filter { viewBinding.spinnerCountry.selectedItem is CurrencyInfo }
            .map {
                // Null editable text becomes an empty string. The country is sent as its code,
                // never its position in the spinner.
                ProfileInfoSource.ProfileInfo(
                    viewBinding.nameLayout.editText!!.text?.toString() ?: "",
                    viewBinding.addressLayout.editText!!.text?.toString() ?: "",
                    viewBinding.zipCodeLayout.editText!!.text?.toString() ?: "",
                    viewBinding.cityLayout.editText!!.text?.toString() ?: "",
                    (viewBinding.spinnerCountry.selectedItem as CurrencyInfo).code,
                )
            }
    }
}
