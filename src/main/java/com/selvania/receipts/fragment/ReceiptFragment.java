/*
 * Shows one receipt, loaded by id, and lets the user manage it. When the repository returns,
 * renderReceipt fills the merchant, line, total, VAT, payment, barcode, header and footer views.
 * An optional marketing image then fades in over the receipt, slides down and is moved into the
 * scrolling container. The note switches between a read-only view and an edit field held open by
 * an ActionMode. Tag removal, receipt deletion and opening a marketing link are each confirmed in
 * a dialog whose answer comes back to onActivityResult by request code. Sharing and viewing the
 * downloaded receipt both ask for storage permission first.
 */
package com.selvania.receipts.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.selvania.api.model.ApiError;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.fragment.ImageFragment;
import com.selvania.core.domain.model.Tag;
import com.selvania.core.ui.components.MessageDialogFragment2;
import com.selvania.features.receipt.adapter.TagListAdapter;
import com.selvania.features.receipt.model.TagUI;
import com.selvania.receipts.model.Barcode;
import com.selvania.receipts.model.LineItem;
import com.selvania.receipts.model.MarketingMessage;
import com.selvania.receipts.model.Merchant;
import com.selvania.receipts.model.Payment;
import com.selvania.receipts.model.Price;
import com.selvania.receipts.model.Receipt;
import com.selvania.receipts.model.ReceiptDownload;
import com.selvania.receipts.model.VatRate;
import com.selvania.receipts.view.MarketingMessageLayout;
import com.selvania.receipts.view.MerchantLogoLayout;

import app.api.ApiSubscriber;
import app.common.CurrencyFormatter;
import app.common.DateHelper;
import app.common.SchedulerTransformer;
import decoration.SpaceItemDecoration;
import dk.kvittering.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import logging.Logger;
import app.mapper.ModelMappersKt;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import receipts.repository.ReceiptRepository;
import retrofit2.HttpException;
import app.ui2.ContextExtensionsKt;
import app.ui2.ViewExtensionsKt;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives onNoteSaved and the tag adapter's add and remove callbacks. Every repository call keys
 * on receiptId, so the arguments must carry it before onCreateView starts the load.
 */
