package com.selvania.features.receipt.search.filter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.ui.binding.FragmentReceiptSearchFilterBinding
import app.ui.extensions.TextEvent
import app.ui.extensions.editorActions
import app.ui.viewevents.clicks
import app.ui2.StateEffectObserver
import com.google.android.material.chip.Chip
import com.jakewharton.rxrelay2.c_2
import com.selvania.features.receipt.model.QueryWrapper
import com.selvania.features.receipt.model.TagUI
import dk.kvittering.R
import java.util.concurrent.TimeUnit
import y.a_2
import z9.k_2

@SuppressLint("CheckResult")
internal class SearchFilterPresenter(
    val viewBinding: FragmentReceiptSearchFilterBinding,
    private val activity: Activity,
    private val onSearch: (QueryWrapper) -> Unit
) : StateEffectObserver<ReceiptFilterViewModel.State, ReceiptFilterViewModel.Action>(), SearchQuerySource {

    private val inputMethodManager: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Keyed by chip id, which is the tag's list index; filled in onState and read in buildQuery.
     */
    private val tagsById: MutableMap<Int, TagUI> = HashMap(40)

    private val queryRelay = c_2.B0<QueryWrapper>()

    override fun queryStream(): k_2<QueryWrapper> {
        return queryRelay
    }

    init {
        // Only IME Done with non-blank text counts; the keyboard hides on any Done, even with an
        // empty field.
        val searchEvents = viewBinding.tiSearch.editText!!.editorActions()
            .G { this.isSearchAction(it) }
            .z { this.hideKeyboard() }
            .G { this.hasText(it) }
            .S { this.consumeText(it) }
        val buttonEvents = viewBinding.btnSearch.clicks()
            .z { this.hideKeyboardOnClick(it) }
        // Both triggers feed one pipeline that builds a query from the field and checked chips;
        // hasFilters drops ones with blank text and no tag.
        k_2.T(searchEvents, buttonEvents)
            .q0(500, TimeUnit.MILLISECONDS)
            .S { this.buildQuery(it) }
            .G { this.hasFilters(it) }
            .h0 { this.emitQuery(it) }

        // Focus and keyboard are requested 100 ms later, after construction returns.
        viewBinding.tiSearch.editText!!.postDelayed({ focusSearchField() }, 100)
    }

    private fun isSearchAction(event: TextEvent) = (event.actionId == EditorInfo.IME_ACTION_DONE)

    private fun hideKeyboard() =
            inputMethodManager.run {
                hideSoftInputFromWindow(activity.window.decorView.rootView.windowToken, 0)
            }

    private fun hasText(event: TextEvent) = viewBinding.tiSearch.editText!!.text.isNotBlank()

    @Suppress("UNUSED_PARAMETER")
    private fun consumeText(event: TextEvent) {
        // Just consume text event.
    }

    @Suppress("UNUSED_PARAMETER")
    private fun hideKeyboardOnClick(unit: Unit) = hideKeyboard()

    private fun buildQuery(ev: Unit): QueryWrapper {
        val query = viewBinding.tiSearch.editText!!.text.toString()
        val chipTags = ArrayList<TagUI>()
        for (id in viewBinding.labelContainer.checkedChipIds) {
            // Checked ids with no known tag are skipped; kept tags are copied as selected.
            tagsById[id]?.let {
                 chipTags.add(it.copy(selected = true))
            }
        }
        // Every new search starts with no remaining rows and queryBackend set to true.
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
            // Fills only an empty field, so state updates never overwrite text already typed.
            if (this.text.isNullOrBlank()) {
                this.setText(state.query)
            }
        }
        // Chips are rebuilt on each state, so check marks follow tag.selected, not earlier taps.
        viewBinding.labelContainer.removeAllViews()
        state.tags?.forEachIndexed { index, tag ->
            val chip = Chip(viewBinding.root.context).apply {
                    // buildQuery looks the tag up by this id, e.g. the third tag gets id 2.
                    this.id = index
                    this.text = tag.name
                    this.isCloseIconVisible = false
                    this.isCheckedIconVisible = true
                    this.isCheckable = true
                    this.isChecked = tag.selected
                    this.setTextAppearanceResource(R.style.Widget_App_Text_Label_ColorStrong)
                    this.chipBackgroundColor = a_2.e(
                        viewBinding.root.context,
                        R.color.chip_filter_background_color)
                }
            tagsById[index] = tag
            viewBinding.labelContainer.addView(chip)
        }
    }

}
