/*
 * Shared base for the app's fragments: helpers for navigation, intents, keyboard, toolbar and
 * messages, plus lifecycle logging and cleanup. Subclasses add work to the CompositeDisposable
 * made in onCreate, which onDestroyView clears. Subclasses set unbinder after binding views, and
 * onDestroyView unbinds it. Launch helpers build an Intent carrying the fragment class name and
 * each params entry as an extra, so the host activity can rebuild the fragment.
 * showLoading/hideLoading and the request callbacks tell an Updatable host to hide or show through
 * resetHost and refreshHost.
 */
package com.selvania.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Unbinder;

import com.selvania.DetailActivity;
import com.selvania.FullscreenActivity;
import com.selvania.receipts.model.ReceiptDownload;

import io.reactivex.disposables.CompositeDisposable;

import app.ui2.NavigationListener;

import androidx.appcompat.view.ActionMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import app.base.Updatable;

import androidx.core.content.FileProvider;

import notifier.ErrorNotifier;

import logging.Logger;

import dk.kvittering.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Base for the app's fragments. It logs lifecycle calls, creates a CompositeDisposable in onCreate,
 * and on view teardown clears it and unbinds views.
 */
public class BaseFragment extends Fragment {

  /**
   * All three names point to the one CompositeDisposable made in onCreate, so adding through any
   * of them lands in the container that onDestroyView clears.
   */
  protected CompositeDisposable presenter, disposables, subscriptionHelper;

  /**
   * Finished in onStop whenever non-null; subclasses assign it when they start an action mode.
   */
  protected ActionMode subscription;

  /**
   * Set by subclasses from ButterKnife.bind; onDestroyView unbinds it only if it is non-null.
   */
  protected Unbinder unbinder;

  /**
   * Used as the reduce step in shareReceipts: joinWithPipe("", "image/png") gives "|image/png", so
   * every joined result starts with one leading pipe.
   */
  private static String joinWithPipe(String a, String b) {
    return a + "|" + b;
  }

  private Uri getFileUri(ReceiptDownload it) {
    // FileProvider.getUriForFile needs this authority to match a provider declared for the app and
    // the file to lie under its configured paths, or it throws IllegalArgumentException.
    return FileProvider.getUriForFile(getActivity(), "dk.kvittering.fileProvider", it.getFile());
  }

  protected void postToMainThread(Runnable runnable) {
    // Posting always queues the runnable, so it runs after the current main-thread work even when
    // called from the main thread; the fragment must be attached for getContext() to supply the
    // looper.
    new Handler(getContext().getMainLooper()).post(runnable);
  }

  protected void finishWithResultCode(int resultCode) {
    finishWithResult(resultCode, null);
  }

  protected void finishWithResult(int resultCode, Intent data) {
    // Runs before finish() so the view still has a window token to hide the keyboard from.
    hideKeyboard();

    Activity activity = getActivity();
    activity.setResult(resultCode, data);
    activity.finish();
    // Called after finish() so these animations replace the default exit transition.
    activity.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
  }

  public NavigationListener getHostActivity() {
    // Throws IllegalStateException when detached, and ClassCastException if the host does not
    // implement NavigationListener.
    return (NavigationListener) requireActivity();
  }

  protected ActionBar getToolbarController() {
    return ((AppCompatActivity)getActivity()).getSupportActionBar();
  }

  protected void hideKeyboard() {
    // Uses the fragment's root view; before onCreateView or after onDestroyView getView() is null
    // and nothing happens.
    hideKeyboardFrom(getView());
  }

