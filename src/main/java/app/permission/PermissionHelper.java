package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * A helper class for those messy permission requests
 * <p>
 * 1. Add your required permissions to AndroidManifest.xml
 * 2. Instantiate the helper in your fragment
 * 3. Implement PermissionCallback and call PermissionHelper.request()
 * 4. You'll need to override your fragment's onRequestPermissionsResult
 * and call the same method in PermissionHelper
 */
public class PermissionHelper {

    /**
     * getContext, shouldShowRationale and requestPermissionsNow prefer activity over fragment when
     * both are set.
     */
    private Activity activity;
    private Fragment fragment;
    private String[] permissions;
    /**
     * Held between request() and onRequestPermissionsResult(). It may be null, and every call
     * through it is guarded.
     */
    private PermissionCallback callback;

    /**
     * A helper class for those messy permission requests
     * <p>
     * 1. Add your required permissions to AndroidManifest.xml
     * 2. Instantiate the helper in your fragment
     * 3. Implement PermissionCallback and call PermissionHelper.request()
     * 4. You'll need to override your fragment's onRequestPermissionsResult
     * and call the same method in PermissionHelper
     *
     * @param fragment    the fragment context
     * @param permissions the required permissions
     */
    public PermissionHelper(Fragment fragment, String[] permissions) {
        this.fragment = fragment;
        this.permissions = permissions;
        // This runs during construction, so the fragment must already have a context. A null
        // context throws NullPointerException in isDeclaredInManifest, and any undeclared
        // permission throws RuntimeException here.
        this.checkDeclaredPermissions();
    }

    /**
     * Helper check to see if your AndroidManifest actually has registered the required permissions
     *
     * @throws RuntimeException if requested permission is not declared in AndroidManifest
     */
    private void checkDeclaredPermissions() {
        for (String requestedPermission : permissions) {
            if (!isDeclaredInManifest(requestedPermission)) {
                // Fails on the first undeclared permission, so the rest are not checked.
                throw new RuntimeException("Permission (" + requestedPermission + ") not declared in AndroidManifest");
            }
        }
    }

