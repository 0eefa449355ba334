/*
 * Shows the profile settings screen: four switch rows and one sign-up row, filled from the current
 * session's user, with changes saved as they happen. onCreateView inflates and binds the layout,
 * sets up each row through setupSwitchRow, and then passes the first session from UserService to
 * bindUser. bindUser sets the switch states and only then attaches their listeners. onStart asks
 * the UserStore to load the user, and saveUser depends on that loaded value because it copies it
 * and overwrites the three permission flags from the switches. The push switch is handled
 * separately: it writes to AppSettings rather than to the user and can refuse to turn on. The
 * buttons and the study switch open web pages in a WebViewFragment.
 */
package com.selvania.user.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import logging.Logger;
import app.user.UserService;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvania.common.AppSettings;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.common.fragment.WebViewFragment;
import com.selvania.common.messaging.NotificationHelper;
import com.selvania.core.domain.model.Session;
import com.selvania.core.domain.model.User;
import com.selvania.core.ui.components.SwitchNoAnimation;

import dk.kvittering.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

public class ProfileSettingsFragment extends BaseFragment {
  /**
   * ProfileSettingsFragment_ViewBinding assigns these row and button fields when the layout is
   * bound and sets them back to null on unbind.
   */
  @BindView(R.id.profile_green_profile) View greenProfileView;
  @BindView(R.id.profile_marketing_permission) View marketingPermissionView;
  @BindView(R.id.profile_push_permission) View pushPermissionView;
  @BindView(R.id.profile_smil_study_permission) View smilStudyPermissionView;
  @BindView(R.id.button_smil_read_more) Button smilStudyReadMoreButton;
  @BindView(R.id.profile_mine_indkoeb) View mineIndkoeb;
  @BindView(R.id.button_mineindkoeb_signup) Button mineIndkoebSignupButton;

  /**
   * Each switch is found inside its own row under the shared input_switch id, so these stay unset
   * until onCreateView runs.
   */
  private SwitchNoAnimation greenProfileSwitch;
  private SwitchNoAnimation marketingPermissionSwitch;
  private SwitchNoAnimation pushPermissionSwitch;
  private SwitchNoAnimation smilStudyPermissionSwitch;

  /**
   * Holds the user loaded from the repository; it is created in onCreate so that it exists before
   * onStart calls loadUser.
   */
  private UserStore userStore;

  public static ProfileSettingsFragment newInstance() {
    return new ProfileSettingsFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userStore = new UserStore();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile_settings, container, false);
    // Binding must happen before the rows are used below, since the row fields are null until this
    // call.
    unbinder = ButterKnife.bind(this, view);

    setupSwitchRow(greenProfileView, R.string.profile_green_profile_caption,
                   R.string.profile_green_profile_text, true);
    setupSwitchRow(marketingPermissionView, R.string.profile_marketing_permission_caption,
                   R.string.profile_marketing_permission_text, true);
    setupSwitchRow(pushPermissionView, R.string.profile_push_permission_caption,
                   R.string.profile_push_permission_text, true);
    setupSwitchRow(smilStudyPermissionView, R.string.profile_smil_study_caption,
                   R.string.profile_smil_study_text, true);
    // The sign-up row passes false, so its switch becomes INVISIBLE and the row shows only its
    // caption and text.
    setupSwitchRow(mineIndkoeb, R.string.profile_mine_indkoeb_caption,
                   R.string.app_message_mine_indkoeb_text, false);

    // Every row layout contains its own input_switch, so the lookup is made on the row rather than
    // on the whole fragment view.
    greenProfileSwitch = greenProfileView.findViewById(R.id.input_switch);
    marketingPermissionSwitch = marketingPermissionView.findViewById(R.id.input_switch);
    pushPermissionSwitch = pushPermissionView.findViewById(R.id.input_switch);
    smilStudyPermissionSwitch = smilStudyPermissionView.findViewById(R.id.input_switch);

    smilStudyReadMoreButton.setOnClickListener(this::onSmilStudyReadMoreClick);
    mineIndkoebSignupButton.setOnClickListener(this::onMineIndkoebSignupClick);