  protected void hideKeyboardFrom(View view) {
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  protected void startDetailFragment(Class fragmentClass, int actionBarColor, Map<String, Serializable> params) {
    // Request code 0 means a result still comes back to onActivityResult, under code 0.
    startDetailFragmentForResult(fragmentClass, actionBarColor, params, 0);
  }

  protected void startDetailFragmentForResult(Class fragmentClass, int actionBarColor, Map<String, Serializable> params, int requestCode) {
    Intent intent = new Intent(getActivity(), DetailActivity.class);
    // DetailActivity reads this class name and the colour to build the fragment it hosts; the
    // param keys are copied flat beside them, so a params key equal to either name overwrites it.
    intent.putExtra("PARAM_DETAIL_FRAGMENT_CLASS", fragmentClass.getName());
    intent.putExtra("PARAM_ACTION_BAR_COLOR", actionBarColor);

    for (Map.Entry<String, Serializable> entry : params.entrySet()) {
      intent.putExtra(entry.getKey(), entry.getValue());
    }

    // Started from the fragment, not the activity, so the result is routed back to this fragment's
    // onActivityResult.
    startActivityForResult(intent, requestCode);
    getActivity().overridePendingTransition(R.anim.push_enter, R.anim.push_exit);
  }

  /**
   * Builds the same intent as startDetailFragmentForResult, but the result goes to the caller's
   * registered launcher and no custom transition is applied.
   */
  protected <T extends Fragment> void launchDetailFragment(Class<T> fragmentClass, int actionBarColor,
                                                       Map<String, Serializable> params, ActivityResultLauncher<Intent> launcher) {
    Intent intent = new Intent(getActivity(), DetailActivity.class);
    intent.putExtra("PARAM_DETAIL_FRAGMENT_CLASS", fragmentClass.getName());
    intent.putExtra("PARAM_ACTION_BAR_COLOR", actionBarColor);

    for (Map.Entry<String, Serializable> entry : params.entrySet()) {
      intent.putExtra(entry.getKey(), entry.getValue());
    }
    launcher.launch(intent);
  }

  protected void startFullscreenActivity(Class fragmentClass, Map<String, Serializable> params) {
    Intent intent = new Intent(getActivity(), FullscreenActivity.class);
    // FullscreenActivity reads the fragment under "FRAGMENT_CLASS", a different key from the
    // detail intents.
    intent.putExtra("FRAGMENT_CLASS", fragmentClass.getName());

    for (Map.Entry<String, Serializable> entry : params.entrySet()) {
      intent.putExtra(entry.getKey(), entry.getValue());
    }

    startActivityForResult(intent, 0);
  }

  protected void popBackStackTo(String stackEntryName) {
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    // Removes only the fragment tagged stackEntryName in a new transaction; the back stack itself
    // is not popped.
    ft.remove(getFragmentManager().findFragmentByTag(stackEntryName));
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    ft.commit();
  }

  protected void replaceFragment(Fragment fragment) {
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    // The class name serves as both tag and back-stack name, which lets popBackStackTo find the
    // fragment by that name.
    ft.replace(R.id.fragment_container, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName());
    ft.commit();
  }

  protected void setupToolbar(Toolbar toolbar) {
    // Same as setToolbar.
    setToolbar(toolbar);
  }

  protected void setToolbar(Toolbar toolbar) {
    ((AppCompatActivity)requireActivity()).setSupportActionBar(toolbar);
  }

  public void showMessage(String message) {
    // Both showMessage and showErrorToast go through showError, so plain messages appear the same
    // way as errors.
    showError(message);
  }

  public void showErrorToast(String errorMessage) {
    showError(errorMessage);
  }

  public void showError(String errorMessage) {
    ErrorNotifier.getInstance().show(errorMessage);
  }

  protected void showKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
    // hideKeyboard.
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
  }

  protected void startActivityOfClass(Class className) {
    Intent intent = new Intent(getContext(), className);
    startActivity(intent);
  }

  protected void openNotificationSettings() {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
    // The package is put under both the "app_package" key and Settings.EXTRA_APP_PACKAGE, along
    // with the app uid.
    intent.putExtra("app_package", getActivity().getPackageName());
    intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());

