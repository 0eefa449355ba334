/*
 * The view model runs a receipt search result screen: it keeps the current QueryWrapper under one
 * SavedStateHandle key and searches again each time that wrapper is pushed. A search either
 * regroups rows the wrapper already holds or calls the repository, depending on queryBackend. View
 * events wired in bindView clear the query text, remove tags, refresh or delete receipts. Searches
 * flow through queryRelay with switchMap, and deletes flow through deleteRelay with concatMap.
 * Every outcome becomes a StateTransform or EffectWrapper passed to dispatchUiModel.
 */
package com.selvania.features.receipt.search.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.domain.repository.ReceiptRepository
import com.selvania.core.utils.foldObservable
import com.selvania.core.utils.mapToEitherObservable
import com.selvania.features.receipt.adapter.ReceiptAdapter
import com.selvania.features.receipt.model.QueryWrapper
import com.selvania.features.receipt.model.TagUI
import com.selvania.receipts.model.ReceiptSummary
import com.selvania.receipts.model.ReceiptRowModel
import io.reactivex.disposables.CompositeDisposable
import app.mapper.toTag
import app.ui2.StateViewModel
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The initial state reads PARAM_QUERY_WRAPPER with !!, so the handle must already hold a
 * QueryWrapper when the view model is built, or construction throws.
 */
