package app.ui2

import app.mapper.ApiErrorInterceptor
import app.user.UserService
import com.selvania.api.model.ApiError
import com.selvania.api.model.ApiErrorType
import da.a_2
import z9.k_2

class ApiErrorHandler(
  apiErrorObservable: k_2<ApiError>,
  private val userManager: UserService
) {

  private val apiErrors = apiErrorObservable

  companion object {
    /**
     * Built on first access, wiring the shared interceptor's error stream to the user service.
     */
    private val instanceLazy = lazy {
      ApiErrorHandler(
        ApiErrorInterceptor.instance.errors,
        UserService.instance
      )
    }
    val instance: ApiErrorHandler
      get() = instanceLazy.value
  }

  /**
   * Runs once per instance, so permission errors clear user data even when no dialog is
   * subscribed.
   */
  init {
    apiErrorObservable
      .G(::isPermissionError)
      .M(::logoutOnPermissionError)
      .w()
  }

  private fun isPermissionError(apiError: ApiError) =
    apiError.type == ApiErrorType.PERMISSION

  private fun logoutOnPermissionError(apiError: ApiError) =
    userManager
      .clearAllData()
      .t()

  /**
   * The returned container holds the subscription; the caller must dispose it.
   */
  fun subscribeErrorDialog(
    apiErrorConsumerDialog: ApiErrorDialogController<*>,
  ): a_2 {
    val disposables = a_2()
    apiErrorConsumerDialog.handleErrors(apiErrors)
      .h0 { showApiError(apiErrorConsumerDialog, it) }
      .also { disposables.c(it) }
    return disposables
  }

  private fun showApiError(
    apiErrorConsumerDialog: ApiErrorDialogController<*>,
    apiError: ApiError
  ) {
    apiErrorConsumerDialog.showErrorDialog(apiError)
  }
}
