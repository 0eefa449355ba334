/*
 * Shows receipt search results and serves as the host that `ReceiptSelectionHelper` needs,
 * exposing the list, bottom sheet, toolbars, permission helper and refresh layout. `onCreateView`
 * builds the view with three callbacks (open details, share one receipt, navigate up) and connects
 * the view model's state and effect LiveData to it. Two kinds of results feed back into the list.
 * When the details screen returns with code 10, its receipt is removed from the adapter's current
 * rows. When request code 2 returns `RESULT_OK`, `deleteReceiptsById` gives back the rows that
 * remain. In both cases the new rows go to the view model through `setReceiptRows`.
 */
package com.selvania.features.receipt.search.result

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.selvania.common.fragment.BaseFragment
import com.selvania.features.receipt.adapter.ReceiptAdapter
import com.selvania.receipts.activity.ReceiptDetailsActivity
import com.selvania.receipts.fragment.ReceiptSelectionHelper
import com.selvania.receipts.model.ReceiptSummary
import app.ui.binding.FragmentReceiptSearchResultBinding
import app.permission.PermissionHelper

class ReceiptSearchResultFragment : BaseFragment(), ReceiptSelectionHelper.ReceiptListHost {
  private val args by navArgs<ReceiptSearchResultFragmentArgs>()
  /**
   * The factory receives the fragment and its raw arguments bundle.
   */
  private val viewModel: ReceiptSearchResultViewModel by viewModels(factoryProducer = { ReceiptSearchResultViewModelFactory(this, requireArguments()) })

  /**
   * Created on first access and asks for the write-external-storage permission.
   */
  private val permissionHelper by lazy {
    PermissionHelper(
      this,
      arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    )
  }

  /**
   * This is registered as a field initializer because the Activity Result API requires
   * registration before the fragment is started.
   */
  private val activityLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSelectionResult(this, it) }

  /**
   * Set in `onCreateView`. Every host getter below reads it, so calling one earlier throws
   * `UninitializedPropertyAccessException`.
   */
  lateinit var viewImpl: ReceiptSearchResultView

  private fun onSelectionResult(fragment: ReceiptSearchResultFragment, result: ActivityResult) {
    // Result code 10: drop the receipt reported back by the details screen
    if (result.resultCode != 10) return

    // `data!!` throws if the details screen returns code 10 without an intent.
    val receiptId = result.data!!.getStringExtra("PARAM_RECEIPT_ID")
    // Rows with a null receipt are always dropped. The adapter must be a ReceiptAdapter or the
    // cast throws.
    val list = (fragment.recyclerView.adapter as ReceiptAdapter).currentList.filter { model -> model.receipt != null && receiptId != model.receipt.receiptId }
    fragment.viewModel.setReceiptRows(list)
  }

  override fun getRecyclerView(): RecyclerView =
    viewImpl.viewBinding.receiptList

  override fun getBottomSheet(): View =
    viewImpl.viewBinding.bottomSheetShareOrDelete.root

  override fun getSelectionToolbar(): View =
    viewImpl.viewBinding.layoutShareCancelAddButtons.btnCancelSelectReceipts

  override fun getNormalToolbar(): View =
    viewImpl.viewBinding.layoutShareCancelAddButtons.btnSelectReceipts

  override fun getFragment(): BaseFragment =
    this

  override fun getPermissionRequester(): PermissionHelper {
    return permissionHelper
  }

  override fun getSwipeRefreshLayout(): SwipeRefreshLayout =
    viewImpl.viewBinding.refreshReceiptList

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = FragmentReceiptSearchResultBinding.inflate(inflater, container, false)
    // Tapping a receipt opens the details screen with its receipt and directory ids. Its result
    // comes back through `activityLauncher` to `onSelectionResult`.
    viewImpl = ReceiptSearchResultView(
      binding,
      { receipt: ReceiptSummary ->
        val intent = Intent(context, ReceiptDetailsActivity::class.java)
        intent.putExtra("PARAM_RECEIPT_ID", receipt.receiptId)
        intent.putExtra("PARAM_DIRECTORY_ID", receipt.directoryId)
        activityLauncher.launch(intent)
      },
      { receipt: ReceiptSummary ->
        ReceiptSelectionHelper.downloadAndShareReceipts(this, listOf(receipt))
      },
      {
        hostActivity.onNavigationUp()
      })

    with(viewModel)
    {
      // The disposable returned by `bindView` is added to `presenter`.
      presenter.add(bindView(viewImpl))
      stateLiveData.observe(viewLifecycleOwner, viewImpl.stateObserver)
      effectLiveData.observe(viewLifecycleOwner, viewImpl.effectObserver)
      // The select button enters selection mode and the cancel button leaves it. The add button is
      // hidden on this screen.
      binding.layoutShareCancelAddButtons.btnSelectReceipts.setOnClickListener { onDeleteClick(it) }
      binding.layoutShareCancelAddButtons.btnCancelSelectReceipts.setOnClickListener { onShareClick(it) }
      binding.layoutShareCancelAddButtons.btnAddReceipt.visibility = View.GONE
    }

    return binding.root
  }

  fun onDeleteClick(btn: View) {
    ReceiptSelectionHelper.enterSelectionMode(this)
    // The empty list starts selection mode with nothing selected.
    viewImpl.onSelectionChanged(requireContext(), emptyList())
  }

  fun onShareClick(btn: View) {
    // The cast throws if the list's adapter is not a `ReceiptAdapter`.
    ReceiptSelectionHelper.exitSelectionMode(
      this,
      recyclerView.adapter as ReceiptAdapter,
      BottomSheetBehavior.from(bottomSheet)
    )
  }

  /**
   * Any other request or result code is ignored. For code 2 with `RESULT_OK`, the `!!` calls throw
   * if the intent or its extras are missing.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
      val remainingReceipts = ReceiptSelectionHelper.deleteReceiptsById(
        this,
        data!!.extras!!.getStringArrayList("PARAM_DIRECTORY_ID")
      )
      // The rows that remain after deletion replace the view model's rows.
      viewModel.setReceiptRows(remainingReceipts)
    }
  }
}
