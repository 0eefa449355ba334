/*
 * Runs the add-card screen. AddCardView renders the binding and handles user actions, while
 * AddCardViewModel feeds it state and effects through LiveData. The fragment supplies the side
 * effects the view asks for as callbacks: the card scanner, SCA enrollment, a second-card dialog
 * and a BankAxept confirm dialog. SCA results return through the activity result launcher, and the
 * other results return through onActivityResult. Each result is then forwarded to the view model,
 * the presenter or the add-second-card relay. Leaving opens the main screen when the host is
 * WelcomeActivity and navigates up otherwise.
 */
package com.selvania.features.card

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.ui.binding.AddCardBinding
import app.ui2.BaseFragment
import cards.pay.paycardsrecognizer.sdk.Card
import cards.pay.paycardsrecognizer.sdk.ScanCardIntent
import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.core.ui.components.MessageDialogFragment2
import com.selvania.features.card.sca.SCAActivity
import com.selvania.features.welcome.WelcomeActivity
import dk.kvittering.R

class AddCardFragment : BaseFragment() {

  companion object {
    /**
     * Dialog tags identify the dialogs in parentFragmentManager, and the request codes below tell
     * their results apart in onActivityResult.
     */
    private const val DIALOG_ADD_SECOND_CARD_TAG = "TAG_ADD_SECOND_CARD"
    private const val DIALOG_ATTACH_BANK_AXEPT_TAG = "TTAG_SHOW_BANK_AXEPT"

    private const val REQUEST_CODE_ADD_SECOND_CARD = 1
    private const val REQUEST_CODE_ATTACH_BANK_AXEPT = 2
    private const val REQUEST_CODE_CARD_SCANNER = 3
  }

  private val navArgs by navArgs<AddCardFragmentArgs>()

  private val viewModel by viewModels<AddCardViewModel> { AddCardViewModelFactory() }

  private var presenter: AddCardView? = null

  private val addSecondCardSubject = PublishRelay.create<Boolean>()

  /**
   * The launcher is registered as a property initializer because registerForActivityResult must be
   * called before the fragment is created.
   */
  private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    when (it.resultCode) {
      RESULT_OK -> viewModel.onAuthorizationSuccess()

      RESULT_CANCELED -> {
        // On cancel, the view model is asked to offer BankAxept. The failure case below clears
        // that flag instead.
        viewModel.setShowBankAxept(true)
      }

      // SCA enrollment failed
      -2 -> {
        // Failure shows an information dialog with only an OK button.
        val title = requireContext().getString(R.string.profile_add_card_sca_failed_alert_title)
        val text = requireContext().getString(R.string.profile_add_card_sca_failed_alert_text)
        val ok = requireContext().getString(android.R.string.ok)
        val d = MessageDialogFragment2(
            title = title,
            message = text,
            positiveBtnContent = ok
        )
        viewModel.setShowBankAxept(false)
        d.show(parentFragmentManager, null)
      }
    }
  }

  private fun navigateBack() {
    val activity = requireActivity()
    // The same branching is used by the back-press callback in onAttach.
    if (activity is WelcomeActivity) {
      activity.openMainAndFinish()
    } else {
      navigationListener.onNavigationUp()
    }
  }

  private fun onShowingAddSecondCardDialog() {
    val title = getString(R.string.profile_add_master_card_debit_alert_title)
    val text = getString(R.string.profile_add_master_card_debit_alert_text)
    val positiveText = getString(R.string.add)
    val negativeText = getString(R.string.close)
    val dialog =
      MessageDialogFragment2(title, text, positiveText, negativeText)
    // The dialog's result is delivered to onActivityResult under REQUEST_CODE_ADD_SECOND_CARD.
    dialog.setTargetFragment(this, REQUEST_CODE_ADD_SECOND_CARD)
    dialog.show(parentFragmentManager, DIALOG_ADD_SECOND_CARD_TAG)
  }

  private fun onShowingBackAxeptDialog() {
    val confirmDialog = ConfirmCardDialogFragment()
    confirmDialog.setTargetFragment(this, REQUEST_CODE_ATTACH_BANK_AXEPT)
    confirmDialog.show(parentFragmentManager, DIALOG_ATTACH_BANK_AXEPT_TAG)
  }

  private fun close() {
    navigateBack()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == REQUEST_CODE_ADD_SECOND_CARD) {
      // The relay emits true only for RESULT_OK, and any other code emits false.
      addSecondCardSubject.accept(resultCode == RESULT_OK)
    }
    if (requestCode == REQUEST_CODE_ATTACH_BANK_AXEPT) {
      if (resultCode == RESULT_OK) {
        // Confirming goes on to BankAxept setup, while any other result leaves the screen.
        navigationListener.onNavigationAttached(
          AddCardFragmentDirections.actionToAddBankAxept()
        )
      } else {
        navigateBack()
      }
    }

    if (requestCode == REQUEST_CODE_CARD_SCANNER) {
      if (resultCode == RESULT_OK && data != null) {
        val card = data.getParcelableExtra<Card>("RESULT_PAYCARDS_CARD")!!

        // For example, "12/25" gives ("12", "25"). A null date, a date without a slash, or one
        // with two slashes all give ("00", "00").
        val dateParts = card.expirationDate?.split("/")?.takeIf { it.size == 2 }?.let { it.first() to it.last() } ?: ("00" to "00")

        // The presenter is null after onDestroyView, so a result arriving then is dropped.
        presenter?.fillScannedValues(Triple(card.cardNumber, dateParts.first, dateParts.second))
      } else {
        // The toast appears only for codes other than OK and canceled. RESULT_OK with null data
        // shows nothing.
        if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {
          Toast.makeText(requireContext(), getString(R.string.error_generic), Toast.LENGTH_LONG).show()
        }
      }
    }

    // Super is called after handling, so the base class still sees every result.
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // The callback is enabled from the start. Registering it with this fragment as owner removes
    // it when the fragment's lifecycle is destroyed.
    val callback = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        val activity = requireActivity()
        if (activity is WelcomeActivity) {
          activity.openMainAndFinish()
        } else {
          navigationListener.onNavigationUp()
        }
      }
    }

    requireActivity().onBackPressedDispatcher.addCallback(
        this,
        callback
    )
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val viewBinding = AddCardBinding.inflate(inflater, container, false)

    val mainActivity = requireActivity()

    val showSkipOption = navArgs.showSkipOption

    val launchCardScanner = {
      val intent = ScanCardIntent.Builder(requireContext()).build()
      startActivityForResult(intent, REQUEST_CODE_CARD_SCANNER)
    }

    val createSca = { enrollmentUrl: String ->
      val intent = SCAActivity.createIntent(requireActivity(), enrollmentUrl)
      resultLauncher.launch(intent)
    }

    // The view receives the dialogs and activity launches as callbacks, so it never starts them
    // itself.
    presenter = AddCardView(
      viewBinding,
      mainActivity,
      addSecondCardSubject,
      ::onShowingAddSecondCardDialog,
      ::onShowingBackAxeptDialog,
      ::close,
      showSkipOption,
      launchCardScanner,
      createSca
    )

    // The subscription returned by bind is held in disposables.
    disposables.add(viewModel.bind(presenter!!))

    // Observing with the view's lifecycle owner stops delivery once the view is destroyed, before
    // the presenter is cleared.
    viewModel.stateLiveData.observe(this.viewLifecycleOwner, presenter!!.stateObserver)
    viewModel.effectLiveData.observe(this.viewLifecycleOwner, presenter!!.effectObserver)

    return viewBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the presenter drops its hold on the destroyed view binding.
    presenter = null
  }
}