class ReceiptSearchResultViewModel constructor(
    private val receiptRepository: ReceiptRepository,
    private val savedStateHandle: SavedStateHandle
) : StateViewModel<ReceiptSearchResultViewModel.State, ReceiptSearchResultViewModel.ViewEffect>(
    initialState = State(
        receiptsOperation = ReceiptsOperation.ContentLoaded(),
        queryWrapper = savedStateHandle[PARAM_QUERY_WRAPPER]!!,
    )
) {

    /**
     * The caller owns the returned CompositeDisposable and must dispose it when the view goes
     * away, since these subscriptions hold the view.
     */
    fun bindView(view: ReceiptSearchResultContract): CompositeDisposable {
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(view.getRefreshes().subscribe { refreshAfterSwipe(view, it) })
        compositeDisposable.add(view.getQueryRemoved().subscribe { clearQueryText(it) })
        compositeDisposable.add(view.getTagRemoved().subscribe { removeTag(it) })
        compositeDisposable.add(view.getReceiptDeleted().subscribe { requestDelete(it) })
        return compositeDisposable
    }

    /**
     * Every wrapper to be searched passes through this relay. A relay cannot terminate, so each
     * inner stream folds its errors into an Error effect instead of failing.
     */
    private val queryRelay =
        PublishRelay.create<QueryWrapper>()
    private val deleteRelay =
        PublishRelay.create<SingleReceiptDelete>()

    /**
     * The LiveData from getLiveData follows later set calls on the same key, so the writes in
     * clearQueryText and removeTag reach queryWrapperObserver and start a new search.
     */
    private val queryWrapperLiveData: MutableLiveData<QueryWrapper> =
        savedStateHandle.getLiveData<QueryWrapper>(PARAM_QUERY_WRAPPER)

    private val queryWrapperObserver = Observer<QueryWrapper> { pushQuery(it) }

    init {
        // With switchMap, a newer wrapper discards the result of a search still running. With
        // concatMap, deletes run one at a time in the order they were requested.
        disposables.add(queryRelay.switchMap { searchReceipts(it) }.subscribe { emitResult(it) })
        disposables.add(deleteRelay.concatMap { deleteReceipt(it) }.subscribe { forwardResult(it) })
        // observeForever has no lifecycle owner, so onCleared must remove the observer. If the
        // LiveData already holds a value, the observer receives it at once, which starts the first
        // search.
        queryWrapperLiveData.observeForever(queryWrapperObserver)
    }

    override fun onCleared() {
        queryWrapperLiveData.removeObserver(queryWrapperObserver)
        super.onCleared()
    }

    /**
     * The wrapper is changed in place without setValue, so the observer is not notified, and the
     * explicit accept starts the search. Setting queryBackend to false makes searchReceipts use
     * these rows instead of the repository.
     */
    fun setReceiptRows(receiptRows: List<ReceiptRowModel>) {
        queryWrapperLiveData.value!!.apply {
            this.remainingReceiptRows = receiptRows
            this.queryBackend = false
        }.also {
            queryRelay.accept(queryWrapperLiveData.value!!)
        }
    }

    /**
     * The stream emits loading = true first. When the delete completes, applySingleDelete
     * re-pushes the local rows before loading = false is emitted. A failure becomes an Error
     * effect that also clears loading.
     */
    private fun deleteReceipt(singleReceiptToDelete: SingleReceiptDelete) =
        receiptRepository.deleteReceipt(singleReceiptToDelete.receiptIdToDelete)
            .doOnComplete { applySingleDelete(singleReceiptToDelete) }
            .andThen(Single.just(StateTransform { it.copy(loading = false) }))
            .toObservable().startWith(StateTransform { it.copy(loading = true) })
            .let { singleResult ->
                singleResult
                    .mapToEitherObservable()
                    .foldObservable(
                        { it },
                        { throwable ->
                            EffectWrapper(
                                ViewEffect.Error(throwable),
                                StateTransform { it.copy(loading = false) }
                            )
                        }
                    )
            }


    private fun forwardResult(it: UiModelWrapper) {
        dispatchUiModel(it)
    }

    private fun pushQuery(queryWrapper: QueryWrapper) {
        queryRelay.accept(queryWrapper)
    }

    /**
     * The current wrapper is re-pushed as it stands, so it goes to the repository or regroups the
     * stored rows according to its queryBackend. The spinner stops right away rather than when
     * results arrive.
     */
    private fun refreshAfterSwipe(view: ReceiptSearchResultContract, it: Unit) {
        //refresh local state
        queryRelay.accept(queryWrapperLiveData.value!!)
        view.getRefreshLayout().isRefreshing = false
    }

    /**
     * A wrapper counts as empty only when the query text is empty and no tags remain.
     */
    private fun isEmptyQuery(queryWrapper: QueryWrapper) =
        queryWrapper.query.isEmpty() && queryWrapper.tags.isEmpty()

    /**
     * Writing the copy back to the handle also updates the LiveData, which starts a new search.
     * The dispatch below then either signals Idle or stores the new wrapper in state.
     */
    private fun clearQueryText(it: Unit) {

        val queryWrapper: QueryWrapper = savedStateHandle.get<QueryWrapper>(PARAM_QUERY_WRAPPER)!!
        val updatedQueryWrapper = queryWrapper.copy(query = "")

        savedStateHandle.set(PARAM_QUERY_WRAPPER, updatedQueryWrapper)

        if (isEmptyQuery(updatedQueryWrapper)) {
            dispatchUiModel(
                EffectWrapper(
                    ViewEffect.Idle
                )
            )
        } else {
            dispatchUiModel(
                StateTransform {
                    it.copy(
                        queryWrapper = updatedQueryWrapper
                    )
                }
            )
        }
    }

    private fun removeTag(tag: TagUI) {
        // The filter drops every tag equal to the given one, so duplicates are removed together.
        val remainingTags = queryWrapperLiveData.value!!.tags.filter {
            it != tag
        }
        val queryWrapper: QueryWrapper = savedStateHandle.get<QueryWrapper>(PARAM_QUERY_WRAPPER)!!
        val updatedQueryWrapper = queryWrapper.copy(
            tags = remainingTags
        )

        savedStateHandle.set(PARAM_QUERY_WRAPPER, updatedQueryWrapper)

        if (isEmptyQuery(updatedQueryWrapper)) {
            dispatchUiModel(
                EffectWrapper(
                    ViewEffect.Idle
                )
            )
        } else {
            dispatchUiModel(
                StateTransform {
                    it.copy(
                        queryWrapper = updatedQueryWrapper
                    )
                }
            )
        }
    }

    private fun requestDelete(singleReceiptToDelete: SingleReceiptDelete) {
        deleteRelay.accept(singleReceiptToDelete)
    }

    /**
     * For example, a local wrapper holding three rows emits Loading, then ContentLoaded with those
     * rows' receipts regrouped by ReceiptAdapter.groupIntoRows.
     */
    private fun searchReceipts(
        queryWrapper: QueryWrapper
    ): Observable<UiModelWrapper> {
        return if (!queryWrapper.queryBackend) {

            Observable.just(queryWrapper.remainingReceiptRows.map { it.receipt })
                .map {
                    receiptsLoaded(it)
                }
                .startWith(
                    StateTransform {
                        it.copy(
                            receiptsOperation = ReceiptsOperation.Loading
                        )
                    }
                )
                .mapToEitherObservable()
                .foldObservable(
                    { it },
                    { throwable ->
                        EffectWrapper(
                            ViewEffect.Error(throwable),
                            StateTransform {
                                it.copy(
                                    receiptsOperation = ReceiptsOperation.ContentLoaded()
                                )
                            }
                        )
                    }
                )

        } else {
            val query = queryWrapper.query
            val selectedTags = queryWrapper.tags.map { it.toTag() }

            // The repository Single becomes an Observable so that Loading can come first. On
            // failure the list resets to an empty ContentLoaded along with the Error effect.
            receiptRepository.searchReceipts(query, selectedTags)
                .map {
                    searchResultsLoaded(it)
                }
                .toObservable()
                .startWith(
                    StateTransform {
                        it.copy(
                            receiptsOperation = ReceiptsOperation.Loading
                        )
                    }
                )
                .mapToEitherObservable()
                .foldObservable(
                    { it },
                    { throwable ->
                        EffectWrapper(
                            ViewEffect.Error(throwable),
                            StateTransform {
                                it.copy(
                                    receiptsOperation = ReceiptsOperation.ContentLoaded()
                                )
                            }
                        )
                    }
                )
        }

    }

    private fun searchResultsLoaded(receipts: List<ReceiptSummary>) =
        ReceiptAdapter.groupIntoRows(receipts).let { receiptRowModels ->
            StateTransform {
                it.copy(
                    receiptsOperation = ReceiptsOperation.ContentLoaded(receiptRowModels)
                )
            }
        }

    private fun receiptsLoaded(receipts: List<ReceiptSummary>) =
        ReceiptAdapter.groupIntoRows(receipts).let { receiptRowModels ->
            StateTransform {
                it.copy(
                    receiptsOperation = ReceiptsOperation.ContentLoaded(receiptRowModels)
                )
            }
        }

    private fun emitResult(
        it: UiModelWrapper
    ) {
        dispatchUiModel(it)
    }

    /**
     * The held wrapper is mutated and then re-pushed. remainingReceipts are only what gets shown
     * while queryBackend is false; otherwise the repository is queried again.
     */
    private fun applySingleDelete(singleReceiptToDelete: SingleReceiptDelete) {
        queryWrapperLiveData.value!!.also {
            it.remainingReceiptRows = singleReceiptToDelete.remainingReceipts
        }.also {
            queryRelay.accept(queryWrapperLiveData.value!!)
        }
    }

    companion object {
        /**
         * The constructor, the LiveData, clearQueryText and removeTag all read or write the
         * wrapper under this key.
         */
        const val PARAM_QUERY_WRAPPER = "queryWrapper"
    }

    /**
     * Here loading tracks deletes only, while receiptsOperation tracks searches.
     */
    data class State(
        val queryWrapper: QueryWrapper,
        val receiptsOperation: ReceiptsOperation,
        val loading: Boolean = false
    )

    /**
     * remainingReceipts is the row list the caller expects to be left once receiptIdToDelete is
     * gone.
     */
    data class SingleReceiptDelete(
        val receiptIdToDelete: String,
        val remainingReceipts: List<ReceiptRowModel>

    )

    /**
     * Idle is dispatched once both the query text and the tags have been cleared.
     */
    sealed class ViewEffect {

        data class Error(val throwable: Throwable) : ViewEffect()

        object Idle : ViewEffect()
    }

    sealed class ReceiptsOperation {

        object Loading : ReceiptsOperation()

        /**
         * The empty default serves both the initial state and the reset after a failed search.
         */
        data class ContentLoaded(
            val receipts: List<ReceiptRowModel> = emptyList()
        ) : ReceiptsOperation()
    }

}
