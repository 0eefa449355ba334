/*
 * Permission callback that starts camera capture on the photo fragment it was built with once the
 * requested permissions are granted.
 */
package com.selvania.receipts.fragment;

class CameraPermissionAction extends UploadReceiptPhotoFragment.PermissionHandler {

    final UploadReceiptPhotoFragment photoFragment;

    CameraPermissionAction(UploadReceiptPhotoFragment fragment) {
        // The qualified super call ties the inner handler to this same fragment.
        fragment.super();
        this.photoFragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        UploadReceiptPhotoFragment.launchCamera(photoFragment);
    }
}
