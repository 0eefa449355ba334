/*
 * Main screen: a bottom navigation bar picks one of four tabs, and each tab swaps its own adapter
 * of pre-built fragments onto a single ViewPager. The starting tab and page come from saved state,
 * intent extras or the notification-preferences category, and later intents or activity results
 * move between them the same way. Each tab's options menu items jump to pages by their order. At
 * startup the activity asks for the login status, which may open a study consent dialog or a
 * promotion dialog. It also checks Play Services and logs in again with stored credentials.
 */
package com.selvania;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvania.api.model.ApiError;
import com.selvania.api.model.ApiResult;
import com.selvania.common.AppSettings;
import com.selvania.common.MainTab;
import com.selvania.common.fragment.WebViewFragment;
import com.selvania.extra.fragment.ContactFragment;
import com.selvania.extra.fragment.MerchantsFragment;
import com.selvania.extra.fragment.TermsFragment;
import com.selvania.login.model.UserNotification;
import com.selvania.login.model.UserNotificationAction;
import com.selvania.loyalty.fragment.LoyaltyProgramsFragment;
import com.selvania.receipts.fragment.DirectoriesFragment;
import com.selvania.receipts.fragment.ReceiptsFragment;
import com.selvania.user.fragment.CardsFragment;
import com.selvania.user.fragment.LoyaltyCardsFragment;
import com.selvania.user.fragment.ProfileFragment;
import com.selvania.user.fragment.ProfileSettingsFragment;
import com.selvania.user.model.LoginStatus;
import com.selvania.user.model.User;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.api.ApiSubscriber;
import app.base.SessionActivity;
import app.base.Updatable;
import app.common.SchedulerTransformer;
import app.crypto.UserRepository;

import logging.Logger;

@Deprecated
public class MainActivity extends SessionActivity implements Updatable {

	/**
	 * Each selection rebuilds the options menu for the tab, recolours the status bar and swaps the
	 * pager adapter; returning true lets the navigation view mark the item as selected.
	 */
	private class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