    startActivity(intent);
  }

  protected void showLoading() {
    // Starting a load asks an Updatable host to hide (onHide); hideLoading and onRequestFinished
    // call refreshHost, which shows it again.
    resetHost();
  }

  public void resetHost() {
    FragmentActivity activity = getActivity();
    // Hosts that do not implement Updatable are ignored.
    if (activity instanceof Updatable) {
      ((Updatable)activity).onHide();
    }
  }

  protected void openPdf(final File file) {
    // The catch covers IllegalArgumentException from getUriForFile and ActivityNotFoundException
    // when no app handles PDFs; both are logged and shown as a toast.
    try {
      final Intent intent = new Intent();
      // The read grant lets the viewer open the content URI without having access to the file
      // itself.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setAction(Intent.ACTION_VIEW);
      Uri uri = FileProvider.getUriForFile(getContext(), "dk.kvittering.fileProvider", file);
      intent.setDataAndType(uri, "application/pdf");
      startActivity(intent);
    } catch (Exception e) {
      Logger.logError(e);
      Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
  }

  public void shareReceipts(List<ReceiptDownload> receiptDownloads) {
    final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // Distinct content types are joined with "|" and the leading "|" is dropped. Two PDFs and a
    // PNG give "application/pdf|image/png" in set order, which is then shared as "*/*". An empty
    // list gives "".
    String joined = receiptDownloads.stream()
                          .map(ReceiptDownload::getContentType)
                          .collect(Collectors.toSet()).stream()
                          .reduce("", BaseFragment::joinWithPipe);

    String type = joined.length() > 0 ? joined.substring(1) : joined;
    intent.setTypeAndNormalize(type.contains("|") ? "*/*" : type);

    List<Uri> imageUris = receiptDownloads.stream()
                                    .map(it -> getFileUri(it))
                                    .collect(Collectors.toList());
    // Copied into an ArrayList because putParcelableArrayListExtra takes an ArrayList, not a List.
    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList(imageUris));

    // A null title uses the system's default chooser heading.
    startActivity(Intent.createChooser(intent, null));
  }

  protected void hideLoading() {
    refreshHost();
  }

  protected void onRequestFinished() {
    refreshHost();
  }

  public void refreshHost() {
    FragmentActivity activity = getActivity();
    if (activity instanceof Updatable) {
      ((Updatable)activity).onShow();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Logger.log("onCreate %s", getClass().getSimpleName());

    // A new CompositeDisposable is made per onCreate and cleared in onDestroyView, not in onDestroy.
    presenter = disposables = subscriptionHelper = new CompositeDisposable();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    Logger.log("onDestroy %s", getClass().getSimpleName());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    Logger.log("onDestroyView %s", getClass().getSimpleName());

    if (presenter != null) {
      // clear() disposes the current subscriptions but keeps the container usable, so a new view
      // after onCreateView can add to the same instance; dispose() would reject later additions.
      presenter.clear();
    }

    if (unbinder != null) {
      // Sets the bound view fields to null, which is why view callbacks that can outlive the view
      // check them for null.
      unbinder.unbind();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    Logger.log("onPause %s", getClass().getSimpleName());
  }

  @Override
  public void onResume() {
    super.onResume();

    Logger.log("onResume %s", getClass().getSimpleName());
  }

  @Override
  public void onStart() {
    super.onStart();

    Logger.log("onStart %s", getClass().getSimpleName());
  }

  @Override
  public void onStop() {
    super.onStop();

    Logger.log("onStop %s", getClass().getSimpleName());

    // Finished on every stop. The field keeps its value, so a later stop calls finish() on it
    // again unless a subclass reassigns it.
    if (subscription != null) {
      subscription.finish();
    }
  }

  protected void addFragment(Fragment fragment) {
    addFragmentOptionalBackStack(fragment, true);
  }

  protected void addFragmentOptionalBackStack(Fragment fragment, boolean addToBackStack) {
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    // The current fragment is hidden rather than removed, so it keeps its state and reappears when
    // the back stack pops.
    ft.hide(this);
    ft.add(R.id.fragment_container, fragment, fragment.getClass().getName());

    if (addToBackStack) {
      ft.addToBackStack(fragment.getClass().getName());
    }

    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    // commitAllowingStateLoss does not throw after onSaveInstanceState; a commit made then may be
    // lost if the activity is restored.
    ft.commitAllowingStateLoss();
  }

}
