package app.permission;

/**
 * The outcome of PermissionHelper.request.
 */
public interface PermissionCallback {

    /** Every requested permission is granted. */
    void onPermissionGranted();

    /** The permission was denied, and the user can still be asked again with an explanation. */
    void onShowRationale(String permission);

    /** The permission was denied for good; only the app settings can grant it now. */
    void onPermissionDenied();
}
