/*
 * Hosts the screen for one program, built from the program in its navigation arguments.
 * onCreateView builds a ProgramDetailView whose callbacks open the terms, card-warning and
 * unsubscribe dialogs or go to coupon and widget details, then binds it to the view model and
 * observes its state and effects. The terms and unsubscribe dialogs answer through
 * onActivityResult with request codes 1 and 2, and an OK for them turns into a reload or an
 * unsubscribe on the view model.
 */
package com.selvania.features.benefit.program

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.ui.binding.FragmentProgramDetailBinding
import app.ui2.BaseFragment
import benefit.ui.WidgetCallback
import com.selvania.core.ui.components.MessageDialogFragment2
import com.selvania.features.benefit.coupon.CouponActivity
import com.selvania.features.benefit.model.DetailsArgs
import com.selvania.features.benefit.model.LoyaltyWidgetUI
import dk.kvittering.R

class ProgramDetailFragment : BaseFragment() {

    private val navArgs: ProgramDetailFragmentArgs by navArgs()

    private val viewModel: ProgramDetailViewModel by viewModels {
        ProgramDetailViewModelFactory(navArgs.program)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code, such as the terms dialog's RESULT_CANCELED, leaves the view model
        // untouched; every call still reaches super.
        if (requestCode == SUBSCRIBE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.requestLoad()
            }
        }
        if (requestCode == UNSUBSCRIBE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.requestUnsubscribe()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentProgramDetailBinding.inflate(inflater, container, false)

        // The terms and unsubscribe dialogs go on the parent fragment manager with this fragment
        // as target, so their answer comes back through onActivityResult; the card warning goes on
        // the child manager and sets no target.
        val view = ProgramDetailView(
            viewBinding = binding,
            onAcceptTermsNeeded = { effect ->
                val dialog = AcceptTermsDialogFragment()
                dialog.arguments = Bundle().also { it.putParcelable("PARAM_TERMS", effect) }
                dialog.setTargetFragment(this, SUBSCRIBE_REQUEST_CODE)
                dialog.show(parentFragmentManager, "TAG_ACCEPT_TERMS")
            },
            onSubscriptionCardsWarning = { effect ->
                val dialog = WarningCardsDialogFragment()
                dialog.arguments = Bundle().also {
                    // The non-subscribed cards are copied into an ArrayList because
                    // putParcelableArrayList only accepts that type.
                    it.putParcelableArrayList(
                        "PARAM_WARNING_CARDS",
                        ArrayList(effect.nonSubscribedCards)
                    )
                }
                dialog.show(childFragmentManager, "TAG_SUBSCRIPTION_WARNING")
            },
            onUnSubscribeConfirmationRequired = {
                val dialog = MessageDialogFragment2(
                    title = getString(R.string.loyalty_unsubscribe_alert_title),
                    message = getString(R.string.loyalty_unsubscribe_alert_text),
                    positiveBtnContent = getString(R.string.loyalty_unsubscribe_button),
                    negativeBtnContent = getString(android.R.string.cancel)
                )
                dialog.setTargetFragment(this, UNSUBSCRIBE_REQUEST_CODE)
                dialog.show(parentFragmentManager, "TAG_UNSUBSCRIBE_CONFIRMATION")
            },
            widgetSelectionListener = object : WidgetCallback {

                override fun onIssuedCoupon(
                    couponWidgetUI: LoyaltyWidgetUI.CouponWidgetUI,
                    issuedCouponUI: LoyaltyWidgetUI.CouponWidgetUI.IssuedCouponUI
                ) {
                    // CouponActivity receives both parcelables under the keys couponWidget and
                    // issuedCoupon.
                    val intent = Intent(activity, CouponActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("couponWidget", couponWidgetUI)
                    bundle.putParcelable("issuedCoupon", issuedCouponUI)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onWidget(widget: LoyaltyWidgetUI) {
                    // details!! throws when the tapped widget has no details.
                    val directions = ProgramDetailFragmentDirections.actionToWidgetDetails(
                        title = widget.title,
                        details = DetailsArgs(widget.details!!)
                    )
                    navigationListener.onNavigationAttached(directions)
                }
            }
        )

        // The binding's disposable joins the fragment's disposables; both LiveData observers
        // follow the view lifecycle and stop when the view is destroyed.
        disposables.add(viewModel.bind(view))
        viewModel.stateLiveData.observe(viewLifecycleOwner, view.stateObserver)
        viewModel.effectLiveData.observe(viewLifecycleOwner, view.effectObserver)

        return binding.root
    }

    companion object {

        /**
         * These codes must match the checks in onActivityResult; changing one means changing both.
         */
        private const val SUBSCRIBE_REQUEST_CODE = 1
        private const val UNSUBSCRIBE_REQUEST_CODE = 2
    }
}