    /**
     * Filters array of Strings for permissions that the app does not have
     * used for the requestPermissions calls
     *
     * @param permissions the required permissions for the app
     * @return permissions that the app does not have
     */
    private String[] filterUngranted(String[] permissions) {
        List<String> unGranted = new ArrayList<>();
        for (String permission : permissions) {
            // Keeps only entries whose result is not PERMISSION_GRANTED, in input order.
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                unGranted.add(permission);
            }
        }
        return unGranted.toArray(new String[unGranted.size()]);
    }

    /**
     * Gets context from either activity or fragment
     *
     * @return the context from activity or fragment
     */
    public Context getContext() {
        return activity != null ? activity : (fragment != null ? fragment.getContext() : null);
    }

    /**
     * Checks the AndroidManifest for declared permissions
     *
     * @param permission the given permission
     * @return true if declared in AndroidManifest
     */
    private boolean isDeclaredInManifest(String permission) {
        boolean declared = false;

        try {
            // Only NameNotFoundException is caught. It is logged, and the permission then counts
            // as undeclared.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none, which also yields
            // false.
            if (packageInfo.requestedPermissions != null) {
                for (String p : packageInfo.requestedPermissions) {
                    if (permission.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }

        return declared;
    }

    /**
     * Checks that all permissions are granted
     *
     * @param permissions the required permissions of your app
     * @return true if app has all permissions granted
     */
    private boolean areAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the current status of a permission
     *
     * @param permission the permission to check
     * @return true if permission is granted
     */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles callback from the request permission dialog
     *
     * @param requestCode  the code specified in the request method call to request permissions
     * @param permissions  the permissions that were requested
     * @param grantResults the results of the user response
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 300 is the request code passed in requestPermissionsNow, and results for other codes are
        // ignored.
        if (requestCode == 300) {
            Map<String, Integer> perms = toPermissionMap(permissions, grantResults);
            boolean allGranted = !perms.isEmpty();
            // The map iterates in HashMap order, not request order. Because of the break, only one
            // denied permission gets a callback even when several were denied.
            for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                if (entry.getValue() == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    // True means the user can still be asked again. False after a denial is
                    // treated as permanent, and the user must enable the permission through
                    // openAppSettings.
                    if (shouldShowRationale(entry.getKey())) {
                        // The permission is denied the first time
                        if (callback != null) {
                            callback.onShowRationale(entry.getKey());
                        }
                    } else {
                        // Either the user has denied permission twice or checked the `never ask again` option
                        // Either way, they need to have permission enabled in the app settings
                        if (callback != null) {
                            callback.onPermissionDenied();
                        }
                    }
                    break;
                }
            }
            // The user has granted us permission to do what we want
            if (allGranted) {
                if (callback != null) {
                    callback.onPermissionGranted();
                }
            }
        }
    }

    /**
     * Zips permissions array and grantResults array into a map of <permission, grant-result>
     *
     * @param permissions  permissions array previously used to create a PermissionCallback
     * @param grantResults permission-codes to be given by the callback
     * @return map of <permission, grant-result>
     */
    private Map<String, Integer> toPermissionMap(String[] permissions, int[] grantResults) {
        Map<String, Integer> result = new HashMap<>();
        // grantResults must be at least as long as permissions, or this throws
        // ArrayIndexOutOfBoundsException. A repeated permission keeps its last result.
        for (int i = 0; i < permissions.length; i++) {
            result.put(permissions[i], grantResults[i]);
        }
        return result;
    }

    /**
     * Opens the application settings screen
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        // Needed when startActivity is called on a non-Activity context. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and recents once the
        // user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getContext().startActivity(intent);
    }

    /**
     * Initiates the permissions requesting process.
     * @param callback after the user choice
     */
    public void request(PermissionCallback callback) {
        // Stored first because the answer arrives later through onRequestPermissionsResult. A
        // later request replaces it.
        this.callback = callback;
        if (!areAllGranted(this.permissions)) {
            requestPermissionsNow();
        } else if (this.callback != null) {
            this.callback.onPermissionGranted();
        }
    }

    /**
     * Checks current status of a permission
     *
     * @param permission permission to check
     * @return true if the user has previously denied the permission
     */
    private boolean shouldShowRationale(String permission) {
        if (activity != null) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        } else if (fragment != null) {
            return fragment.shouldShowRequestPermissionRationale(permission);
        }
        // With no host this reports false, so a denial is handled as permanent.
        return false;
    }

    /**
     * Shows the system dialog for permissions
     */
    private void requestPermissionsNow() {
        // Only ungranted permissions are asked for, so the result arrays hold just those. With no
        // host, nothing is requested and no callback ever fires.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, filterUngranted(this.permissions), 300);
        } else if (fragment != null) {
            fragment.requestPermissions(filterUngranted(this.permissions), 300);
        }
    }

    /**
     * Shows a dialog when the user has denied a permission and
     * brings the user to the settings screen for this app
     *
     * @param message        the message
     */
    public void showDeniedDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.permission_denied);
        builder.setMessage(message);
        // The negative button has no listener and only dismisses the dialog.
        builder.setPositiveButton(R.string.device_settings, (dialog, which) -> onSettingsClicked(dialog, which));
        builder.setNegativeButton(R.string.close, null);
        builder.show();
    }

    /**
     * Shows a dialog when the user has denied a permission and gives the user the option
     * to try again or cancel the permission request
     *
     * @param message        the message
     * @param tryAgainAction to perform when the user gives the OK to keep trying
     */
    public void showDeniedDialogWithCancel(String message, PermissionCallback tryAgainAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.permission_denied);
        builder.setMessage(message);
        // Confirming the denial only dismisses the dialog. The negative button re-runs request
        // with tryAgainAction, which replaces the stored callback.
        builder.setPositiveButton(R.string.permission_denied_button_confirm_deny, null);
        builder.setNegativeButton(R.string.permission_denied_button_cancel_deny, (dialog, which) -> onCancelClicked(tryAgainAction, dialog, which));
        builder.show();
    }

    private void onSettingsClicked(DialogInterface dialog, int which) {
        openAppSettings();
    }

    private void onCancelClicked(PermissionCallback tryAgainAction, DialogInterface dialog, int which) {
        this.request(tryAgainAction);
    }
}
