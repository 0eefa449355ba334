/*
 * Shows the saved-cards screen. It inflates the layout and wraps it in a CardsViewDelegate whose
 * callbacks either navigate or open a delete confirmation dialog. That delegate is then bound to
 * CardListViewModel. The dialog reports back through onActivityResult with request code 1, and the
 * card parcelled into its data bundle is passed to deleteCard. State and effect LiveData are
 * observed with the view lifecycle owner, so updates stop when the view is destroyed.
 */
package com.selvania.features.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.selvania.core.ui.components.MessageDialogFragment2
import com.selvania.features.card.model.UserCardUI
import app.ui.binding.FragmentCardsBinding
import dk.kvittering.R
import app.ui2.BaseFragment

class CardsFragment : BaseFragment() {

    /**
     * Scoped to this fragment and created by CardsViewModelFactory, so the same instance is kept
     * across configuration changes.
     */
    val viewModel: CardListViewModel by viewModels { CardsViewModelFactory() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the delete confirmation dialog, carrying the card to delete
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The non-null assertions make a missing intent, missing extras or a missing card
            // crash here rather than skip the delete.
            val extras = data!!.extras
            val userCard: UserCardUI = extras!!.getParcelable(PARAM_USER_CARD)!!
            viewModel.deleteCard(userCard)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = FragmentCardsBinding.inflate(inflater, container, false)
        val viewDelegate = CardsViewDelegate(
            viewBinding = viewBinding,
            onAddPaymentCardClicked = {
                navigationListener.onNavigationAttached(CardsFragmentDirections.actionToAddCard())
            },
            onAddBankAxeptClicked = {
                navigationListener.onNavigationAttached(CardsFragmentDirections.actionToAddBankAxept())
            },
            onDeleteCardClicked = { userCard ->
                MessageDialogFragment2(
                    title = getString(R.string.profile_delete_card_alert_title),
                    message = getString(R.string.profile_delete_card_alert_text),
                    positiveBtnContent = getString(R.string.delete),
                    negativeBtnContent = getString(android.R.string.cancel),
                    data = Bundle().apply { putParcelable(PARAM_USER_CARD, userCard) }
                ).apply {
                    // Request code 1 must match the check in onActivityResult, or confirmed
                    // deletes are ignored.
                    setTargetFragment(this@CardsFragment, 1)
                }.show(parentFragmentManager, "TAG_DELETE_CARD")
            },
            activity = requireActivity()
        )
        // Keeping the returned Disposable in disposables lets this binding be disposed together
        // with the fragment's other subscriptions.
        disposables.add(viewModel.bind(viewDelegate))

        viewModel.stateLiveData.observe(viewLifecycleOwner, viewDelegate.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, viewDelegate.effectObserver)

        return viewBinding.root
    }

    companion object {
        const val PARAM_USER_CARD = "PARAM_USER_CARD"
    }
}
