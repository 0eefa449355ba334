/*
 * Permission callback that opens the document picker on the photo fragment it was built with once
 * the requested permissions are granted.
 */
package com.selvania.receipts.fragment;

class FilePermissionAction extends UploadReceiptPhotoFragment.PermissionHandler {

    final UploadReceiptPhotoFragment photoFragment;

    FilePermissionAction(UploadReceiptPhotoFragment fragment) {
        // The qualified super call ties the inner handler to this same fragment.
        fragment.super();
        this.photoFragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        UploadReceiptPhotoFragment.launchFilePicker(photoFragment);
    }
}
