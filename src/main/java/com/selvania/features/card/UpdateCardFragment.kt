/*
 * Shows an editable form for one saved card, filled from the PARAM_USER_CARD argument, and either
 * renames or deletes it through the activity-scoped CardsViewModel. For a CardUI, a rename is
 * tried when the name field loses focus or when the b_2 callback reports false. Both paths go
 * through saveCard and share the isCardUpdated and isSaving flags, so that after one save has
 * navigated away the other path skips. Deletion goes through a confirmation dialog whose answer
 * comes back in onActivityResult.
 */
package com.selvania.features.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import com.selvania.core.ui.components.AlertDialogFragment
import com.selvania.features.card.model.CardUI
import com.selvania.features.card.model.LoyaltyCardUI
import com.selvania.features.card.model.UserCardUI
import databinding.FragmentUpdateCardBinding
import dk.kvittering.R
import fc.a_2
import java.util.Locale
import lb.b_2
import lb.c_2

class UpdateCardFragment : BaseFragment() {
    /**
     * Scoped to the activity, so the same instance outlives this fragment after it navigates away.
     */
    private val viewModel: CardsViewModel by activityViewModels { CardsViewModelFactory() }
    private lateinit var viewBinding: FragmentUpdateCardBinding
    private lateinit var userCardUi: UserCardUI
    /**
     * Set once a rename or delete has been issued; the save paths check it so that leaving the
     * screen does not start a second save.
     */
    private var isCardUpdated: Boolean = false
    /**
     * True only while the focus-loss save runs, so the b_2 callback skips saving during it.
     */
    private var isSaving: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentUpdateCardBinding.inflate(inflater, container, false)

        // Required argument; a missing card throws here.
        userCardUi = requireArguments().getParcelable("PARAM_USER_CARD")!!
        if (userCardUi is CardUI) {
            viewBinding.nameInput.editText?.setText((userCardUi as CardUI).name)
            viewBinding.cardNumberInput.editText?.setText((userCardUi as CardUI).cardNumber)
            viewBinding.expireMonthInput.editText?.setText((userCardUi as CardUI).expireMonth?.toString())
            viewBinding.expireYearInput.editText?.setText((userCardUi as CardUI).expireYear?.toString())

            // BankAxept cards hide the expiry fields and show the read-only account-number caption
            // instead.
            if ((userCardUi as CardUI).brand === CardUI.Brand.BankAxept) {
                viewBinding.expireMonthInput.visibility = View.GONE
                viewBinding.expireYearInput.visibility = View.GONE
                viewBinding.expireLabel.visibility = View.GONE
                viewBinding.cardNumberCaption.text = requireContext().getString(R.string.account_number_read_only_caption)
            }

            viewBinding.nameInput.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Skip update card if card is already updated
                    if (isCardUpdated) {
                        return@OnFocusChangeListener
                    }

                    isSaving = true
                    try {
                        // onComplete runs only if saveCard issued an update; an unchanged name
                        // returns early and leaves isCardUpdated false, so a later focus change
                        // can still save.
                        saveCard {
                            isCardUpdated = true
                            hideSoftKeyboard()
                            navigateToCards()
                        }
                    } catch (ex: Exception) {
                        a_2.d(ex)
                    }
                    isSaving = false
                }
            }

            b_2.e(
                requireActivity(),
                object : c_2 {
                    // Unlike the focus path, this save navigates without hiding the keyboard
                    // first.
                    override fun a(isOpen: Boolean) {
                        // Skip update card if the keyboard is opened, or if the card is
                        // already updated or being saved
                        if (isOpen || isCardUpdated || isSaving) {
                            return
                        }

                        try {
                            saveCard {
                                isCardUpdated = true
                                navigateToCards()
                            }
                        } catch (ex: Exception) {
                            a_2.d(ex)
                        }
                    }
                },
            )
        } else if (userCardUi is LoyaltyCardUI) {
            // Loyalty cards show the upper-cased merchant id in a disabled field, so they have no
            // rename path and only delete applies.
            viewBinding.nameInput.editText?.setText((userCardUi as LoyaltyCardUI).merchantId.uppercase(Locale.getDefault()))
            viewBinding.nameInput.editText?.isEnabled = false
            viewBinding.cardNumberInput.editText?.setText((userCardUi as LoyaltyCardUI).reference)

            viewBinding.expireMonthInput.visibility = View.GONE
            viewBinding.expireYearInput.visibility = View.GONE
            viewBinding.expireLabel.visibility = View.GONE
        }

        viewBinding.deleteButton.setOnClickListener {
            // Example: a CardUI with an empty name field and card number 1234 gets a title with %@
            // replaced by 1234.
            val cardLabel = resolveCardLabel(viewBinding.nameInput.editText?.text.toString())

            val title = requireContext()
                .getString(R.string.profile_delete_card_x_alert_title)
                .replace("%@", cardLabel!!)
            val message = getString(R.string.profile_delete_card_alert_text)
            val confirm = getString(R.string.delete)
            val cancel = getString(android.R.string.cancel)

            val bundle = Bundle().apply {
                // The card goes into the dialog bundle under the same key that onActivityResult
                // reads back.
                putParcelable("PARAM_USER_CARD", userCardUi)
            }
            val deleteCardDialog = AlertDialogFragment(title, message, confirm, cancel, bundle = bundle)
            // Request code 1 must match the check in onActivityResult.
            deleteCardDialog.setTargetFragment(this, 1)
            deleteCardDialog.show(parentFragmentManager, "TAG_DELETE_CARD")
        }

        return viewBinding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result, such as a cancel, leaves the card untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val userCardUi: UserCardUI = data!!.extras!!.getParcelable("PARAM_USER_CARD")!!

            // Set before navigating back so that the focus loss caused by leaving does not rename
            // a card that is being deleted.
            isCardUpdated = true
            viewModel.deleteCard(userCardUi)
            hideSoftKeyboard()
            navigator().navigateBack()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun saveCard(onComplete: () -> Unit) {
        // Does nothing when the fragment is detached.
        if (activity == null) {
            return
        }

        val newName = viewBinding.nameInput.editText?.text.toString()
        // The cast assumes a CardUI; both callers are registered only in the CardUI branch.
        if (newName == (userCardUi as CardUI).name) {
            return
        }

        // The call returns nothing here, so onComplete runs straight after the update is issued,
        // not after any result.
        viewModel.updateCardName(userCardUi.identifier, viewBinding.nameInput.editText?.text.toString())
        onComplete()
    }

    private fun navigateToCards() {
        navigator().navigateTo(R.id.cardsFragment, false)
    }

    private fun hideSoftKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(viewBinding.root.windowToken, 0)
    }

    /**
     * Returns the typed name if it is non-empty, otherwise the card number for a CardUI, the
     * upper-cased merchant id for a LoyaltyCardUI, and "?" for any other type.
     */
    private fun resolveCardLabel(cardLabel: String?): String? {
        return if (userCardUi is CardUI) {
            if (cardLabel?.isNotEmpty() == true) cardLabel else (userCardUi as CardUI).cardNumber
        } else if (userCardUi is LoyaltyCardUI) {
            (userCardUi as LoyaltyCardUI).merchantId.uppercase(Locale.getDefault())
        } else {
            "?"
        }
    }
}
