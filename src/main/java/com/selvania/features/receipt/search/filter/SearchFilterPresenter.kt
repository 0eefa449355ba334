/*
 * Drives the search filter screen: it turns keyboard Done actions and search button clicks into
 * QueryWrapper requests, and renders view model state as checkable tag chips. Both inputs are
 * merged and throttled. Each surviving event is combined with the field text and the checked
 * chips, and it is dropped when it has neither text nor tags. What remains goes to subscribers of
 * queryStream. Effects either hand a query to the onSearch callback or show a generic error toast.
 */
package com.selvania.features.receipt.search.filter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.ui.binding.FragmentReceiptSearchFilterBinding
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import app.ui2.StateEffectObserver
import com.google.android.material.chip.Chip
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.features.receipt.model.QueryWrapper
import com.selvania.features.receipt.model.TagUI
import dk.kvittering.R
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
internal class SearchFilterPresenter(
    val viewBinding: FragmentReceiptSearchFilterBinding,
    private val activity: Activity,
    private val onSearch: (QueryWrapper) -> Unit
) : StateEffectObserver<ReceiptFilterViewModel.State, ReceiptFilterViewModel.Action>(), SearchQuerySource {

    private val inputMethodManager: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Keyed by chip view id, which onState sets to the tag's list index; entries are overwritten
     * on each render but never cleared.
     */
    private val tagsById: MutableMap<Int, TagUI> = HashMap(40)

    /**
     * A PublishRelay does not replay, so a query emitted before anything subscribes is lost.
     */
    private val queryRelay = PublishRelay.create<QueryWrapper>()

    override fun queryStream(): Observable<QueryWrapper> {
        return queryRelay
    }

    init {
        // Done hides the keyboard even when the field is blank, but only non-blank text passes on;
        // consumeText maps the event to Unit so it can merge with clicks.
        val searchEvents = viewBinding.tiSearch.editText!!.editorActionEvents()
            .filter { this.isSearchAction(it) }
            .doOnNext { this.hideKeyboard() }
            .filter { this.hasText(it) }
            .map { this.consumeText(it) }
        val buttonEvents = viewBinding.btnSearch.clicks()
            .doOnNext { this.hideKeyboardOnClick(it) }
        // Clicks skip the text check, and hasFilters still lets them through when a chip is
        // checked. Throttle example: a Done at 0 ms and a click at 300 ms yield one query, while a
        // click at 600 ms yields another.
        Observable.merge(searchEvents, buttonEvents)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { this.buildQuery(it) }
            .filter { this.hasFilters(it) }
            .subscribe { this.emitQuery(it) }

        // Runs from the field's message queue 100 ms later, after construction has finished.
        viewBinding.tiSearch.editText!!.postDelayed({ focusSearchField() }, 100)
    }

    private fun isSearchAction(event: TextViewEditorActionEvent) = (event.actionId == EditorInfo.IME_ACTION_DONE)

    private fun hideKeyboard() =
            inputMethodManager.run {
                hideSoftInputFromWindow(activity.window.decorView.rootView.windowToken, 0)
            }

    private fun hasText(event: TextViewEditorActionEvent) = viewBinding.tiSearch.editText!!.text.isNotBlank()

    @Suppress("UNUSED_PARAMETER")
    private fun consumeText(event: TextViewEditorActionEvent) {
        // Just consume text event.
    }

    @Suppress("UNUSED_PARAMETER")
    private fun hideKeyboardOnClick(unit: Unit) = hideKeyboard()

    private fun buildQuery(ev: Unit): QueryWrapper {
        val query = viewBinding.tiSearch.editText!!.text.toString()
        val chipTags = ArrayList<TagUI>()
        // Checked ids with no tagsById entry are skipped, and each kept tag is copied with
        // selected set to true regardless of its stored flag.
        for (id in viewBinding.labelContainer.checkedChipIds) {
            tagsById[id]?.let {
                 chipTags.add(it.copy(selected = true))
            }
        }
        return QueryWrapper(query, chipTags, emptyList(), true)
    }

    private fun hasFilters(it: QueryWrapper) = it.tags.isNotEmpty() || !it.query.isBlank()

    private fun emitQuery(query: QueryWrapper): Unit = queryRelay.accept(query)

    private fun focusSearchField() {
        viewBinding.tiSearch.editText!!.run {
            requestFocus()
            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onEffect(effect: ReceiptFilterViewModel.Action) {
        when (effect) {
            is ReceiptFilterViewModel.Action.MoveToSearchResult -> onSearch(effect.queryWrapper)
            ReceiptFilterViewModel.Action.ErrorAction -> {
                Toast.makeText(
                    viewBinding.root.context,
                    viewBinding.root.resources.getString(R.string.error_generic),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onState(state: ReceiptFilterViewModel.State) {
        viewBinding.tiSearch.editText!!.run {
            // Existing text is kept, so a re-render does not overwrite typing; state.query fills
            // the field only when it is empty or blank.
            if (this.text.isNullOrBlank()) {
                this.setText(state.query)
            }
        }
        // Chips are rebuilt on each state, so their checked flags come from tag.selected and not
        // from earlier taps.
        viewBinding.labelContainer.removeAllViews()
        state.tags?.forEachIndexed { index, tag ->
            val chip = Chip(viewBinding.root.context).apply {
                    this.id = index
                    this.text = tag.name
                    this.isCloseIconVisible = false
                    this.isCheckedIconVisible = true
                    this.isCheckable = true
                    this.isChecked = tag.selected
                    this.setTextAppearanceResource(R.style.Widget_App_Text_Label_ColorStrong)
                    this.chipBackgroundColor = ContextCompat.getColorStateList(
                        viewBinding.root.context,
                        R.color.chip_filter_background_color)
                }
            tagsById[index] = tag
            viewBinding.labelContainer.addView(chip)
        }
    }

}
