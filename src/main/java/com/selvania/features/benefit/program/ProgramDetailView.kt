/*
 * Binds the program detail screen. It renders each State into the header texts, logo and cover
 * images, subscribe and unsubscribe buttons, widget list and progress bar, and it turns one-off
 * Effects into toasts or into the callbacks its owner passed in. Through ProgramDetailActions it
 * also exposes the two button click streams, so the owner can feed them to the view model. The
 * widget adapter is created once and gets a new list on each state that has widgets for the
 * current language.
 */
package com.selvania.features.benefit.program

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvania.core.utils.ImageLoader
import com.selvania.core.utils.createPlaceholder
import com.selvania.features.benefit.adapter.LoyaltyWidgetAdapter
import com.selvania.features.benefit.model.pick
import com.selvania.features.benefit.program.ProgramDetailViewModel.Effect
import com.selvania.features.benefit.program.ProgramDetailViewModel.State
import app.ui.binding.FragmentProgramDetailBinding
import dk.kvittering.R
import app.ui2.StateEffectObserver
import benefit.ui.WidgetCallback
import benefit.ui.findForLocale
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

class ProgramDetailView(
    viewBinding: FragmentProgramDetailBinding,
    private val onAcceptTermsNeeded: (Effect.AcceptTerms) -> Unit,
    private val onSubscriptionCardsWarning: (Effect.SubscribedToProgramWarning) -> Unit,
    private val onUnSubscribeConfirmationRequired: () -> Unit,
    widgetSelectionListener: WidgetCallback
) : StateEffectObserver<State, Effect>(), ProgramDetailActions {

    private val binding = viewBinding
    /**
     * PREVENT_WHEN_EMPTY lets the RecyclerView restore saved scroll state only once the adapter
     * has items, so state restored before the widgets arrive is not spent on an empty list.
     */
    private val widgetAdapter = LoyaltyWidgetAdapter(widgetSelectionListener).apply {
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    init {
        binding.rvBenefitWidgets.adapter = widgetAdapter
        binding.rvBenefitWidgets.layoutManager = LinearLayoutManager(binding.root.context)
    }

    /**
     * Each call makes a new click stream that sets the button's click listener, so a second
     * subscription replaces the first one.
     */
    override fun subscribeClicks(): Observable<Unit> {
        return binding.btnSubscribe.clicks()
    }

    override fun unsubscribeClicks(): Observable<Unit> {
        return binding.btnUnsubscribe.clicks()
    }

    /**
     * SubscribedToProgramSuccess and UnsubscribeSuccess produce no visible action here. The other
     * effects either show a toast or call one of the constructor callbacks.
     */
    override fun onEffect(effect: Effect) {
        val context = binding.root.context
        when (effect) {
            is Effect.AcceptTerms -> {
                onAcceptTermsNeeded(effect)
            }

            is Effect.SubscribedToProgramSuccess -> {
            }
            is Effect.SubscribedToProgramWarning -> {
                onSubscriptionCardsWarning(effect)
            }
            is Effect.ErrorSubscription -> {
                Toast.makeText(context, context.getString(R.string.loyalty_sign_up_failed_text), Toast.LENGTH_LONG).show()
            }
            is Effect.ErrorLoadingWidgets -> {
                Toast.makeText(context, "Error loading benefits", Toast.LENGTH_LONG).show()
            }
            Effect.UnsubscribeSuccess -> {
            }

            is Effect.ErrorUnsubscribe -> {
                Toast.makeText(context, context.getString(R.string.loyalty_unsubscribe_failed_text), Toast.LENGTH_LONG).show()
            }

            // Dismiss is the only effect that calls onUnSubscribeConfirmationRequired.
            Effect.Dismiss -> {
                onUnSubscribeConfirmationRequired()
            }
        }
    }

    override fun onState(state: State) {
        val resources = binding.root.resources
        val logoSize = resources.getDimensionPixelSize(R.dimen.shop_detail_logo_size)

        // The texts come from the configuration picked with the language string resource, so the
        // displayed language follows the app's resource locale.
        val localizedDetails = state.programUI.configurations.pick(resources.getString(R.string.language))
        with(binding) {
            tvShopName.text = localizedDetails.title
            tvShopCategory.text = localizedDetails.category
            tvAboutShopDescription.text = localizedDetails.description

            // The placeholder shows the first letter of the localized title, uppercased, drawn at
            // logo size. The title must be non-empty, since first() throws on an empty string.
            ImageLoader.loadWithPlaceholder(
                view = binding.ivShopLogo,
                url = ImageLoader.providerUrl(state.programUI.provider, logoSize),
                size = Pair(logoSize, logoSize),
                placeholder = ImageLoader.Placeholder.DrawableResource(
                    createPlaceholder(
                        context = binding.root.context,
                        size = logoSize,
                        text = localizedDetails.title.first().uppercaseChar().toString(),
                        textSize = resources.getDimension(R.dimen.program_detail_text_placeholder)
                    )
                )
            )

            // If the cover fails to load, the whole cover container is hidden, not just the image.
            ImageLoader.loadInto(
                view = ivShopCover,
                targetListener = object : ImageLoader.ImageLoadListener {
                    override fun onResourceReady() {
                    }
                    override fun onLoadFailed() {
                        ivShopCoverContainer.visibility = View.GONE
                    }
                    override fun onPlaceholderSet() {

                    }
                },
                url = ImageLoader.coverUrl(state.programUI.provider)
            )

            // Exactly one button is visible at a time: member true shows unsubscribe, and member
            // false shows subscribe.
            btnSubscribe.visibility = when (state.programUI.member) {
                true -> View.GONE
                false -> View.VISIBLE
            }

            btnUnsubscribe.visibility = when (state.programUI.member) {
                true -> View.VISIBLE
                false -> View.GONE
            }

            // If no widget locale matches the language, the adapter keeps its previous list
            // instead of being cleared.
            state.widgetLocales.findForLocale(
                locale = root.context.resources.getString(R.string.language)
            )?.widgets?.let {
                widgetAdapter.submitList(it)
            }
            progress.visibility = when {
                state.loading -> View.VISIBLE
                else -> View.GONE
            }
        }
    }
}
