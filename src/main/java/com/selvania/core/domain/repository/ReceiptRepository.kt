/*
 * Keeps an in-memory list of receipt summaries in a relay, together with loading and failure
 * flags, and forwards tag, delete and search calls to the receipt service and the receipt API.
 * loadReceipts marks the store as loading when subscribed, replaces the list on each emission from
 * the service, and marks failure on error. deleteReceipt removes a receipt from the store only
 * after the service confirms the delete. Tag and search calls return the results to the caller and
 * do not change the store. Except for clearing, every store change goes through the synchronized
 * updateState, which also copies the failure flag into failed.
 */
package com.selvania.core.domain.repository

import app.api.ApiService
import app.api.ReceiptApi
import com.jakewharton.rxrelay2.BehaviorRelay
import com.selvania.api.model.ApiPayloadResult
import com.selvania.core.domain.model.Tag
import com.selvania.core.network.model.TagDTO
import com.selvania.core.network.wrapper.TagReceiptBody
import com.selvania.receipts.model.ReceiptSummary
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.IOException
import app.mapper.toTag
import timber.log.Timber

class ReceiptRepository(
    private val receiptService: receipts.repository.ReceiptRepository,
    private val receiptApi: ReceiptApi,
) {

    /*
        ------------- Data-wrapper -------------
    */
    data class ReceiptsDataWrapper(
        val loading: Boolean,
        val failure: Boolean,
        val receipts: List<ReceiptSummary>,
    )

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so the first caller on any thread creates the
         * single shared instance from the service and API singletons.
         */
        val instance by lazy {
            ReceiptRepository(
                receiptService = receipts.repository.ReceiptRepository.getInstance(),
                receiptApi = ApiService.getInstance().receiptApi,
            )
        }
    }
    /*
       ------------- Stores -------------
    */
    private val receiptsStore = BehaviorRelay.createDefault(
        ReceiptsDataWrapper(loading = false, failure = false, receipts = listOf())
    )

    /**
     *  Remember if the store actually failed
     */
    private var failed: Boolean = false

    /*
       ------------- Public methods -------------
   */
    /**
     * Load receipts into store
     */
    fun loadReceipts(): Completable =
        receiptService.receiptSummaries
            .flatMapCompletable { storeReceipts(it) }
            .doOnSubscribe { setLoadingState(it) }
            .doOnError { setFailureState(it) }

    /**
     * Add tag to a receipt
     */
    fun addTag(receiptId: String, tag: String): Single<Tag> =
        receiptApi.tagReceipt(receiptId, TagReceiptBody(tag))
            .map { it.toTag(tag, receiptId) }
            .doOnError(::logTagError)

    /**
     * Get the tags stream
     */
    fun getTagsStream(): Single<List<Tag>> =
        receiptService.tags
            .toSingle(emptyList())
            .map { it.toTagModels() }
            .doOnError(::logTagsError)

    /**
     * Clear the store
     */
    fun clear(): Completable = Completable.fromAction(::clearStore)

    /**
     * Delete receipt from store
     */
    fun deleteReceipt(receiptId: String): Completable =
        receiptService
            .deleteReceipt(receiptId)
            .flatMapCompletable { onDeleteConfirmed(receiptId, it) }
            .doOnError(::logDeleteError)

    /**
     * Error indication if store failed
     */
    fun isFailed(): Boolean = failed

    /**
     * Fetch the receipt data-wrapper store
     */
    fun getReceiptsStore(): Observable<ReceiptsDataWrapper> =
        receiptsStore

    /*
       ------------- Private methods -------------
   */
    private fun logReceiptsError(e: Throwable) {
        Timber.e(e)
    }

    /**
     * fromCallable delays the write until the Completable is subscribed, so each list the service
     * emits replaces the stored receipts in emission order.
     */
    private fun storeReceipts(receipts: List<ReceiptSummary>): Completable {
        return Completable.fromCallable { applyReceipts(receipts) }
    }

    private fun applyReceipts(receipts: List<ReceiptSummary>) {
        updateState {
            copy(
                loading = false,
                failure = false,
                receipts = receipts,
            )
        }
    }

    /**
     * Runs on subscribe, before any data arrives; it keeps the current receipts so observers can
     * show old data while loading.
     */
    private fun setLoadingState(disposable: Disposable) {
        updateState {
            copy(
                loading = true,
                failure = false,
            )
        }
    }

    /**
     * Leaves the receipts untouched, so the last loaded list stays available next to the failure
     * flag.
     */
    private fun setFailureState(e: Throwable) {
        Timber.e(e)
        updateState {
            copy(loading = false, failure = true)
        }
    }

    private fun logTagError(e: Throwable) {
        Timber.e(e)
    }

    /**
     * Converts the tagging result into a tag, failing when the server did not accept it
     */
    private fun ApiPayloadResult<TagDTO>.toTag(tag: String, receiptId: String): Tag {
        // A response the server refused is turned into an exception, so the Single fails and
        // logTagError logs it instead of emitting a Tag.
        if (!isSuccessful) {
            throw Exception(
                "tag $tag could not be added to receipt with id: $receiptId"
            )
        }
        return Tag(payload.tagId, payload.tag)
    }

    private fun logTagsError(e: Throwable) {
        Timber.e(e)
    }

    private fun List<TagDTO>.toTagModels(): List<Tag> =
        map { it.toTag() }

    @Synchronized
    private fun updateState(update: ReceiptsDataWrapper.() -> ReceiptsDataWrapper) {
        // The relay was created with a default value, so value is always present here; the update
        // lambda gets the current state as its receiver and returns the new one.
        val state = receiptsStore.value!!.update()
        // Keeps isFailed in step with the failure flag of the state just published.
        failed = state.failure
        receiptsStore.accept(state)
    }

    private fun clearStore() {
        receiptsStore.accept(
            ReceiptsDataWrapper(
                loading = false,
                failure = false,
                receipts = listOf()
            )
        )
    }

    /**
     * A false result becomes an IOException, so the stored list is left unchanged and
     * logDeleteError logs the error.
     */
    private fun onDeleteConfirmed(receiptId: String, success: Boolean): Completable = when {
        success -> {
            Completable.fromCallable { removeReceipt(receiptId) }
        }
        else -> Completable.error(IOException("Receipt with id $receiptId could not be deleted"))
    }

    private fun removeReceipt(receiptId: String) {
        // Filtered inside the synchronized update, so deletes finishing at once do not undo each other.
        updateState {
            copy(receipts = receipts.filter { it.receiptId != receiptId })
        }
    }

    private fun logDeleteError(e: Throwable) {
        Timber.e(e)
    }

    /**
     * Delete a tag
     */
    fun deleteTag(receiptId: String, tagId: String): Completable {
        return receiptApi.deleteTag(receiptId, tagId)
            .doOnError(::logDeleteTagError)
    }

    private fun logDeleteTagError(e: Throwable) {
        Timber.e(e)
    }

    /**
     * Search for receipts based on query and tags
     */
    fun searchReceipts(query: String?, tags: List<Tag>): Single<List<ReceiptSummary>> {
        // Tags with ids "a" and "b" give "a,b"; an empty tag list gives an empty string.
        val tagIds = tags.joinToString(",") { it.id }
        return receiptService.search(query, tagIds)
            .doOnError(::logReceiptsError)
    }

}