    // firstOrError takes only the session present now, so later session changes do not rebind the
    // switches; the cast expects a signed-in UserSession, and the subscription is added to
    // disposables.
    disposables.add(UserService.Companion.getInstance().observeSession().firstOrError()
                           .cast(Session.UserSession.class).subscribe(this::bindUser));
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so the stored user is reloaded each time the fragment starts, not only
    // the first time.
    userStore.loadUser();
  }

  /**
   * Listeners are removed before the saved values are set, so restoring the state does not call
   * saveUser; the shared listener is attached only after all the states are in place.
   */
  private void bindUser(Session.UserSession session) {
    User user = session.getUser();
    greenProfileSwitch.setOnCheckedChangeListener(null);
    greenProfileSwitch.setCheckedWithoutAnimation(user.getGreenProfile(), false);
    marketingPermissionSwitch.setOnCheckedChangeListener(null);
    marketingPermissionSwitch.setCheckedWithoutAnimation(user.getMarketingPermission(), false);
    // This switch reflects whether NotificationHelper allows notifications, not a field of the
    // user.
    pushPermissionSwitch.setCheckedWithoutAnimation(NotificationHelper.getInstance().isNotificationAllowed(), false);
    smilStudyPermissionSwitch.setOnCheckedChangeListener(null);
    smilStudyPermissionSwitch.setCheckedWithoutAnimation(user.getSmilStudyPermission(), false);

    // Any change of a user permission switch is saved right away
    CompoundButton.OnCheckedChangeListener checkedLister =
      (buttonView, isChecked) -> {
        saveUser();
        // Turning the study switch on starts the save first and then opens the consent page for
        // the legacy user id.
        if (buttonView == smilStudyPermissionSwitch && isChecked) openPushSettingsPage();
      };
    greenProfileSwitch.setOnCheckedChangeListener(checkedLister);
    marketingPermissionSwitch.setOnCheckedChangeListener(checkedLister);
    smilStudyPermissionSwitch.setOnCheckedChangeListener(checkedLister);
    // The push switch gets its own listener because its state lives in app settings rather than on
    // the user.
    CompoundButton.OnCheckedChangeListener pushCheckedListener =
      this::onPushPermissionChanged;
    pushPermissionSwitch.setOnCheckedChangeListener(pushCheckedListener);
  }

  /**
   * Builds the saved user from the store's last loaded value, not from the session user shown in
   * bindUser, and works on a clone of it; if nothing has loaded yet the value is null and the
   * change is not saved.
   */
  private void saveUser() {
    Logger.log("save user");
    if (userStore.getUserSubject().getValue() != null) {
      com.selvania.user.model.User user =
        (com.selvania.user.model.User) userStore.getUserSubject().getValue().clone();
      user.setGreenProfile(greenProfileSwitch.isChecked());
      user.setMarketingPermission(marketingPermissionSwitch.isChecked());
      user.setSmilStudyPermission(smilStudyPermissionSwitch.isChecked());
      userStore.saveUser(user);
    }
  }

  private void setupSwitchRow(View rowView, int captionRes, int textRes, boolean isSwitch) {
    // INVISIBLE keeps the switch's space in the row layout, whereas GONE would remove it.
    int visibility = isSwitch ? View.VISIBLE : View.INVISIBLE;
    rowView.findViewById(R.id.input_switch).setVisibility(visibility);
    TextView caption = rowView.findViewById(R.id.input_switch_title);
    TextView text = rowView.findViewById(R.id.input_switch_text);
    caption.setText(captionRes);
    // Integer.MIN_VALUE stands for "no description text"
    if (textRes > Integer.MIN_VALUE) {
      text.setText(textRes);
    } else {
      text.setVisibility(View.GONE);
    }
  }

  private void onSmilStudyReadMoreClick(View view) {
    openSmilStudyPage();
  }

  private void onMineIndkoebSignupClick(View view) {
    openMineIndkoebPage();
  }

  /**
   * Turning push on while system notifications are off shows the alert and turns the switch back
   * off. That setChecked(false) calls this listener again with isChecked false, which takes the
   * else branch and stores false in AppSettings.
   */
  private void onPushPermissionChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked && !NotificationHelper.getInstance().areSystemNotificationsEnabled()) {
      showPushDisabledAlert();
      buttonView.setChecked(false);
    } else {
      AppSettings.getInstance().setNotificationsEnabled(isChecked);
    }
  }

  /**
   * The positive button leads to the notification settings; the negative button passes a null
   * listener and only closes the dialog.
   */
  private void showPushDisabledAlert() {
    new AlertDialog.Builder(getActivity())
      .setTitle(getString(R.string.profile_push_disabled_alert_title))
      .setMessage(getString(R.string.profile_push_disabled_alert_text))
      .setPositiveButton(R.string.profile_push_disabled_alert_ok_button, this::onPushDisabledDialogOk)
      .setNegativeButton(android.R.string.no, null)
      .show();
  }

  private void onPushDisabledDialogOk(DialogInterface dialog, int which) {
    openNotificationSettings();
  }

  private void openMineIndkoebPage() {
    // The sign-up URL depends on the device's default language code, for example "da" when the
    // default locale is Danish.
    openWebPage(AppSettings.getInstance().getEnvironment().getMineIndkoebUrl(Locale.getDefault().getLanguage()));
  }

  private void openSmilStudyPage() {
    openWebPage(AppSettings.getInstance().getEnvironment().getSmilStudyUrl());
  }

  private void openPushSettingsPage() {
    openWebPage(AppSettings.getInstance().getEnvironment().getSmilStudyConsentUrl(AppSettings.getInstance().getUserIdLegacy()));
  }

  /**
   * The URL is handed to WebViewFragment under the "PARAM_URL" key and opened as a detail fragment
   * with colorSecondary1.
   */
  private void openWebPage(String url) {
    HashMap<String, Serializable> params = new HashMap<>();
    params.put("PARAM_URL", url);
    startDetailFragment(WebViewFragment.class, R.color.colorSecondary1, params);
  }
}