		@Override
		public boolean onNavigationItemSelected(MenuItem item) {
			invalidateOptionsMenu();
			MainTab tab = tabForMenuId(item.getItemId());
			applyStatusBarColor(tab.getColor());
			setTabAdapter(tab);

			return true;
		}

	}

	/**
	 * Pager adapter over a fixed list of fragments built in onCreate; page positions index
	 * directly into that list.
	 */
	private class FragmentListAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments;

		FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@BindView(R.id.navigation)
	BottomNavigationView navigation;
	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(R.id.main_progress)
	ProgressBar loader;

	/**
	 * One adapter per bottom tab; all are built in onCreate before the first setTabAdapter call,
	 * which reads them.
	 */
	private FragmentListAdapter receiptsAdapter;
	private FragmentListAdapter loyaltyAdapter;
	private FragmentListAdapter profileAdapter;
	private FragmentListAdapter extraAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_legacy);
		ButterKnife.bind(this);

		// Fragments are listed in page order; onOptionsItemSelected uses a menu item's order as
		// the page position, so each tab's sub-menu must follow this order.
		final List<Fragment> receiptFragments = new ArrayList<>();
		receiptFragments.add(new ReceiptsFragment());
		//noinspection deprecation
		receiptFragments.add(DirectoriesFragment.newInstance());
		final List<Fragment> loyaltyFragments = new ArrayList<>();
		// noinspection deprecation
		loyaltyFragments.add(LoyaltyProgramsFragment.newInstance(true));
		//noinspection deprecation
		loyaltyFragments.add(LoyaltyProgramsFragment.newInstance(false));
		final List<Fragment> profileFragments = new ArrayList<>();
		profileFragments.add(ProfileFragment.newInstance());
		//noinspection deprecation
		profileFragments.add(CardsFragment.newInstance());
		//noinspection deprecation
		profileFragments.add(LoyaltyCardsFragment.newInstance());
		//noinspection deprecation
		profileFragments.add(ProfileSettingsFragment.newInstance());
		final List<Fragment> extraFragments = new ArrayList<>();
		// The locale resource picks the localized URL for the web page shown in the extra tab.
		final String locale = getString(R.string.locale);
		//noinspection deprecation
		extraFragments.add(MerchantsFragment.newInstance());
		//noinspection deprecation
		extraFragments.add(WebViewFragment.newInstance(AppSettings.getInstance().getEnvironment().getLocalizedUrl(locale)));
		//noinspection deprecation
		extraFragments.add(TermsFragment.newInstance());
		//noinspection deprecation
		extraFragments.add(ContactFragment.newInstance());

		navigation.setOnNavigationItemSelectedListener(new NavigationItemListener());

		// The starting tab is chosen in rising priority: receipts by default, then the saved menu
		// id, then a positive id in the extras, and last the notification-preferences category,
		// which forces the profile tab.
		int initialMenuId = MainTab.RECEIPTS.getId();
		int initialTabIndex = 0;

		if (savedInstanceState != null) {
			initialMenuId = savedInstanceState.getInt("PARAM_SELECTED_MENU_ID", MainTab.RECEIPTS.getId());
		}

		// handle extras from intent
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing key and an explicit 0 both read as 0, so only positive ids and indices
			// override; page index 0 is already the default.
			if (extras.getInt("PARAM_SELECTED_MENU_ID", 0) > 0) {
				initialMenuId = extras.getInt("PARAM_SELECTED_MENU_ID");
			}

			if (extras.getInt("PARAM_SELECTED_PAGE_INDEX", 0) > 0) {
				initialTabIndex = extras.getInt("PARAM_SELECTED_PAGE_INDEX");
			}
		}

		// handle notification link
		Set<String> categories = getIntent().getCategories();
		// The system adds this category when it opens the app's notification-preferences screen,
		// so such a launch lands on the profile tab.
		if (categories != null && categories.contains(Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES)) {
			initialMenuId = MainTab.PROFILE.getId();
		}

		final MainTab initialTab = MainTab.fromId(initialMenuId);
		applyStatusBarColor(initialTab.getColor());

		// set contents
		FragmentManager fragmentManager = getSupportFragmentManager();
		receiptsAdapter = new FragmentListAdapter(fragmentManager, receiptFragments);
		loyaltyAdapter = new FragmentListAdapter(fragmentManager, loyaltyFragments);
		profileAdapter = new FragmentListAdapter(fragmentManager, profileFragments);
		extraAdapter = new FragmentListAdapter(fragmentManager, extraFragments);
		// Selecting the item runs NavigationItemListener, which sets the adapter again; because a
		// ViewPager returns to its first page when the adapter is replaced, the page index is
		// applied last.
		setTabAdapter(initialTab);

		// select initial tab
		navigation.setSelectedItemId(initialMenuId);
		viewPager.setCurrentItem(initialTabIndex);

		// Three independent startup steps: a login-status request that may open a dialog, a Play
		// Services check, and a login with stored credentials whose result is only logged.
		verifyLogin();
		checkPlayServices();
		syncPushToken();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// handle extras from intent
		Bundle extras = intent.getExtras();
		// Same rules as in onCreate: only positive tab ids and page indices take effect, and the
		// notification category is not checked here.
		if (extras != null) {
			if (extras.getInt("PARAM_SELECTED_MENU_ID", 0) > 0) {
				navigation.setSelectedItemId(extras.getInt("PARAM_SELECTED_MENU_ID"));
			}

			if (extras.getInt("PARAM_SELECTED_PAGE_INDEX", 0) > 0) {
				viewPager.setCurrentItem(extras.getInt("PARAM_SELECTED_PAGE_INDEX"));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the selected tab id is stored; onCreate reads it back under the same key.
		outState.putInt("PARAM_SELECTED_MENU_ID", navigation.getSelectedItemId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 1000 carries a tab id and page index to jump to, defaulting to receipts and
		// page 0; otherwise a return from request 2000, the read-more page, shows the study dialog
		// again.
		if (resultCode == 1000) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				int selectedMenuId = extras.getInt("PARAM_SELECTED_MENU_ID", MainTab.RECEIPTS.getId());
				int pageIndex = extras.getInt("PARAM_SELECTED_PAGE_INDEX", 0);

				navigation.setSelectedItemId(selectedMenuId);
				viewPager.setCurrentItem(pageIndex);
			}
		} else if (requestCode == 2000) {
			showSmilStudyDialog();
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes from any other tab to receipts; on receipts the task moves to the background
		// instead of finishing the activity.
		int selectedId = navigation.getSelectedItemId();
		if (selectedId != MainTab.RECEIPTS.getId()) {
			navigation.setSelectedItemId(MainTab.RECEIPTS.getId());
		} else {
			moveTaskToBack(true);
		}
	}

	/**
	 * A resolvable problem shows Google's resolution dialog with request code 9000; an
	 * unresolvable one is only logged with its result code.
	 */
	private void checkPlayServices() {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		int resultCode = availability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (availability.isUserResolvableError(resultCode)) {
				availability.getErrorDialog(this, resultCode, 9000).show();
			} else {
				Logger.warn("Google Play Services not available on device: %s", resultCode);
			}
		}
	}

	private MainTab tabForMenuId(int id) {
		return MainTab.fromId(id);
	}

	/**
	 * Only the study and promotion statuses open a dialog; the other listed statuses are logged
	 * and ignored, and the default branch logs any status not named here.
	 */
	private void handleLoginStatus(LoginStatus status) {
		Logger.info("Login Status %s", status.toString());
		switch (status) {
			case SUCCESS:
			case FAILURE:
			case EMAIL_NOT_VALIDATED:
			case PROFILE_NOT_COMPLETE:
			case NO_CARDS_ADDED:
			case PHONE_NOT_VALIDATED:
				break;
			case SMIL_STUDY:
				showSmilStudyDialog();
				break;
			case TRYG_OVERSKUD_PROMOTION:
				showTrygPromotion();
				break;
			default:
				Logger.info("Ignoring Login Status %s", status.toString());
				break;
		}
	}

	/**
	 * Receives the result of the stored-credential login started in syncPushToken; both outcomes
	 * only log the current device token and environment.
	 */
	private static void logTokenResult(ApiResult result) {
		if (result.isSuccessful()) {
			Logger.info("Added token %s to %s", AppSettings.getInstance().getDeviceToken(), AppSettings.getInstance().getEnvironment());
		} else {
			Logger.info("Failed adding token %s to %s", AppSettings.getInstance().getDeviceToken(), AppSettings.getInstance().getEnvironment());
		}
	}

	private static void logTokenError(Throwable e) {
		Logger.error(e, "Failed sending token %s to %s", AppSettings.getInstance().getDeviceToken(), AppSettings.getInstance().getEnvironment());
	}

	/**
	 * Both runners ignore the dialog and button index and call the action's listener when one is
	 * set; showNotificationDialog attaches them only to actions that have a listener.
	 */
	private static void runEmphasizedAction(UserNotificationAction action, DialogInterface dialog, int which) {
		if (action.getListener() != null) {
			action.getListener().perform();
		}
	}

	private static void runRegularAction(UserNotificationAction action, DialogInterface dialog, int which) {
		if (action.getListener() != null) {
			action.getListener().perform();
		}
	}

	/**
	 * Sets the pager adapter for the tab; a tab not listed here leaves the current adapter in
	 * place.
	 */
	private void setTabAdapter(MainTab tab) {
		switch (tab) {
			case RECEIPTS:
				viewPager.setAdapter(receiptsAdapter);
				break;
			case LOYALTY:
				viewPager.setAdapter(loyaltyAdapter);
				break;
			case PROFILE:
				viewPager.setAdapter(profileAdapter);
				break;
			case EXTRA:
				viewPager.setAdapter(extraAdapter);
				break;
		}
	}

	/**
	 * Records consent on the stored user, if there is one, and sends the update with a bare
	 * subscribe. It then opens the accept URL for the current user id in a WebViewFragment hosted
	 * by DetailActivity.
	 */
	private void onSmilStudyAccept(DialogInterface dialog, int which) {
		final User user = AppSettings.getInstance().getUserLegacy();
		if (user != null) {
			user.setSmilStudyPermission(true);
			UserRepository.getInstance().updateUser(user).subscribe();
		}

		final Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("PARAM_DETAIL_FRAGMENT_CLASS", WebViewFragment.class.getName());
		intent.putExtra("PARAM_URL", AppSettings.getInstance().getEnvironment().buildAcceptUrl(AppSettings.getInstance().getUserIdLegacy()));
		startActivity(intent);
	}

	/**
	 * Started for result with request code 2000, so returning from the read-more page brings the
	 * study dialog back through onActivityResult unless the result code is 1000.
	 */
	private void onSmilStudyReadMore(DialogInterface dialog, int which) {
		final Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("PARAM_DETAIL_FRAGMENT_CLASS", WebViewFragment.class.getName());
		intent.putExtra("PARAM_URL", AppSettings.getInstance().getEnvironment().getReadMoreUrl());
		startActivityForResult(intent, 2000);
	}

	/**
	 * Opens the environment's promotion URL in whichever app handles ACTION_VIEW for it.
	 */
	private void openPromotionUrl() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getInstance().getEnvironment().getPromotionUrl()));
		startActivity(browserIntent);
	}

	/**
	 * Runs only when credentials are stored; logTokenResult and logTokenError just log the
	 * outcome.
	 */
	private void syncPushToken() {
		if (UserRepository.getInstance().hasStoredCredentials()) {
			UserRepository.getInstance()
					.loginWithStoredCredentials()
					.subscribe(MainActivity::logTokenResult, MainActivity::logTokenError);
		}
	}

	/**
	 * Updatable hooks: the progress bar shows while content is hidden and goes away on show,
	 * switched at once without the fades DetailActivity uses.
	 */
	@Override
	public void onShow() {
		loader.setVisibility(View.GONE);
	}

	@Override
	public void onHide() {
		loader.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds an alert with a custom bold title at text size 20, the theme text colour and alert
	 * padding, and the notification body as its message.
	 */
	private void showNotificationDialog(UserNotification notification) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final TextView title = new TextView(getBaseContext());
		final int padding = (int) getResources().getDimension(R.dimen.alert_padding);
		title.setPadding(padding, padding, padding, padding);
		title.setTextColor(getResources().getColor(R.color.colorText));
		title.setTypeface(ResourcesCompat.getFont(getBaseContext(), R.font.circularstd_bold));
		title.setTextSize(20);
		title.setText(notification.getTitle());

		builder.setCustomTitle(title)
				.setMessage(notification.getBody());
		// Emphasised actions go to the positive button and the rest to the neutral one; an
		// AlertDialog has one of each, so the last action of a kind wins, and a null listener
		// gives a button that only closes the dialog.
		for (UserNotificationAction action : notification.getActions()) {
			if (action.isEmphasized()) {
				builder.setPositiveButton(action.getTitle(),
						action.getListener() != null
								? ((dialog, which) -> runEmphasizedAction(action, dialog, which))
								: null);
			} else {
				builder.setNeutralButton(action.getTitle(),
						action.getListener() != null
								? ((dialog, which) -> runRegularAction(action, dialog, which))
								: null);
			}
		}

		builder.show();
	}

	/**
	 * Consent prompt: yes records consent and opens the accept page, no only closes the dialog,
	 * and read more opens the info page and brings this dialog back when it returns.
	 */
	private void showSmilStudyDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final TextView title = new TextView(getBaseContext());
		final int padding = (int) getResources().getDimension(R.dimen.alert_padding);
		title.setPadding(padding, padding, padding, padding);
		title.setTextColor(getResources().getColor(R.color.colorText));
		title.setTypeface(ResourcesCompat.getFont(getBaseContext(), R.font.circularstd_bold));
		title.setTextSize(20);
		title.setText(getString(R.string.login_status_smil_study_title));

		builder.setCustomTitle(title)
			.setMessage("TEXT MISSING")
			.setPositiveButton(R.string.yes, this::onSmilStudyAccept)
			.setNegativeButton(R.string.no, null)
			.setNeutralButton(R.string.read_more, this::onSmilStudyReadMore)
			.show();
	}

	/**
	 * Two actions: the emphasised one opens the promotion URL, and the other has no listener, so
	 * it only dismisses the dialog.
	 */
	private void showTrygPromotion() {
		final List<UserNotificationAction> actions = new ArrayList<>();
		actions.add(new UserNotificationAction(
				"TEXT MISSING",
				true,
				this::openPromotionUrl));
		actions.add(new UserNotificationAction(
				"TEXT MISSING",
				false,
				null));

		final UserNotification notification = new UserNotification(
				"TEXT MISSING",
				"TEXT MISSING",
				actions);

		showNotificationDialog(notification);
	}

	/**
	 * The subscription is added to the inherited disposables container and runs on the schedulers
	 * from SchedulerTransformer; an API error is only logged, while a status goes to
	 * handleLoginStatus.
	 */
	private void verifyLogin() {
		Logger.info("Verifying login for user");
		disposables.add(UserRepository.getInstance()
				.fetchLoginStatus()
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(new ApiSubscriber<LoginStatus>() {
					@Override
					protected void handleApiError(ApiError error) {
						Logger.info("Verify login failed %s", error.getType().name());
					}

					@Override
					protected void handleResult(LoginStatus status) {
						handleLoginStatus(status);
					}


				}));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and refilled from the selected tab's sub-menu resource each time;
		// invalidateOptionsMenu in the navigation listener triggers this on every tab switch.
		menu.clear();

		MainTab tab = tabForMenuId(navigation.getSelectedItemId());
		getMenuInflater().inflate(tab.getSubMenuId(), menu);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item's order is the page index: on the profile tab, an item with order 2 shows the
		// third fragment, LoyaltyCardsFragment.
		final int pos = item.getOrder();
		viewPager.setCurrentItem(pos, true);

		return true;
	}
}
