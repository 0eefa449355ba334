/*
 * Keeps the receipt search filter's state: the current query text, whether tags are loading, and
 * the tag list with each tag's selected flag. Tag loading starts only when `triggerClear` is first
 * called, which fires `loadTagsAction`, and results come back through the stream built in `init`.
 * Query changes arrive from the view through `bind` and are handled by `onQueryChanged`. That
 * method saves the query wrapper in `savedStateHandle`, so a later tag load marks the same tags as
 * selected.
 */
package com.selvania.features.receipt.search.filter

import androidx.lifecycle.SavedStateHandle
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.model.Tag
import com.selvania.core.domain.repository.ReceiptRepository
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.mapToEitherObservable
import com.selvania.features.receipt.model.QueryWrapper
import com.selvania.features.receipt.model.TagUI
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.mapper.toTagUi
import app.ui2.StateViewModel

/**
 * The initial state takes its query from the saved wrapper (null if none was saved), sets
 * `loadingTags` to true and leaves `tags` null until the first load finishes.
 */
class ReceiptFilterViewModel(private val repository: ReceiptRepository, private val savedStateHandle: SavedStateHandle): StateViewModel<ReceiptFilterViewModel.State, ReceiptFilterViewModel.Action>(State(savedStateHandle.get<QueryWrapper>(KEY_QUERY_WRAPPER)?.query, true, null)) {
    private val loadTagsAction = PublishRelay.create<Unit>()
    // Emits on the first access only, which starts loading the tags
    private val clearTrigger = lazy { loadTagsAction.accept(Unit) }

    init
    {
        // `switchMapSingle` keeps only the newest load. The fold passes a loaded value through
        // unchanged, and its other branch replaces the result with a wrapper that carries
        // `ErrorAction`.
        disposables.add(
            loadTagsAction.switchMapSingle(::loadTags)
                .mapToEitherObservable()
                .foldObservable(
                    { it },
                    { UiModelWrapper(Action.ErrorAction) })
                .subscribe { applyState(it) })
    }

    /**
     * The saved wrapper is read when each load runs, not when the view model is built, so the
     * selection reflects the latest query.
     */
    private fun loadTags(it: Unit) =
        repository.getTagsStream()
            .map { it.toTagUis(savedStateHandle.get<QueryWrapper>(KEY_QUERY_WRAPPER)?.tags) }
            .map { it.toLoadedAction() }

    sealed class Action {
        object ErrorAction : Action()
        data class MoveToSearchResult(val queryWrapper: QueryWrapper) : Action()
    }

    data class State(
        val query: String? = null,
        val loadingTags: Boolean,
        val tags:  List<TagUI>? = null
    )

    private fun applyState(it: UiModelWrapper) {
        dispatchUiModel(it)
    }

    /**
     * Each call returns a new container that the caller owns and must dispose.
     */
    fun bind(view: SearchQuerySource): CompositeDisposable = CompositeDisposable().apply {
        add(view.queryStream()
            .observeOn(Schedulers.computation())
            .subscribe { onQueryChanged(it) })
    }

    /**
     * Example: the state has tags with ids 1, 2 and 3, and the wrapper holds tag 2. Only tag 2
     * ends up with `selected` set to true. If the tags have not loaded yet, `tags` stays null.
     */
    private fun onQueryChanged(wrapper: QueryWrapper) {
        savedStateHandle.set(KEY_QUERY_WRAPPER, wrapper)
        val state = StateTransform {
            state ->
            val query = wrapper.query
            val tags = state.tags?.map {
                when(wrapper.tags.firstOrNull { tag ->  tag.id == it.id }) {
                    null -> it.copy(selected = false)
                    else -> it.copy(selected = true)
                }
            }
            state.copy(query = query, tags = tags)
        }
        // One dispatch carries both the navigation action and the state change.
        dispatchUiModel(UiModelWrapper(Action.MoveToSearchResult(wrapper), state))
    }

    /**
     * A null `selectedTags` leaves every tag unselected.
     */
    private fun List<Tag>.toTagUis(selectedTags: List<TagUI>?): List<TagUI> = map { it.toTagUi(selectedTags?.firstOrNull { tag -> tag.id == it.id } != null) }

    private fun List<TagUI>.toLoadedAction() = StateTransform { state ->
        state.copy(loadingTags = false, tags = this)
    }

    /**
     * Only the first call emits, and later calls do nothing.
     */
    fun triggerClear() {
        clearTrigger.value
    }

    companion object {
        private const val KEY_QUERY_WRAPPER = "queryWrapper"
    }
}
