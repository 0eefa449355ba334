/*
 * Lists the user's receipts from the shared receipt repository and drives adding, selecting,
 * sharing and deleting them. onCreateView binds views, sets the adapter and starts a repository
 * load. onViewCreated subscribes to the receipts store, whose emissions set the refresh spinner,
 * the empty-state and toolbar visibility, and the adapter rows. Adding opens a bottom sheet whose
 * camera or file choice launches UploadReceiptPhotoFragment through resultLauncher, and a result
 * code of 11 triggers a reload. Selection mode, sharing and deletion are handed to
 * ReceiptSelectionHelper, which reaches the views through the ReceiptListHost getters.
 */
package com.selvania.receipts.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.selvania.common.AppSettings;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.core.domain.repository.ReceiptRepository;
import com.selvania.features.receipt.adapter.ReceiptAdapter;
import com.selvania.features.receipt.search.ReceiptSearchActivity;
import com.selvania.receipts.activity.ReceiptDetailsActivity;
import com.selvania.receipts.model.Directory;
import com.selvania.receipts.model.ReceiptRowModel;
import com.selvania.receipts.model.ReceiptSummary;

import app.api.ApiSubscriber;
import app.permission.PermissionHelper;

import dk.kvittering.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReceiptsFragment extends BaseFragment
    implements ReceiptAdapter.ReceiptInteractionListener, ReceiptSelectionHelper.ReceiptListHost {

  @BindView(R.id.refresh_receipt_list)
  SwipeRefreshLayout refreshLayout;
  @BindView(R.id.iv_no_receipts)
  View ivNoReceipts;
  @BindView(R.id.tv_no_receipts_header)
  View tvHeaderNoReceipts;
  @BindView(R.id.tv_no_receipts_description)
  View tvDescriptionNoReceipts;
  @BindView(R.id.btn_no_receipts_add_receipt)
  View bntAddReceiptNoReceipts;
  @BindView(R.id.cv_search)
  View cvSearch;

  @BindView(R.id.btn_select_receipts)
  View btnSelectReceipts;
  @BindView(R.id.btn_cancel_select_receipts)
  View btnCancelSelectReceipts;
  @BindView(R.id.btn_add_receipt)
  View btnAddReceipt;
  @BindView(R.id.receipt_list)
  RecyclerView recyclerView;
  @BindView(R.id.layout_bottom_share_or_delete)
  View shareOrDeleteSheet;

  private PermissionHelper permissionHelper;

  /**
   * Optional directory from the PARAM_DIRECTORY argument; when it is absent, uploads pass a null
   * directory id.
   */
  private Directory directory;

  private BottomSheetDialog bottomSheetDialog;

  /**
   * Registered as a field initializer, because activity result launchers must be registered before
   * the fragment is created.
   */
  private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(),
      this::onUploadResult);

  /**
   * Subscribes to the repository's receipts store, and each emission redraws the list, so a load
   * started elsewhere (subscribeReceipts, onUploadResult) shows up here. Each call adds another
   * subscription to the presenter.
   */
  private void loadReceipts() {
    presenter.add(
        ReceiptRepository.Companion.getInstance().getReceiptsStore()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ApiSubscriber<ReceiptRepository.ReceiptsDataWrapper>() {
              @Override
              protected void handleResult(ReceiptRepository.ReceiptsDataWrapper data) {
                refreshLayout.setRefreshing(data.getLoading());
                // Empty-state views show only when not loading, the list is empty and there was no
                // failure. For example, loading with no receipts hides them, and a failure with no
                // receipts also hides them.
                int emptyVisibility = data.getLoading() || !data.getReceipts().isEmpty() || data.getFailure()
                    ? View.GONE
                    : View.VISIBLE;
                // Select, add and search are hidden only for an empty list without a failure, so
                // after a failure they stay visible even with no receipts.
                int buttonVisibility = data.getReceipts().isEmpty() && !data.getFailure()
                    ? View.GONE
                    : View.VISIBLE;
                ivNoReceipts.setVisibility(emptyVisibility);
                btnSelectReceipts.setVisibility(buttonVisibility);
                tvHeaderNoReceipts.setVisibility(emptyVisibility);
                tvDescriptionNoReceipts.setVisibility(emptyVisibility);
                bntAddReceiptNoReceipts.setVisibility(emptyVisibility);
                btnAddReceipt.setVisibility(buttonVisibility);
                cvSearch.setVisibility(buttonVisibility);

                ((ReceiptAdapter) recyclerView.getAdapter())
                    .submitList(ReceiptAdapter.Companion.groupIntoRows(data.getReceipts()));
              }
            }));
  }

  /**
   * Asks the repository to load receipts. The data arrives through the store subscription in
   * loadReceipts, so only errors are handled here, with a toast.
   */
  private Disposable subscribeReceipts() {
    return ReceiptRepository.Companion.getInstance().loadReceipts()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> ignore(), this::onLoadError);
  }

  // Completion needs no handling; the receipts store emits the new data
  private static void ignore() {}

  private void onCameraClicked(View v) {
    bottomSheetDialog.dismiss();
    openCameraUpload();
  }

  private void onFileClicked(View v) {
    bottomSheetDialog.dismiss();
    openFileUpload();
  }

  /**
   * Shows a generic error toast; the throwable is not inspected.
   */
  private void onLoadError(Throwable throwable) {
    Toast.makeText(requireContext(), R.string.error_generic, Toast.LENGTH_LONG).show();
  }

  private void onUploadResult(ActivityResult result) {
    // 11 is the code UploadReceiptDescriptionFragment finishes with after a successful upload.
    // This reload swallows errors, so a failed reload shows no toast.
    if (result.getResultCode() == 11) {
      presenter.add(ReceiptRepository.Companion.getInstance().loadReceipts()
          .onErrorComplete().subscribe());
    }
  }

  /**
   * Reloads and resets the selected-count label to zero by passing an empty list.
   */
  private void onRefresh(Context activityContext) {
    presenter.add(subscribeReceipts());
    onSelectionChanged(activityContext, Collections.emptyList());
  }

  private void onSearchClicked(View v) {
    startActivityOfClass(ReceiptSearchActivity.class);
  }

  private void openCameraUpload() {
    HashMap<String, Serializable> params = new HashMap<>();
    params.put("PARAM_UPLOAD_TYPE", UploadReceiptPhotoFragment.UploadType.CAMERA);
    params.put("PARAM_DIR_ID",
        directory != null ? directory.getDirectoryId() : null);
    launchDetailFragment(UploadReceiptPhotoFragment.class, R.color.colorPrimary, params,
        resultLauncher);
  }

  private void openFileUpload() {
    bottomSheetDialog.dismiss();
    HashMap<String, Serializable> params = new HashMap<>();
    params.put("PARAM_UPLOAD_TYPE", UploadReceiptPhotoFragment.UploadType.FILE);
    params.put("PARAM_DIR_ID",
        directory != null ? directory.getDirectoryId() : null);
    launchDetailFragment(UploadReceiptPhotoFragment.class, R.color.colorPrimary, params,
        resultLauncher);
  }

  private void openReceiptDetails(ReceiptSummary summary) {
    Intent intent = new Intent(getContext(), ReceiptDetailsActivity.class);
    intent.putExtra("PARAM_RECEIPT_ID", summary.getReceiptId());
    intent.putExtra("PARAM_DIRECTORY_ID", summary.getDirectoryId());
    startActivity(intent);
  }

  @Override
  public void onShareClicked(ReceiptSummary summary) {
    // Sharing and deleting from a single row reuse the multi-receipt helpers with a one-element
    // list.
    ReceiptSelectionHelper.downloadAndShareReceipts(this, Collections.singletonList(summary));
  }

  @Override
  public void onReceiptClicked(ReceiptSummary summary) {
    openReceiptDetails(summary);
  }

  @Override
  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  @OnClick({R.id.btn_no_receipts_add_receipt, R.id.btn_add_receipt})
  void addReceipt() {
    // A new sheet is built on each click and kept in bottomSheetDialog so the camera and file
    // handlers can dismiss it.
    bottomSheetDialog = new BottomSheetDialog(getContext());
    View contentView = getActivity().getLayoutInflater()
        .inflate(R.layout.fragment_upload_receipt_dialog, null);
    MaterialButton cameraUploadBtn =
        contentView.findViewById(R.id.button_camera);
    MaterialButton fileUploadBtn =
        contentView.findViewById(R.id.button_file);

    cameraUploadBtn.setOnClickListener(this::onCameraClicked);
    fileUploadBtn.setOnClickListener(this::onFileClicked);

    bottomSheetDialog.setContentView(contentView);
    bottomSheetDialog.show();
  }

  @OnClick(R.id.btn_cancel_select_receipts)
  void cancelSelectReceipts() {
    ReceiptSelectionHelper.exitSelectionMode(this, (ReceiptAdapter) recyclerView.getAdapter(),
        BottomSheetBehavior.from(shareOrDeleteSheet));
  }

  @Override
  public View getBottomSheet() {
    return shareOrDeleteSheet;
  }

  @Override
  public PermissionHelper getPermissionRequester() {
    return permissionHelper;
  }

  @Override
  public SwipeRefreshLayout getSwipeRefreshLayout() {
    return refreshLayout;
  }

  @Override
  public void onDeleteClicked(ReceiptSummary summary) {
    ReceiptSelectionHelper.showDeleteConfirmation(this, Collections.singletonList(summary));
  }

  @Override
  public void onSelectionChanged(Context context, List<? extends ReceiptRowModel> models) {
    // Counts only the models flagged as selected and puts that count where the string has %@. For
    // example, three selected out of five rows puts 3 in place of %@.
    long countSelected = models.stream().filter(ReceiptRowModel::isSelected).count();
    ((TextView) shareOrDeleteSheet.findViewById(R.id.lbl_selected_x))
        .setText(
            context.getString(R.string.x_chosen).replace("%@", Long.toString(countSelected)));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any request returning 11 reloads through loadReceipts, which adds a new store subscription
    // rather than reusing the one from onViewCreated.
    if (resultCode == 11) {
      loadReceipts();
    }

    // Deletion reads the string list stored under the PARAM_DIRECTORY_ID extra, so data must be
    // non-null for this branch.
    if (requestCode == 2
        && resultCode == Activity.RESULT_OK) {
      ReceiptSelectionHelper.deleteReceiptsById(this,
          data.getExtras().getStringArrayList("PARAM_DIRECTORY_ID"));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      directory = (Directory) getArguments().getSerializable("PARAM_DIRECTORY");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_receipt_list, container, false);
    unbinder = ButterKnife.bind(this, root);
    Context activityContext = root.getContext();
    permissionHelper = new PermissionHelper(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    // The listener captures the view's context, which onRefresh uses to build the selected-count
    // text.
    refreshLayout.setOnRefreshListener(() -> onRefresh(activityContext));
    // Skips the initial load when the repository is already in a failed state.
    if (!ReceiptRepository.Companion.getInstance().isFailed()) {
      presenter.add(subscribeReceipts());
    }
    RecyclerView.LayoutManager layoutManager =
        new LinearLayoutManager(activityContext);
    recyclerView.setLayoutManager(layoutManager);
    // Set here, before onViewCreated calls loadReceipts, whose handler casts the adapter to
    // ReceiptAdapter.
    recyclerView.setAdapter(new ReceiptAdapter(this));
    return root;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // permissionHelper is created in onCreateView, so a result arriving before the view exists is
    // ignored.
    if (permissionHelper != null) {
      permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    AppSettings.getInstance().setLastScreenViewed(AppSettings.LastScreenViewed.RECEIPTS);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    loadReceipts();
    cvSearch.setOnClickListener(this::onSearchClicked);
  }

  @Override
  public BaseFragment getFragment() {
    return this;
  }

  @Override
  public View getSelectionToolbar() {
    return btnCancelSelectReceipts;
  }

  @Override
  public View getNormalToolbar() {
    return btnSelectReceipts;
  }

  @OnClick(R.id.btn_select_receipts)
  void selectReceipts() {
    // Clears the selected-count label to zero before entering selection mode.
    onSelectionChanged(getContext(), Collections.emptyList());
    ReceiptSelectionHelper.enterSelectionMode(this);
  }
}
