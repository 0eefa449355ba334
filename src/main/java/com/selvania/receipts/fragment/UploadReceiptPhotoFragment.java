/*
 * Gets a receipt image or PDF, either from the camera or from a document picker, and records its
 * URI and content type on a new ManualReceipt. The upload type in the arguments triggers a
 * permission request in onViewCreated. When the permission is granted, CameraPermissionAction or
 * FilePermissionAction starts the matching intent, and its result comes back through
 * onActivityResult. fileUri and receipt are the shared state: the camera path fills fileUri before
 * launching, the result handler copies it into the receipt, and both survive recreation through
 * onSaveInstanceState. next() passes the receipt to the merchant step only once fileUri is set.
 */
package com.selvania.receipts.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.common.ExifBitmapLoader;
import app.gesture.ImageTouchListener;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.receipts.model.ManualReceipt;

import dk.kvittering.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class UploadReceiptPhotoFragment extends BaseFragment {

    /**
     * The request codes tell the two onActivityResult branches apart.
     */
    private static final int REQUEST_CAMERA_CAPTURE = 10;
    private static final int REQUEST_SELECT_FILE = 20;

    /**
     * Read from the arguments only on first creation and consumed in onViewCreated, so a restored
     * fragment does not ask for permissions again.
     */
    private transient String directoryId;
    private transient UploadType uploadType;

    /**
     * Points at the captured file or the picked document. For the camera it is set before launch,
     * so the result handler knows where the photo was written.
     */
    private Uri fileUri;
    private ManualReceipt receipt;
    private PermissionHelper permissionHelper;

    @BindView(R.id.receipt_image) ImageView receiptImageView;

    @BindView(R.id.permission_help_text) TextView permissionHelpTextView;

    @BindView(R.id.button_open_settings) Button settingsButton;

    @BindView(R.id.btn_next) MaterialButton btnNext;

    @BindColor(R.color.colorText) int textColor;


    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public UploadReceiptPhotoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Skipped on restore, so the saved state decides what is shown; uploadType then stays
        // null.
        if (bundle != null && savedInstanceState == null) {
            this.uploadType = (UploadType) bundle.getSerializable("PARAM_UPLOAD_TYPE");
            this.directoryId = (String) bundle.getSerializable("PARAM_DIR_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upload_receipt_photo, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, view);

        // Camera and storage access are both requested, whichever action follows.
        permissionHelper = new PermissionHelper(this,
                                                new String[]{Manifest.permission.CAMERA,
                                                             Manifest.permission.WRITE_EXTERNAL_STORAGE});

        receiptImageView.setOnTouchListener(new ImageTouchListener(view.getContext()));

        // A new receipt is created only on first creation. On restore the saved receipt is reused,
        // and the preview is redrawn if the saved URI still resolves to an image type.
        if (savedInstanceState == null) {
            receipt = new ManualReceipt();
            receipt.setDirectoryId(directoryId);
        } else {
            fileUri = savedInstanceState.getParcelable("PARAM_FILE_URI");
            receipt = (ManualReceipt) savedInstanceState.getSerializable("PARAM_MANUAL_RECEIPT");
            if (fileUri != null && MimeType.isImageType(
                    getContext().getContentResolver().getType(fileUri))) {
                showImage(fileUri);
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // uploadType is not saved, and clearing it keeps this instance from starting another
        // permission request.
        uploadType = null;
        outState.putParcelable("PARAM_FILE_URI", fileUri);
        outState.putSerializable("PARAM_MANUAL_RECEIPT", receipt);
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // The timestamp prefix comes from the device clock. createTempFile adds random digits
        // before the .jpg suffix, so two captures in the same second still get distinct names.
        String imageFileName = "receipt_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        // Uses the app-specific pictures directory. mkdirs returns false when the directory
        // already exists, so the log line appears only when it is created.
        File absoluteDirectoryPath = new File(
                getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        if (absoluteDirectoryPath.mkdirs()) {
            Timber.d("Created storageDir %s", absoluteDirectoryPath.getAbsolutePath());
        }
        return File.createTempFile(imageFileName, ".jpg", absoluteDirectoryPath);
    }

    private Uri createCaptureUri() throws IOException {
        // The authority must match a FileProvider declared for the app. The camera app writes
        // through this content URI rather than a raw path.
        return FileProvider.getUriForFile(getActivity(),
                                          "dk.kvittering.fileProvider",
                                          createImageFile());
    }

    private void showImage(Uri uri) {
        try {
            Bitmap bitmap = ExifBitmapLoader.loadOrientedBitmap(getContext(), uri);
            receiptImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Timber.e(e, "Error loading image %s", uri != null ? uri.toString() : "?");
            showError(getString(R.string.error_generic));
        }
    }

    private void startCameraCapture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no app handles the capture intent, nothing happens and no error is shown.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // Assigned before launch because onActivityResult reads this field, not the
                // returned intent, to find the photo.
                fileUri = createCaptureUri();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA_CAPTURE);
            } catch (Exception e) {
                showError(getString(R.string.error_generic));
            }
        }
    }

    private void startFilePicker() {
        Intent i = new Intent();
        // The wildcard type is narrowed by EXTRA_MIME_TYPES to the five MimeType values, and the
        // chooser lets the user pick the app that provides the file.
        i.setType("*/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.putExtra(Intent.EXTRA_MIME_TYPES, MimeType.getMimeTypes());
        try {
            startActivityForResult(Intent.createChooser(i, getString(R.string.choose)),
                                   REQUEST_SELECT_FILE);
        } catch (Exception e) {
            showError(getString(R.string.error_generic));
        }
    }

    /**
     * Each request gets a fresh callback bound to this fragment.
     */
    void requestCameraAccess() {
        permissionHelper.request(new CameraPermissionAction(this));
    }

    void requestFileAccess() {
        permissionHelper.request(new FilePermissionAction(this));
    }

    @OnClick(R.id.btn_next)
    void next() {
        // Ignored until a file has been captured or picked.
        if (fileUri != null) {
            addFragment(UploadReceiptMerchantFragment.newInstance(receipt));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult requestCode %s, resultCode %s", requestCode, resultCode);
        String contentType;
        // Camera branch: the returned intent is not read, because the photo was written to
        // fileUri.
        if (requestCode == REQUEST_CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
            contentType = getActivity().getContentResolver().getType(fileUri);
            Timber.d("fileUri %s, contentType %s", fileUri.getPath(), contentType);
            showImage(fileUri);

            receipt.setFileURI(fileUri.toString());
            receipt.setContentType(contentType);

            btnNext.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_SELECT_FILE && resultCode == Activity.RESULT_OK) {
            // Picker branch: the chosen document replaces fileUri, and a null URI leaves the
            // screen unchanged.
            fileUri = data.getData();

            if (fileUri != null) {
                contentType = getActivity().getContentResolver().getType(fileUri);
                Timber.d("fileUri %s, contentType %s", fileUri.getPath(), contentType);

                receipt.setFileURI(fileUri.toString());
                receipt.setContentType(contentType);

                // Support needs an exact case-insensitive match, while the image check is a
                // substring test. So "application/pdf" is supported but not an image, and next()
                // moves on without a preview. "image/webp" is unsupported, so the error shows and
                // the picker reopens.
                if (MimeType.isSupportedType(contentType)) {
                    if (MimeType.isImageType(contentType)) {
                        showImage(fileUri);
                        btnNext.setVisibility(View.VISIBLE);
                    } else {
                        next();
                    }
                } else {
                    showError(getString(R.string.error_generic));
                    startFilePicker();
                }
            }
        } else {
            // Any other request code, or a result other than RESULT_OK from either intent, closes
            // the flow with RESULT_CANCELED.
            finishWithResultCode(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper stays null until onCreateView has run, so results that arrive earlier are not
        // forwarded.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so permissionHelper already exists. uploadType is cleared
        // before the request so the same launch is not requested twice.
        if (uploadType != null) {
            switch (uploadType) {
                case CAMERA:
                    uploadType = null;
                    requestCameraAccess();
                    break;
                case FILE:
                    uploadType = null;
                    requestFileAccess();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.button_open_settings)
    void openSettings() {
        permissionHelper.openAppSettings();
    }

    /**
     * These static accessors let the permission callbacks in this package reach private members.
     */
    static PermissionHelper getPermissionHelper(UploadReceiptPhotoFragment fragment) {
        return fragment.permissionHelper;
    }

    static void launchCamera(UploadReceiptPhotoFragment fragment) {
        fragment.startCameraCapture();
    }

    static void launchFilePicker(UploadReceiptPhotoFragment fragment) {
        fragment.startFilePicker();
    }

    public enum UploadType {
        CAMERA,
        FILE
    }

    /**
     * Accepted content types. The string in each constant feeds both the picker filter and
     * isSupportedType.
     */
    public enum MimeType {
        IMAGE_JPG("image/jpg"),
        IMAGE_JPEG("image/jpeg"),
        IMAGE_PNG("image/png"),
        IMAGE_GIF("image/gif"),
        PDF("application/pdf");

        String type;

        MimeType(String type) {
            this.type = type;
        }

        /**
         * Substring test: "image/png" gives true, while "application/pdf" and null give false.
         */
        public static boolean isImageType(String contentType) {
            boolean result = false;
            if (contentType != null) {
                result = contentType.contains("jpg")
                        || contentType.contains("jpeg")
                        || contentType.contains("png")
                        || contentType.contains("gif");
            }
            return result;
        }

        /**
         * Linear scan over the constants; null or any unlisted string gives false.
         */
        public static boolean isSupportedType(String contentType) {
            boolean result = false;
            if (contentType != null) {
                for (MimeType type : MimeType.values()) {
                    if (type.type.equalsIgnoreCase(contentType)) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Returns the values in declaration order, from "image/jpg" to "application/pdf".
         */
        public static String[] getMimeTypes() {
            List<String> types = new ArrayList<>();
            for (MimeType type : MimeType.values()) {
                types.add(type.type);
            }
            return types.toArray(new String[types.size()]);
        }
    }

    /**
     * Shared rationale and denial handling, so subclasses supply only onPermissionGranted. As an
     * inner class, each instance belongs to one fragment, whose strings and views it uses.
     */
    abstract class PermissionHandler implements PermissionCallback {

        @Override
        public void onShowRationale(String permission) {
            // Only camera and storage get a rationale dialog, and this handler is passed to the
            // dialog along with the message.
            if (permission.equals(Manifest.permission.CAMERA)) {
                getPermissionHelper(UploadReceiptPhotoFragment.this)
                        .showDeniedDialogWithCancel(
                                getString(R.string.permission_camera), this);
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                getPermissionHelper(UploadReceiptPhotoFragment.this)
                        .showDeniedDialogWithCancel(
                                getString(R.string.permission_storage), this);
            }
        }

        @Override
        public void onPermissionDenied() {
            //Show help message
            if (!getPermissionHelper(UploadReceiptPhotoFragment.this)
                    .isGranted(Manifest.permission.CAMERA)) {
                permissionHelpTextView.setText(
                        getString(R.string.missing_permission_camera));
            } else if (!getPermissionHelper(UploadReceiptPhotoFragment.this)
                    .isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionHelpTextView.setText(
                        getString(R.string.missing_permission_storage));
            }

            // Camera is checked first, so when both permissions are missing only the camera
            // message appears. The help text and settings button are shown, and next is hidden,
            // whichever permission was denied.
            permissionHelpTextView.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
            settingsButton.setVisibility(View.VISIBLE);
        }
    }
}