public class ReceiptFragment extends BaseFragment
          implements ReceiptNoteFragment.NoteSaveListener,
          TagListAdapter.TagListener {

    // Request codes
    private static final int REQUEST_REMOVE_TAG = 1;
    /**
     * Each request code pairs one confirmation dialog with its branch in onActivityResult through
     * setTargetFragment, so the three values must stay distinct.
     */
    private static final int REQUEST_DELETE_RECEIPT = 2;
    private static final int REQUEST_OPEN_MARKETING_LINK = 3;
    // Parameters passed to or from the fragment
    public static final String PARAM_RECEIPT_ID = "PARAM_RECEIPT_ID";
    public static final String PARAM_DIRECTORY_ID = "PARAM_DIRECTORY_ID";
    /**
     * Key under which the tag id goes into the dialog's params Bundle and comes back in the result
     * extras.
     */
    public static final String PARAM_REMOVE_TAG = "PARAM_REMOVE_TAG";
    /**
     * Key for the marketing link in the dialog params; onActivityResult parses its value as a URI.
     */
    public static final String PARAM_MARKETING_MESSAGE = "PARAM_MARKETING_MESSAGE";
    // Dialog IDs
    private static final String TAG_REMOVE_TAG = "TAG_REMOVE_TAG";
    /**
     * Tags under which the dialogs are shown in the parent fragment manager.
     */
    private static final String TAG_DELETE_RECEIPT = "TAG_DELETE_RECEIPT";
    private static final String TAG_LEAVE_APP = "TAG_LEAVE_APP";

    /**
     * Top margin placed above each payment row in renderPayments.
     */
    @BindDimen(R.dimen.medium_spacing)
    int smallPadding;

    /**
     * Top margin placed above each line item row in renderLineItems.
     */
    @BindDimen(R.dimen.default_spacing)
    int defaultPadding;

    /**
     * One progress view shared by the note save, the receipt deletion and both download flows;
     * each flow shows it when its request starts and hides it when the request ends.
     */
    @BindView(R.id.loader)
    View loader;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_tags)
    RecyclerView rvTags;

    @BindView(R.id.tag_note_input_layout)
    TextInputLayout tiAddNote;

    @BindView(R.id.tv_note)
    TextView tvNote;

    @BindView(R.id.tv_note_label)
    TextView tvNoteLabel;

    @BindView(R.id.btn_add_label)
    MaterialButton btnAddLabel;

    /**
     * Non-null only while the note-edit ActionMode is open. onDestroyActionMode resets it, and
     * onNoteEditorAction finishes it after a save.
     */
    private ActionMode actionMode;

    /**
     * Created in onCreateView and cleared in onDestroyView, so the asynchronous tag callbacks
     * check it for null before using it.
     */
    private TagListAdapter tagAdapter = null;

    @BindView(R.id.home_layout_receipt_merchant_logo)
    MerchantLogoLayout merchantLogoLayout;

    @BindView(R.id.home_layout_receipt_details_header_text)
    TextView headerTextView;

    @BindView(R.id.home_layout_receipt_details_footer_text)
    TextView footerTextView;

    @BindView(R.id.home_layout_receipt_details_main_layout)
    ConstraintLayout receiptDetailsMainView;

    /**
     * Starts inside receiptDetailsMainView as an overlay and is moved into receiptDetailsContainer
     * by moveMarketingMessageToContainer once its slide-out ends.
     */
    @BindView(R.id.marketing_message_layout)
    MarketingMessageLayout marketingMessageLayout;

    @BindView(R.id.home_layout_receipt_details_container)
    LinearLayout receiptDetailsContainer;

    @BindView(R.id.home_layout_receipt_details_merchant_name)
    TextView merchantName;

    @BindView(R.id.home_layout_receipt_details_merchant_address)
    TextView merchantAddress;

    @BindView(R.id.home_layout_receipt_details_merchant_zip_code)
    TextView merchantZipCode;

    @BindView(R.id.home_layout_receipt_details_merchant_city)
    TextView merchantCity;

    @BindView(R.id.home_layout_receipt_details_merchant_phone)
    TextView merchantPhone;

    @BindView(R.id.home_layout_receipt_details_merchant_registration_number)
    TextView merchantRegistrationNumber;

    @BindView(R.id.home_layout_receipt_details_date)
    TextView receiptPurchaseDate;

    @BindView(R.id.home_layout_receipt_details_time)
    TextView receiptPurchaseTime;

    @BindView(R.id.receipt_order_no)
    TextView receiptOrderNumber;

    @BindView(R.id.home_layout_receipt_details_terminal_id)
    TextView receiptTerminalId;

    @BindView(R.id.home_layout_receipt_details_header)
    TextView receiptHeader;

    @BindView(R.id.home_layout_receipt_details_lines_container)
    LinearLayout receiptLinesContainer;

    @BindView(R.id.home_layout_receipt_details_payment_lines_container)
    LinearLayout receiptPaymentLinesContainer;

    @BindView(R.id.home_layout_receipt_details_vat_label)
    TextView receiptVatLabel;

    @BindView(R.id.home_layout_receipt_details_total_value)
    TextView receiptTotal;

    @BindView(R.id.home_layout_receipt_details_currency)
    TextView receiptCurrency;

    @BindView(R.id.home_layout_receipt_details_vat_lines_container)
    LinearLayout receiptVatLineContainer;

    @BindView(R.id.home_layout_receipt_details_barcode)
    ImageView receiptBarcode;

    @BindView(R.id.home_layout_receipt_details_barcode_value)
    TextView receiptBarcodeValue;

    @BindView(R.id.home_layout_receipt_details_not_legal)
    TextView receiptNotLegal;

    /**
     * Placeholder that hideReceiptLoader fades out once the receipt is rendered, whether or not a
     * marketing message is shown.
     */
    @BindView(R.id.home_layout_receipt_loader)
    ImageView receiptLoader;

    /**
     * Set only when the load succeeds. Both share flows read its purchase date and merchant id, so
     * they need a loaded receipt.
     */
    private Receipt receipt;
    /**
     * Read from the arguments in onCreate and used as the key for every repository call; it stays
     * null when no arguments are given.
     */
    private String receiptId;
    /**
     * Built in onCreateView for the write-storage permission; onRequestPermissionsResult forwards
     * results to it.
     */
    private PermissionHelper permissionHelper;
    /**
     * Platform short animation time in milliseconds, read in onCreate and used for the marketing
     * fade-in and the loader fade-out.
     */
    private int shortAnimDuration;

    @Override
    public void onNoteSaved(final String note) {
        if (!tvNote.getText().toString().equals(note)) {
            // The subscription is handed to presenter.add, and the loader stays visible from
            // subscribe until doFinally runs.
            presenter.add(ReceiptRepository.getInstance().addReceiptNote(receiptId, note)
                      .compose(SchedulerTransformer.applySchedulers())
                      .doOnSubscribe(this::showNoteProgress)
                      .doFinally(this::hideNoteProgress)
                      .subscribeWith(new ApiSubscriber<Boolean>() {
                          @Override
                          protected void handleResult(Boolean result) {
                              if (result) {
                                  tvNote.setText(note);

                                  if (TextUtils.isEmpty(note)) {
                                      tvNote.setVisibility(View.GONE);
                                  }
                                  else {
                                      tvNote.setVisibility(View.VISIBLE);
                                  }
                              }
                              else {
                                  showErrorToast(getString(R.string.receipts_add_note_error_text));
                              }
                          }
                      }));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REMOVE_TAG && resultCode == Activity.RESULT_OK) {
            // The tag id comes from the params Bundle that onTagRemoved gave the dialog.
            final String tagId = data.getExtras().getString(PARAM_REMOVE_TAG);
            // The tag leaves the list before the request, so the list updates at once whatever the
            // server answers.
            tagAdapter.removeTag(tagId);

            // The core-domain repository result is observed on the main thread. Success goes to
            // onTagDeleted and errors go to onTagRemoveError, which ignores a 404.
            com.selvania.core.domain.repository.ReceiptRepository.Companion.getInstance()
                      .deleteTag(receiptId, tagId)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(ReceiptFragment::onTagDeleted, this::onTagRemoveError);
        }

        if (requestCode == REQUEST_DELETE_RECEIPT && resultCode == Activity.RESULT_OK) {
            // Shows the shared loader while the delete runs. Success finishes with the deletion
            // result code, and failure shows a delete error toast.
            presenter.add(com.selvania.core.domain.repository.ReceiptRepository.Companion.getInstance().deleteReceipt(receiptId)
                      .observeOn(AndroidSchedulers.mainThread())
                      .doOnSubscribe(this::showDeleteProgress)
                      .doFinally(this::hideDeleteProgress)
                      .subscribe(this::onReceiptDeleted, this::onDeleteReceiptError));
        }

        if (requestCode == REQUEST_OPEN_MARKETING_LINK && resultCode == Activity.RESULT_OK) {
            // The value is the link stored in showMarketingLinkDialog, opened outside the app with
            // an ACTION_VIEW intent.
            String marketingMessage = data.getExtras().getString(PARAM_MARKETING_MESSAGE);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketingMessage)));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the receipt id before any view exists, so onCreateView can start loading it right
        // away.
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            receiptId = arguments.getString(PARAM_RECEIPT_ID);
            String directoryId = arguments.getString(PARAM_DIRECTORY_ID);
        }

        shortAnimDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Each item gets its own click listener that returns true, so these items are handled here
        // and not in onOptionsItemSelected. see_detail opens the downloaded file in the app, while
        // share sends it out.
        inflater.inflate(R.menu.menu_receipt_detail, menu);

        menu.findItem(R.id.add_note).setOnMenuItemClickListener(this::onAddNoteMenuClicked);
        menu.findItem(R.id.delete).setOnMenuItemClickListener(this::onDeleteMenuClicked);
        menu.findItem(R.id.see_detail).setOnMenuItemClickListener(this::onSeeDetailMenuClicked);
        menu.findItem(R.id.share).setOnMenuItemClickListener(this::onShareMenuClicked);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt, container, false);
        unbinder = ButterKnife.bind(this, view);

        permissionHelper =
                  new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

        // An API error finishes the activity with RESULT_CANCELED. A success stores and renders
        // the receipt, then either fades in a marketing message or just hides the loader
        // placeholder.
        presenter.add(ReceiptRepository.getInstance().getReceipt(receiptId)
                  .compose(SchedulerTransformer.applySchedulers())
                  .subscribeWith(new ApiSubscriber<Receipt>() {
                      @Override
                      protected void handleApiError(ApiError apiError) {
                          super.handleApiError(apiError);
                          setResultAndFinish(Activity.RESULT_CANCELED, null);
                      }

                      @Override
                      protected void handleResult(Receipt item) {
                          receipt = item;
                          renderReceipt(item);

                          MarketingMessage marketingMessage = receipt.getMarketingMessage();

                          // A marketing message without an image is not shown at all.
                          if (marketingMessage != null && marketingMessage.getImage() != null) {
                              showMarketingMessage(marketingMessage);
                          }
                          else {
                              hideReceiptLoader();
                          }
                      }
                  }));

        tagAdapter = new TagListAdapter(this);
        rvTags.setAdapter(tagAdapter);

        int spacing = rvTags.getContext().getResources().getDimensionPixelOffset(R.dimen.medium_spacing);
        rvTags.addItemDecoration(new SpaceItemDecoration(spacing, 0, spacing, 0, 0));

        // disallow parent scrolling on textfield touch
        tiAddNote.getEditText().setOnTouchListener(this::onNoteTouch);
        // Lets the note text wrap onto new lines instead of scrolling sideways.
        tiAddNote.getEditText().setHorizontallyScrolling(false);
        // Done on the keyboard saves the note and closes the action mode.
        tiAddNote.getEditText()
                  .setOnEditorActionListener(this::onNoteEditorAction);

        // Tapping the note or its label enters edit mode; taps repeated within 500 ms are ignored.
        ViewExtensionsKt.setDebouncedClickListener(tvNote, 500L, this::onNoteClicked);
        ViewExtensionsKt.setDebouncedClickListener(tvNoteLabel, 500L, this::onNoteLabelClicked);

        setupToolbar(toolbar);
        // Tints the navigation icon with the theme's colorOnBackground. This needs setupToolbar to
        // have set a navigation icon, because getNavigationIcon returns null otherwise.
        toolbar.getNavigationIcon().setColorFilter(ContextExtensionsKt.resolveThemeAttribute(requireContext(), R.attr.colorOnBackground), PorterDuff.Mode.SRC_ATOP);
        // Back navigation finishes the activity with RESULT_OK and no receipt id.
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        setupLayout();

        return view;
    }

    @Override
    public void onDestroyView() {
        // tagAdapter is nulled below, so late tag callbacks such as onTagCreated, onAddTagError
        // and insertTagInput skip the adapter once the view is gone.
        super.onDestroyView();

        tagAdapter = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarded only when permissionHelper exists, which means onCreateView has already run.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStop() {
        // Hides the soft keyboard each time the fragment stops, using the window token of the
        // activity's root view, so an open note editor does not leave it on screen.
        super.onStop();

        InputMethodManager inputManager = (InputMethodManager) requireActivity()
                  .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(
                  requireActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    private void setupLayout() {

    }

    /**
     * The line item, VAT and payment helpers add rows without clearing their containers, so a
     * second call would duplicate those rows. setNoteEditMode(false) runs last so that note
     * visibility is settled after tvNote's text is set.
     */
    private void renderReceipt(final Receipt receipt) {
        // getActivity() must be non-null here, which holds while the load result arrives with the
        // fragment attached.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        merchantLogoLayout.setMerchant(receipt.getMerchant());
        updateLegalHeader(receipt);
        renderHeader(receipt);
        renderLineItems(receipt, inflater);
        renderTotal(receipt, inflater);
        renderPayments(receipt, inflater);
        renderBarcode(receipt);
        updateNotLegalLabel(receipt);
        renderPurchaseDate(receipt);
        renderOrderAndTerminal(receipt);
        renderMerchant(receipt);
        renderFooter(receipt);

        // Tags are mapped into adapter UI models before they are submitted.
        tagAdapter.submitList(ModelMappersKt.toTagUIList(receipt.getTags()));

        // An empty note leaves tvNote's text as it is; the setNoteEditMode(false) call after this
        // then hides tvNote when its text is empty.
        if (!TextUtils.isEmpty(receipt.getNote())) {
            tvNote.setText(receipt.getNote());
        }

        setNoteEditMode(false);
    }

    /**
     * The header appears only for a legal receipt from a merchant whose country code is "no" or
     * "se" in any letter case. For example, country "Se" with isLegalReceipt true shows it, and
     * "dk" hides it. updateNotLegalLabel makes the same country test with legality negated, so at
     * most one of the two views is visible.
     */
    private void updateLegalHeader(Receipt receipt) {
        String countryCode = receipt.getMerchant().getCountry();

        final boolean isLegal = receipt.isLegalReceipt();
        final boolean isNorway = countryCode != null && countryCode.equalsIgnoreCase("no");
        final boolean isSweden = countryCode != null && countryCode.equalsIgnoreCase("se");
        boolean isVisible = isLegal && (isNorway || isSweden);

        if (isVisible) {
            receiptHeader.setText(R.string.receipts_view_header);
        }

        receiptHeader.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void renderHeader(final Receipt receipt) {
        // setTextLines leaves the text unchanged for a null or empty list, and the check below
        // then hides the view.
        setTextLines(receipt.getHeaderTexts(), headerTextView);

        if (receipt.getHeaderTexts() != null && receipt.getHeaderTexts()
                  .size() > 0) {
            headerTextView.setVisibility(View.VISIBLE);
        }
        else {
            headerTextView.setVisibility(View.GONE);
        }
    }

    private void renderFooter(final Receipt receipt) {
        // Same rule as the header: the footer joins its lines and is hidden when the list is null
        // or empty.
        setTextLines(receipt.getFooterTexts(), footerTextView);

        if (receipt.getFooterTexts() != null && receipt.getFooterTexts()
                  .size() > 0) {
            footerTextView.setVisibility(View.VISIBLE);
        }
        else {
            footerTextView.setVisibility(View.GONE);
        }

    }

    private void renderMerchant(final Receipt receipt) {
        // Empty fields are hidden. Zip code and city are shown or hidden together, so a merchant
        // with only a city still keeps its empty zip view visible beside it.
        Merchant merchant = receipt.getMerchant();

        merchantName.setText(merchant.getName());
        merchantAddress.setText(merchant.getAddress());
        merchantZipCode.setText(merchant.getZipCode());
        merchantCity.setText(merchant.getCity());

        // Phone text is set only for a non-null number, formatted as the localized phone label, a
        // colon and a space, then the number. An empty number is hidden further down by the
        // isEmpty check.
        if (merchant.getPhoneNumber() != null) {
            merchantPhone.setText(
                      String.format("%s: %s", getString(R.string.phone), merchant.getPhoneNumber()));
        }

        merchantRegistrationNumber.setText(merchant.getRegistrationNumber());
        merchantAddress.setVisibility(merchantAddress.getText().length() > 0 ? View.VISIBLE : View.GONE);

        if (merchantZipCode.getText().length() > 0 || merchantCity.getText().length() > 0) {
            merchantZipCode.setVisibility(View.VISIBLE);
            merchantCity.setVisibility(View.VISIBLE);
        }
        else {
            merchantZipCode.setVisibility(View.GONE);
            merchantCity.setVisibility(View.GONE);
        }

        merchantPhone.setVisibility(TextUtils.isEmpty(merchant.getPhoneNumber())
                                    ? View.GONE
                                    : View.VISIBLE);
        merchantRegistrationNumber.setVisibility(merchantRegistrationNumber.getText().length() > 0
                                                 ? View.VISIBLE
                                                 : View.GONE);
    }

    private void renderBarcode(final Receipt receipt) {
        // The image and display value are set only when both the barcode and its bitmap exist. The
        // value line is then shown if it has text, and this method does not change the barcode
        // ImageView's visibility.
        final Barcode barcode = receipt.getBarcode();

        if (barcode != null) {
            Bitmap barcodeImage = barcode.getImage();

            if (barcodeImage != null) {
                receiptBarcode.setImageBitmap(barcodeImage);
                receiptBarcodeValue.setText(barcode.getDisplayValue());
            }
        }

        receiptBarcodeValue.setVisibility(receiptBarcodeValue.getText().length() > 0
                                          ? View.VISIBLE
                                          : View.GONE);
    }

    private void renderPayments(final Receipt receipt, final LayoutInflater inflater) {
        // One LayoutParams instance with a top margin of smallPadding is reused for every payment
        // row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, smallPadding, 0, 0);

        for (final Payment payment : receipt.getPayments()) {
            // Payments with an empty type are skipped entirely.
            if (!TextUtils.isEmpty(payment.getType())) {
                // Inflated without a parent so that the LayoutParams passed to addView are the
                // ones that apply.
                View paymentView = inflater.inflate(R.layout.layout_receipt_payment_line, null);
                bindPaymentLine(paymentView, payment);
                receiptPaymentLinesContainer.addView(paymentView, layoutParams);
            }
        }
    }

    private void renderPurchaseDate(final Receipt receipt) {
        // The date line always comes from the parsed purchase date. USER receipts get no time line
        // at all.
        if (receipt.getPurchaseDate() != null) {
            receiptPurchaseDate.setText(DateHelper.formatLongDate(receipt.getPurchaseDate()));

            if (!"USER".equals(receipt.getType())) {
                try {

                    // For other receipts the time comes from the raw date-time string, cut to its
                    // first 19 characters. A value shaped like yyyy-MM-ddTHH:mm:ss followed by a
                    // zone offset keeps only the part before the offset. The clock time written in
                    // the string is therefore shown whatever its offset. A null string, or one
                    // shorter than 19 characters, throws and lands in the catch.
                    String str = receipt.getPurchaseDateTimeString()
                              .substring(0, 19);
                    Date purchaseTime = DateHelper.parseDate(str, "yyyy-MM-dd'T'HH:mm:ss");
                    receiptPurchaseTime.setText(DateHelper.formatTime(purchaseTime));
                }
                catch (Exception pe) {
                    Logger.logError(pe);
                    // fall back to the already parsed purchase date
                    receiptPurchaseTime.setText(DateHelper.formatTime(receipt.getPurchaseDate()));
                }
            }
        }
    }

    private void renderOrderAndTerminal(final Receipt receipt) {
        // The order number is shown on two lines, its localized label, a newline, then the number.
        // The terminal id shares one line with its label, separated by a space.
        final String orderNumber = receipt.getOrderNumber();
        boolean hasOrderNumber = !TextUtils.isEmpty(orderNumber);
        receiptOrderNumber.setVisibility(hasOrderNumber ? View.VISIBLE : View.GONE);

        if (hasOrderNumber) {
            // Set line breaks to simple
            receiptOrderNumber.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            receiptOrderNumber.setText(
                      String.format("%s\n%s", getString(R.string.receipts_view_order_no),
                                orderNumber));
        }

        final String terminalId = receipt.getTerminalId();
        boolean hasTerminalId = !TextUtils.isEmpty(terminalId);
        receiptTerminalId.setVisibility(hasTerminalId ? View.VISIBLE : View.GONE);

        if (hasTerminalId) {
            receiptTerminalId.setText(
                      String.format("%s %s",
                                getString(R.string.receipts_view_terminal),
                                terminalId));
        }
    }

    /**
     * Each receipt line is inflated without a parent and added with a shared LayoutParams that has
     * a defaultPadding top margin.
     */
    private void renderLineItems(final Receipt receipt, final LayoutInflater inflater) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, defaultPadding, 0, 0);

        for (final LineItem lineItem : receipt.getReceiptLines()) {
            View lineView = inflater.inflate(R.layout.layout_receipt_line, null);
            bindLineItem(lineView, lineItem);
            receiptLinesContainer.addView(lineView, layoutParams);
        }
    }

    private void renderTotal(final Receipt receipt, final LayoutInflater inflater) {
        // The total is formatted with the text view's own locale, and the currency view keeps its
        // laid-out text when the currency is empty.
        receiptTotal.setText(
                  receipt.getPrice().getAmountFormatted(receiptTotal.getTextLocale()));

        if (!TextUtils.isEmpty(receipt.getPrice().getCurrency())) {
            receiptCurrency.setText(receipt.getPrice().getCurrency());
        }

        final boolean hasVat = receipt.getPrice().hasVat();
        // VAT label visibility follows hasVat(), while VAT rows are added for each rate in a
        // non-null list whether or not that flag is set.
        receiptVatLabel.setVisibility(hasVat ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        List<VatRate> vatRates = receipt.getPrice().getVatRates();

        if (vatRates != null) {
            for (VatRate vatRate : vatRates) {
                View vatRateView = inflater.inflate(R.layout.layout_receipt_vat_rate_line, null);
                bindVatRateLine(vatRateView, vatRate);
                receiptVatLineContainer.addView(vatRateView, layoutParams);
            }
        }
    }

    /**
     * Shows the not-legal notice only when a merchant with country code "no" or "se" issues a
     * receipt that is not legal; merchants from other countries never see it.
     */
    private void updateNotLegalLabel(final Receipt receipt) {
        String countryCode = receipt.getMerchant().getCountry();

        final boolean isLegal = receipt.isLegalReceipt();
        final boolean isNorway = countryCode != null && countryCode.equalsIgnoreCase("no");
        final boolean isSweden = countryCode != null && countryCode.equalsIgnoreCase("se");
        boolean isVisible = !isLegal && (isNorway || isSweden);

        if (isVisible) {
            receiptNotLegal.setText(R.string.receipts_view_not_legal);
        }

        receiptNotLegal.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the lines with single newlines and strips one leading newline from any line that
     * starts with one. For example, ["A", "\n\nB"] gives "A\n\nB", because only the first newline
     * of "\n\nB" is removed. A null or empty list leaves the view's text unchanged.
     */
    private void setTextLines(final List<String> lines, final TextView textView) {
        if (lines != null && !lines.isEmpty()) {
            StringBuilder lineBuilder = new StringBuilder();
            String divider = "";

            for (String line : lines) {
                if (line.startsWith("\n")) {
                    line = line.substring(line.indexOf("\n") + 1);
                }

                lineBuilder.append(divider).append(line);
                divider = "\n";
            }

            textView.setText(lineBuilder.toString());
        }
    }

    /**
     * Name, product number and description are set as given, and each extra line is hidden when
     * empty. The unit price line appears only when an item price exists and the count exceeds 1.
     * For a count of 3 it reads "3 x " followed by the formatted unit price; otherwise it stays
     * empty and hidden. The line total is always set.
     */
    private void bindLineItem(final View lineView, final LineItem lineItem) {
        TextView lineItemName = (TextView) lineView.findViewById(R.id.receipt_line_item_name);
        TextView lineItemDescription = (TextView) lineView.findViewById(R.id.receipt_line_item_description);
        TextView lineItemProductNumber = (TextView) lineView.findViewById(R.id.receipt_line_item_product_number);
        TextView lineItemPrice = (TextView) lineView.findViewById(R.id.receipt_line_item_price);
        TextView lineTotalPrice = (TextView) lineView.findViewById(R.id.receipt_line_total_price);

        lineItemName.setText(lineItem.getName());
        lineItemProductNumber.setText(lineItem.getProductNumber());
        lineItemDescription.setText(lineItem.getDescription());

        Price itemPrice = lineItem.getItemPrice();

        if (itemPrice != null && lineItem.getCount() > 1) {
            String counterString = String.format("%s x %s", lineItem.getCount(),
                      lineItem.getItemPrice().getAmountFormatted(lineItemPrice.getTextLocale()));
            lineItemPrice.setText(counterString);
        }

        lineTotalPrice.setText(lineItem.getTotalPrice().getAmountFormatted(lineTotalPrice.getTextLocale()));

        lineItemDescription.setVisibility(
                  lineItemDescription.getText().length() > 0 ? View.VISIBLE : View.GONE);
        lineItemProductNumber.setVisibility(
                  lineItemProductNumber.getText().length() > 0 ? View.VISIBLE : View.GONE);
        lineItemPrice.setVisibility(lineItemPrice.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The name defaults to the payment type and is replaced by the card name when a card exists.
     * Transaction text is monospaced and hidden until the details button toggles it. The button
     * shows only for a non-null transaction list, and foreign currency and amount are hidden when
     * there is no foreign price.
     */
    private void bindPaymentLine(final View paymentLineView, final Payment payment) {
        TextView paymentLineName = (TextView) paymentLineView.findViewById(R.id.receipt_payment_line_name);
        TextView paymentLineCurrency = (TextView) paymentLineView.findViewById(R.id.receipt_payment_line_currency);
        TextView paymentLineAmount = (TextView) paymentLineView.findViewById(R.id.receipt_payment_line_amount);

        TextView paymentLineForeignCurrency =
                  (TextView) paymentLineView.findViewById(R.id.receipt_payment_line_foreign_currency);
        TextView paymentLineForeignAmount =
                  (TextView) paymentLineView.findViewById(R.id.receipt_payment_line_foreign_amount);

        TextView paymentLineCard = (TextView) paymentLineView.findViewById(R.id.receipt_payment_line_card);

        TextView paymentLineTransactionId =
                  (TextView) paymentLineView.findViewById(R.id.receipt_payment_line_transaction_id);

        MaterialButton paymentLineTransactionButton =
                  (MaterialButton) paymentLineView.findViewById(R.id.receipt_payment_line_transaction_details_button);

        TextView paymentLineTransaction =
                  (TextView) paymentLineView.findViewById(R.id.receipt_payment_line_transaction_details);

        // Each row's listener captures that row's own views, so toggling one payment does not
        // affect the others.
        paymentLineTransactionButton.setOnClickListener(
                  view -> toggleDetails(paymentLineTransaction, paymentLineTransactionButton, view));

        paymentLineName.setText(payment.getType());

        if (payment.getCard() != null) {
            paymentLineName.setText(payment.getCard().getName());
            paymentLineCard.setText(payment.getCard().getTruncatedCardNumber());
        }

        if (!TextUtils.isEmpty(payment.getTransactionId())) {
            paymentLineTransactionId.setText(payment.getTransactionId());
        }

        paymentLineTransaction.setTypeface(Typeface.MONOSPACE);
        setTextLines(payment.getTransaction(), paymentLineTransaction);

        paymentLineCurrency.setText(payment.getPrice().getCurrency());
        paymentLineAmount.setText(payment.getPrice().getAmountFormatted(paymentLineAmount.getTextLocale()));

        Price price = payment.getForeignPrice();

        if (price != null) {
            paymentLineForeignCurrency.setText(payment.getForeignPrice().getCurrency());
            paymentLineForeignAmount.setText(
                      payment.getForeignPrice().getAmountFormatted(paymentLineForeignAmount.getTextLocale()));
        }
        else {
            paymentLineForeignCurrency.setVisibility(View.GONE);
            paymentLineForeignAmount.setVisibility(View.GONE);
        }

        // The card number line shows only for a card whose truncated number is non-null.
        if (payment.getCard() != null && payment.getCard().getTruncatedCardNumber() != null) {
            paymentLineCard.setVisibility(View.VISIBLE);
        }
        else {
            paymentLineCard.setVisibility(View.GONE);
        }

        paymentLineTransactionId.setVisibility(TextUtils.isEmpty(payment.getTransactionId())
                                               ? View.GONE
                                               : View.VISIBLE);
        paymentLineTransactionButton.setVisibility(payment.getTransaction() != null
                                                   ? View.VISIBLE
                                                   : View.GONE);
    }

    /**
     * Rate and value are formatted with the device's default locale, not the TextView locale used
     * for the other amounts, and the value always has 2 decimals.
     */
    private void bindVatRateLine(final View vatRateLineView, final VatRate vatRate) {
        TextView vatRateLineRate = (TextView) vatRateLineView.findViewById(R.id.receipt_vat_line_rate);
        TextView vatRateLineValue = (TextView) vatRateLineView.findViewById(R.id.receipt_vat_line_value);

        vatRateLineRate.setText(CurrencyFormatter.formatPercent(vatRate.getRate(), Locale.getDefault()));
        vatRateLineValue.setText(
                  CurrencyFormatter.formatCurrency(vatRate.getValue(), 2, Locale.getDefault()));
    }

    private void toggleDetails(final TextView detailsLine, final MaterialButton detailsButton,
                               final View view) {
        // Flips the details line between VISIBLE and GONE, then reads the new state to label the
        // button either hide or show.
        detailsLine.setVisibility(detailsLine.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        detailsButton.setText(detailsLine.getVisibility() == View.VISIBLE
                              ? getString(R.string.transaction_hide_details)
                              : getString(R.string.transaction_show_details));
    }

    /**
     * Binds the message with a click handler that asks before opening its link, then starts the
     * fade-in and the timed slide-out.
     */
    private void showMarketingMessage(MarketingMessage marketingMessage) {
        marketingMessageLayout.bind(marketingMessage,
                  view -> onMarketingMessageClicked(marketingMessage, view));

        fadeInMarketingMessage();
    }

    /**
     * Slides the message down by its own height over 300 ms. fillAfter holds it at the end
     * position until onAnimationEnd clears the animation and moves it into the container. The null
     * check covers the delayed call running after the field has been cleared.
     */
    private void hideMarketingMessage() {
        if (marketingMessageLayout != null) {
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                      marketingMessageLayout.getHeight());
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    marketingMessageLayout.clearAnimation();
                    moveMarketingMessageToContainer();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            marketingMessageLayout.startAnimation(animation);
        }
    }

    /**
     * The view must leave receiptDetailsMainView before addView, because a view that has a parent
     * cannot be added elsewhere. addView converts the RelativeLayout params for the LinearLayout
     * container, keeping full width and wrap-content height.
     */
    private void moveMarketingMessageToContainer() {
        receiptDetailsMainView.removeView(marketingMessageLayout);
        marketingMessageLayout.setLayoutParams(
                  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        receiptDetailsContainer.addView(marketingMessageLayout);
        marketingMessageLayout.requestLayout();
    }

    private void onMarketingMessageClicked(MarketingMessage marketingMessage, View view) {
        showMarketingLinkDialog(marketingMessage);
    }

    /**
     * Asks before leaving the app. The link travels in the dialog's params Bundle and comes back
     * through onActivityResult under REQUEST_OPEN_MARKETING_LINK, where OK opens it.
     */
    private void showMarketingLinkDialog(MarketingMessage marketingMessage) {
        String title = getString(R.string.receipt_marketing_link_alert_title);
        String message = getString(R.string.receipt_marketing_link_alert_message);
        String okButton = getString(R.string.receipt_marketing_link_alert_ok_button);
        String cancelButton = getString(R.string.receipt_marketing_link_alert_cancel_button);
        Bundle params = new Bundle();
        params.putString(PARAM_MARKETING_MESSAGE, marketingMessage.getLink());

        MessageDialogFragment2 messageDialog =
                  new MessageDialogFragment2(title, message, okButton, cancelButton,
                            null, true, true, params);
        messageDialog.setTargetFragment(this, REQUEST_OPEN_MARKETING_LINK);
        messageDialog.show(getParentFragmentManager(), TAG_LEAVE_APP);
    }

    private void fadeInMarketingMessage() {
        // Starts at alpha 0 with the view visible, so the animator fades it in. setListener(null)
        // drops any listener left on the view's reused animator. The slide-out is scheduled 2000
        // ms after the fade begins.
        marketingMessageLayout.setAlpha(0f);
        marketingMessageLayout.setVisibility(View.VISIBLE);
        marketingMessageLayout.animate()
                  .alpha(1f)
                  .setDuration(shortAnimDuration)
                  .setListener(null);
        hideReceiptLoader();
        scheduleHideMarketingMessage();
    }

    @Override
    public void onTagRemoved(TagUI tag) {
        String title = getString(R.string.receipts_delete_tag_title);
        String message = getString(R.string.receipts_delete_tag_text);
        String okButton = getString(android.R.string.ok);
        String cancelButton = getString(android.R.string.cancel);
        Bundle params = new Bundle();
        params.putString(PARAM_REMOVE_TAG, tag.getId());
        MessageDialogFragment2 messageDialog = new MessageDialogFragment2(title, message, okButton,
                  cancelButton, null, true, true, params);
        messageDialog.setTargetFragment(this, REQUEST_REMOVE_TAG);
        messageDialog.show(getParentFragmentManager(), TAG_REMOVE_TAG);
    }

    /**
     * Adds the receipt id as an extra only when one is given. Either way the host activity
     * finishes, so getActivity() must be non-null.
     */
    void setResultAndFinish(Integer resultCode, String receiptId) {
        if (receiptId != null) {
            Intent data = new Intent();
            data.putExtra(ReceiptFragment.PARAM_RECEIPT_ID, receiptId);
            getActivity().setResult(resultCode, data);
        }
        else {
            getActivity().setResult(resultCode);
        }

        getActivity().finish();
    }

    /**
     * Uses the shorter dialog constructor with no params, so the result carries no extras;
     * onActivityResult checks only the request and result codes.
     */
    void showDeleteConfirmation() {
        String title = getString(R.string.receipts_delete_alert_title);
        String message = getString(R.string.receipts_delete_alert_text);
        String okButton = getString(R.string.yes);
        String cancelButton = getString(android.R.string.cancel);
        MessageDialogFragment2 messageDialog = new MessageDialogFragment2(title, message,
                  okButton, cancelButton);
        messageDialog.setTargetFragment(this, REQUEST_DELETE_RECEIPT);
        messageDialog.show(getParentFragmentManager(), TAG_DELETE_RECEIPT);
    }

    /**
     * Requests write-storage permission, then downloads the receipt file and passes it to
     * shareReceipts as a one-element list. A needed rationale or a denial shows permissionHelper
     * dialogs. It reads receipt, so the load must already have succeeded.
     */
    void shareReceipt() {
        permissionHelper.request(new PermissionCallback() {
            @Override
            public void onShowRationale(String permission) {
                permissionHelper.showDeniedDialogWithCancel(getString(R.string.permission_storage), this);
            }

            @Override
            public void onPermissionGranted() {
                presenter.add(ReceiptRepository.getInstance().downloadReceipt(getContext(), receiptId,
                          receipt.getPurchaseDate(), receipt.getMerchant().getMerchantId())
                          .compose(SchedulerTransformer.applySchedulers())
                          .doOnSubscribe(this::showLoader)
                          .doOnTerminate(this::hideLoader)
                          .subscribeWith(new ApiSubscriber<ReceiptDownload>() {
                              @Override
                              protected void handleResult(ReceiptDownload result) {
                                  shareReceipts(Collections.singletonList(result));
                              }
                          }));
            }

            @Override
            public void onPermissionDenied() {
                permissionHelper.showDeniedDialog(getString(R.string.missing_permission_storage));
            }

            private void showLoader(Disposable d) {
                loader.setVisibility(View.VISIBLE);
            }

            private void hideLoader() {
                loader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same permission and download steps as shareReceipt, but opens the file in the
     * app. A PDF goes to openPdf and an image to an ImageFragment. Any other content type is
     * logged and shows a generic error toast.
     */
    void shareReceiptDownload() {
        permissionHelper.request(new PermissionCallback() {
            @Override
            public void onShowRationale(String permission) {
                permissionHelper.showDeniedDialogWithCancel(getString(R.string.permission_storage), this);
            }

            @Override
            public void onPermissionGranted() {
                presenter.add(ReceiptRepository.getInstance().downloadReceipt(getContext(), receiptId,
                          receipt.getPurchaseDate(), receipt.getMerchant().getMerchantId())
                          .compose(SchedulerTransformer.applySchedulers())
                          .doOnSubscribe(this::showLoader)
                          .doOnTerminate(this::hideLoader)
                          .subscribeWith(new ApiSubscriber<ReceiptDownload>() {
                              @Override
                              protected void handleResult(ReceiptDownload result) {
                                  if (result.isPdf()) {
                                      openPdf(result.getFile());
                                  }
                                  else if (result.isImage()) {
                                      showDownloadedImage(result);
                                  }
                                  else {
                                      Logger.log("Could not handle downloaded receipt content type %s", result.getContentType());
                                      Toast.makeText(getActivity(),
                                                getString(R.string.error_generic), Toast.LENGTH_LONG)
                                                .show();
                                  }
                              }
                          }));
            }

            @Override
            public void onPermissionDenied() {
                permissionHelper.showDeniedDialog(getString(R.string.missing_permission_storage));
            }

            private void showLoader(Disposable d) {
                loader.setVisibility(View.VISIBLE);
            }

            private void hideLoader() {
                loader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces this fragment with an ImageFragment in fragment_container. The transaction goes on
     * the back stack, so Back undoes it and restores this fragment.
     */
    private void showDownloadedImage(ReceiptDownload result) {
        ImageFragment fragment = ImageFragment.newInstance(result.getFile().getAbsolutePath());
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragment_container, fragment)
                  .addToBackStack(fragment.getClass()
                            .getName());
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.commit();
    }

    /**
     * Menu handlers return true to mark the click as consumed.
     */
    private boolean onShareMenuClicked(MenuItem item) {
        shareReceipt();
        return true;
    }

    private boolean onSeeDetailMenuClicked(MenuItem item) {
        shareReceiptDownload();
        return true;
    }

    private boolean onDeleteMenuClicked(MenuItem item) {
        showDeleteConfirmation();
        return true;
    }

    /**
     * Enters edit mode first, then opens the ActionMode whose destroy callback returns the note to
     * read mode.
     */
    private boolean onAddNoteMenuClicked(MenuItem item) {
        setNoteEditMode(true);

        actionMode = toolbar.startActionMode(actionModeCallback);

        return true;
    }

    /**
     * Edit mode copies the current note into the input, hides the note, label, tags and add-label
     * button, and requests the keyboard 100 ms after the input becomes visible. Read mode shows
     * tvNote only when it has text, shows the other views again, and hides the keyboard.
     */
    private void setNoteEditMode(boolean isEdit) {
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity()
                  .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (isEdit) {
            tiAddNote.getEditText().setText(tvNote.getText().toString());
            tiAddNote.setVisibility(View.VISIBLE);
            tvNote.setVisibility(View.GONE);
            tvNoteLabel.setVisibility(View.GONE);
            rvTags.setVisibility(View.GONE);
            btnAddLabel.setVisibility(View.GONE);

            tiAddNote.postDelayed(() -> showNoteKeyboard(inputMethodManager), 100);
        }
        else {
            if (TextUtils.isEmpty(tvNote.getText())) {
                tvNote.setVisibility(View.GONE);
            }
            else {
                tvNote.setVisibility(View.VISIBLE);
            }

            tvNoteLabel.setVisibility(View.VISIBLE);
            rvTags.setVisibility(View.VISIBLE);
            btnAddLabel.setVisibility(View.VISIBLE);
            tiAddNote.setVisibility(View.GONE);

            inputMethodManager.hideSoftInputFromWindow(
                      requireActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
        }
    }

    private void showNoteKeyboard(final InputMethodManager inputMethodManager) {
        tiAddNote.getEditText().requestFocus();
        // Focus is requested first so the keyboard attaches to the note input; SHOW_FORCED asks
        // for it even without an explicit user request.
        inputMethodManager.showSoftInput(tiAddNote.getEditText(), InputMethodManager.SHOW_FORCED);
    }

    /**
     * Returns Unit because the debounced listener takes a Kotlin function; the effect is the same
     * as the add-note menu item.
     */
    private Unit onNoteClicked(View view) {
        setNoteEditMode(true);

        actionMode = toolbar.startActionMode(actionModeCallback);

        return Unit.INSTANCE;
    }

    private Unit onNoteLabelClicked(View view) {
        setNoteEditMode(true);

        actionMode = toolbar.startActionMode(actionModeCallback);

        return Unit.INSTANCE;
    }

    /**
     * On Done, saves the typed note, then finishing the ActionMode clears the input and returns to
     * read mode. The save must read the text before finish(), because onDestroyActionMode clears
     * the input. Returning false lets the editor's default action handling continue.
     */
    private boolean onNoteEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onNoteSaved(tiAddNote.getEditText().getText().toString());

            if (actionMode != null) {
                actionMode.finish();
            }
        }

        return false;
    }

    /**
     * While the input has focus, asks the parent not to intercept touches so the field receives
     * them instead of the page. A scroll action hands interception back to the parent and is
     * consumed. Returning false otherwise leaves the touch to the EditText.
     */
    private boolean onNoteTouch(View view, MotionEvent motionEvent) {
        if (tiAddNote.getEditText().hasFocus()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);

            if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }

        return false;
    }

    /**
     * An empty ActionMode used only as the edit-mode bar. Whether it ends through Done or its
     * close button, the input is cleared and the note returns to read mode. Text that was never
     * saved is discarded, since clearing does not save.
     */
    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            tiAddNote.getEditText().setText(null);
            setNoteEditMode(false);
            actionMode = null;
        }
    };

    private void onNavigationClicked(View view) {
        setResultAndFinish(Activity.RESULT_OK, null);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onTagAdded(final String name) {
        // Sends the new tag name. Success hands the server's tag to onTagCreated; failure removes
        // the tag by name and shows an error toast.
        com.selvania.core.domain.repository.ReceiptRepository.Companion.getInstance().addTag(receiptId, name)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(this::onTagCreated, e -> onAddTagError(name, e));
    }

    @OnClick(R.id.btn_add_label)
    void insertTagInput() {
        if (tagAdapter != null) {
            tagAdapter.addAddTagPlaceholder();
        }

        rvTags.postDelayed(this::scrollTagsToTop, 200);
    }

    private static void onTagDeleted() {
    }

    private void onTagRemoveError(Throwable error) {
        // A 404 means the server has no such tag, which matches the list where it is already gone,
        // so only other errors show a toast.
        boolean is404 = error instanceof HttpException && ((HttpException) error).code() == 404;

        if (!is404) {
            showErrorToast(getString(R.string.error_generic));
        }
    }

    /**
     * Casts the layout manager to LinearLayoutManager, so the list must use one. The null check
     * covers a delayed call arriving after rvTags has been cleared.
     */
    private void scrollTagsToTop() {
        if (rvTags != null) {
            ((LinearLayoutManager) rvTags.getLayoutManager()).scrollToPosition(0);
        }
    }

    private void onTagCreated(final Tag tag) {
        // Passes the server id and tag text to updateTagId, but only while both the adapter and
        // the list still exist; the scroll to the top is posted 200 ms later.
        if (tagAdapter != null && rvTags != null) {
            tagAdapter.updateTagId(tag.getId(), tag.getTag());
            rvTags.postDelayed(this::scrollTagsToTopAfterTag, 200);
        }
    }

    private void scrollTagsToTopAfterTag() {
        if (rvTags != null) {
            ((LinearLayoutManager) rvTags.getLayoutManager()).scrollToPosition(0);
        }
    }

    /**
     * Removes the tag by its name because the failed tag never received a server id, then shows
     * the error toast.
     */
    private void onAddTagError(String name, Throwable e) {
        if (tagAdapter != null) {
            tagAdapter.removeTag(name);
        }

        showErrorToast(getString(R.string.error_generic));
    }

    /**
     * Takes a Disposable only so it fits doOnSubscribe; it just shows the shared loader.
     */
    private void showNoteProgress(Disposable disposable) {
        loader.setVisibility(View.VISIBLE);
    }

    private void hideNoteProgress() {
        loader.setVisibility(View.GONE);
    }

    private void onDeleteReceiptError(Throwable throwable) {
        showErrorToast(getString(R.string.receipts_delete_error_text));
    }

    /**
     * Same shape as showNoteProgress, used by the deletion request.
     */
    private void showDeleteProgress(Disposable disposable) {
        loader.setVisibility(View.VISIBLE);
    }

    private void hideDeleteProgress() {
        loader.setVisibility(View.GONE);
    }

    private void onReceiptDeleted() {
        // result code reported to the caller when the receipt was deleted
        setResultAndFinish(10, receiptId);
    }

    private void scheduleHideMarketingMessage() {
        // Posts to the main looper so that hideMarketingMessage runs on the UI thread 2000 ms
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(this::hideMarketingMessage, 2000);
    }

    private void hideReceiptLoader() {
        // Fades the placeholder to alpha 0, then sets it GONE in the end listener so it no longer
        // takes layout space. The null check covers an animation that ends after the field has
        // been cleared.
        receiptLoader.animate()
                  .alpha(0f)
                  .setDuration(shortAnimDuration)
                  .setListener(new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationEnd(Animator animation) {
                          if (receiptLoader != null) {
                              receiptLoader.setVisibility(View.GONE);
                          }
                      }
                  });
    }
}
