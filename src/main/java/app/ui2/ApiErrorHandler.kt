/*
 * Turns one stream of API errors into a session logout on permission errors, and into dialogs
 * through ApiErrorDialogController. The logout subscription starts as soon as the handler is
 * built. Each screen calls subscribeErrorDialog and owns the disposables it returns.
 */
package app.ui2

import app.mapper.ApiErrorInterceptor
import app.user.UserService
import com.selvania.api.model.ApiError
import com.selvania.api.model.ApiErrorType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ApiErrorHandler(
  apiErrorObservable: Observable<ApiError>,
  private val userManager: UserService
) {

  private val apiErrors = apiErrorObservable

  companion object {
    /**
     * Built on first access to instance, from the interceptor's error stream and the shared
     * UserService.
     */
    private val instanceLazy = lazy {
      ApiErrorHandler(
        ApiErrorInterceptor.instance.getErrors(),
        UserService.instance
      )
    }
    val instance: ApiErrorHandler
      get() = instanceLazy.value
  }

  init {
    apiErrorObservable
      .filter(::isPermissionError)
      .flatMapCompletable(::logoutOnPermissionError)
      .subscribe()
  }

  private fun isPermissionError(apiError: ApiError) =
    apiError.type == ApiErrorType.PERMISSION

  /**
   * onErrorComplete turns a failed session clear into completion, so one failure does not end the
   * logout subscription.
   */
  private fun logoutOnPermissionError(apiError: ApiError) =
    userManager
      .clearUserSession()
      .onErrorComplete()

  fun subscribeErrorDialog(
    apiErrorConsumerDialog: ApiErrorDialogController<*>,
  ): CompositeDisposable {
    val disposables = CompositeDisposable()
    apiErrorConsumerDialog.handleErrors(apiErrors)
      .subscribe { showApiError(apiErrorConsumerDialog, it) }
      .also { disposables.add(it) }
    return disposables
  }

  private fun showApiError(
    apiErrorConsumerDialog: ApiErrorDialogController<*>,
    apiError: ApiError
  ) {
    apiErrorConsumerDialog.showErrorDialog(apiError)
  }
}
