/*
 * Shows blocking dialogs for API errors and reacts to their results, so that only one error is
 * handled at a time. An activity's error stream goes through handleErrors, which moves it to the
 * main thread. There it drops errors whose type is not in apiErrorTypes, and errors that arrive
 * while isHandlingError is set. showErrorDialog sets that flag and opens a dialog tagged with a
 * request code. When onDialogResult receives that code, it clears the flag and starts the
 * follow-up screen.
 */
package app.ui2

import android.content.Intent
import android.net.Uri
import app.common.DateHelper
import com.selvania.api.model.ApiError
import com.selvania.api.model.ApiErrorType
import com.selvania.core.ui.components.DialogResultListener
import com.selvania.core.ui.components.MessageDialogFragment2
import com.selvania.features.welcome.WelcomeActivity
import dk.kvittering.R
import java.util.Date
import kotlin.math.absoluteValue
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class ApiErrorDialogController<T>(
  private val activity: T,
  private val apiErrorTypes: List<ApiErrorType>
) : DialogResultListener
    where T : AppCompatActivity, T : DialogResultListener {

  // Set while a dialog is open. Errors that arrive during that time are dropped by
  // shouldHandleError, not queued.
  private var isHandlingError: Boolean = false

  fun showErrorDialog(apiError: ApiError) {
    isHandlingError = true
    when (apiError.type) {
      ApiErrorType.PERMISSION -> {
        var title = activity.getString(R.string.user_require_new_login_alert_title)
        var text = activity.getString(R.string.user_require_new_login_alert_text)
        // The wrong date/time text replaces the login text when the server timestamp and the
        // device clock differ by 10 minutes or more. For example, server 12:00 and device 12:15
        // gives 15 and the date text, while 12:05 gives 5 and keeps the login text. A missing
        // timestamp, or one that parses to null, keeps the login text.
        apiError.timestamp?.let {
          val date = DateHelper.parseDate(it, "yyyy-MM-dd'T'HH:mm:ssZ")
          date?.let {
            val currentDate = Date()
            Timber.d("Server timestamp %s", date)
            Timber.d("Client timestamp %s", currentDate)

            val minutesBetween =
              DateHelper.minutesBetween(currentDate, date).absoluteValue
            Timber.d("Minutes between client and server %s", minutesBetween)
            if (minutesBetween >= 10) {
              title =
                activity.getString(R.string.user_device_wrong_date_time_alert_title)
              text =
                activity.getString(R.string.user_device_wrong_date_time_alert_text)
            }
          }

        }

        val confirmButton = activity.getString(android.R.string.ok)
        // Code 100 sends this dialog's result to the return-to-welcome branch of onDialogResult.
        val requestCode = 100
        MessageDialogFragment2(
          title = title,
          message = text,
          positiveBtnContent = confirmButton,
          cancellable = false,
          requestCode = requestCode
        ).show(activity.supportFragmentManager, "TAG_API_ERROR")
      }

      ApiErrorType.APP_OUTDATED -> {
        val title =
          activity.getString(R.string.app_outdated_force_update_alert_title)
        val text =
          activity.getString(R.string.app_outdated_force_update_alert_text)
        val confirmButton = activity.getString(android.R.string.ok)
        // Code 101 sends this dialog's result to the store-listing branch of onDialogResult.
        val requestCode = 101
        MessageDialogFragment2(
          title = title,
          message = text,
          positiveBtnContent = confirmButton,
          cancellable = false,
          cancelableOnClick = false,
          requestCode = requestCode
        ).show(activity.supportFragmentManager, "TAG_API_ERROR")
      }

      else -> {
        // Other types show no dialog, so the flag is cleared at once and later errors still pass
        // the filter.
        isHandlingError = false
      }
    }

  }

  fun handleErrors(observable: Observable<ApiError>): Observable<ApiError> {
    return observable.compose(::applyErrorHandling)
  }

  private fun applyErrorHandling(upstream: Observable<ApiError>): ObservableSource<ApiError> {
    return upstream
      .observeOn(AndroidSchedulers.mainThread())
      .filter(::shouldHandleError)
  }

  private fun shouldHandleError(apiError: ApiError) =
    apiErrorTypes.contains(apiError.type) && !isHandlingError

  override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // A 101 result never clears the flag, so once the outdated-app dialog has shown, every later
    // error is filtered out.
    if (requestCode != 101) isHandlingError = false

    if (requestCode == 100) {
      // CLEAR_TOP plus finish removes this activity, leaving the user on the welcome screen to
      // sign in again.
      Intent(activity, WelcomeActivity::class.java)
        .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
        .also {
          activity.startActivity(it)
          activity.finish()
        }
    }

    if (requestCode == 101) {
      // Opens the app's listing in the store app chosen by setPackage.
      Intent(Intent.ACTION_VIEW)
        .apply {
          this.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
          setPackage("com.android.vending")
        }
        .let {
          activity.startActivity(it)
        }
    }
  }

}
