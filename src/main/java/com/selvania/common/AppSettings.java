/*
 * Keeps the app's persisted settings in one private SharedPreferences file, reached through a
 * lazily created singleton. Every value is stored under the name of a SettingKey constant, written
 * through an editor that is applied asynchronously, and read back with a default chosen per
 * getter. The signed-in user is kept as Gson JSON under USER, which observeSession turns into a
 * stream of Session values. App messages are kept as one JSON list that add and remove rewrite
 * whole under a lock. Device details load asynchronously on construction, and all
 * environment-based URLs come from the fixed production environment.
 */
package com.selvania.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import backend.Environment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.selvania.core.domain.model.AppMessage;
import com.selvania.core.domain.model.Session;
import com.selvania.core.network.model.UserDTO;
import com.selvania.core.sharedpref.AppMessageSP;
import com.selvania.user.model.User;

import com.jaredrummler.android.device.DeviceName;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.mapper.ModelMappersKt;

import prefmapper.AppMessageMapper;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.Observable;

import com.google.gson.reflect.TypeToken;

public class AppSettings {
	private static AppSettings instance;
	private SharedPreferences preferences;
	/**
	 * Reactive view over the same preferences object, so writes made through the put helpers also
	 * reach observeSession subscribers.
	 */
	private RxSharedPreferences prefStore;
	/**
	 * Stays null until the asynchronous lookup started in the constructor succeeds;
	 * getDeviceInfoText falls back to the plain device name until then, and for good if the lookup
	 * fails.
	 */
	private DeviceName.DeviceInfo deviceInfo;
	private Gson gson = new Gson();

	public enum LoginMethod {
		EMAIL, PHONE
	}

	public enum LastScreenViewed {
		RECEIPTS, LOYALTY
	}

	private AppSettings(Context context) {
		this.preferences = context.getSharedPreferences("dk.kvittering.sharedprefs", Context.MODE_PRIVATE);
		this.prefStore = RxSharedPreferences.create(this.preferences);
		this.loadDeviceInfo(context);
	}

	/**
	 * Callback for the lookup started in loadDeviceInfo; on failure it logs and leaves deviceInfo
	 * unchanged.
	 */
	private void onDeviceInfoLoaded(DeviceName.DeviceInfo deviceInfo, Exception e) {
		if (e != null) {
			Logger.error(e, "Could not load device info");
		} else {
			this.deviceInfo = deviceInfo;
		}
	}

	/**
	 * Maps stored USER JSON to a UserSession through UserDTO and the model mapper; any exception
	 * from Gson or the mapper falls through to NoSession.
	 */
	private Session parseSession(String json) {
		try {
			UserDTO userDTO = this.gson.fromJson(json, UserDTO.class);
			return new Session.UserSession(ModelMappersKt.toUser(userDTO));
		} catch (Exception e) {
			// an unreadable or missing user means there is no session
		}
		return Session.NoSession.INSTANCE;
	}

	private void loadDeviceInfo(Context context) {
		DeviceName.with(context).request(this::onDeviceInfoLoaded);
	}

	private void removeValue(SettingKey key) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key.name());
		applyEditor(editor);
	}

	/**
	 * All writes pass through here; apply updates the in-memory map at once, so a read right after
	 * a put sees the new value before the disk write finishes.
	 */
	private void applyEditor(SharedPreferences.Editor editor) {
		editor.apply(); // async save
	}

	private void putString(SettingKey key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key.name(), value);
		applyEditor(editor);
	}

	private void putBoolean(SettingKey key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key.name(), value);
		applyEditor(editor);
	}

	/**
	 * A missing key reads as the empty string, which the JSON getters below test with length() > 0
	 * before parsing and return null for.
	 */
	private String getString(SettingKey key) {
		return preferences.getString(key.name(), "");
	}

	private String getStringOrDefault(SettingKey key, String value) {
		return preferences.getString(key.name(), value);
	}

	private boolean getBoolean(SettingKey key, boolean defaultValue) {
		return preferences.getBoolean(key.name(), defaultValue);
	}

	/**
	 * Lazily created. getAppContext returns the instance set in SelvaniaApplication.onCreate, so
	 * this must not run before that assignment.
	 */
	public static AppSettings getInstance() {
		if (instance == null)
			instance = new AppSettings(SelvaniaApplication.getAppContext());
		return instance;
	}

	public String getAcceptUrl() {
		return getEnvironment().getBaseUrl() + "/sca-android-accept";
	}

	public String getDeclinedUrl() {
		return getEnvironment().getBaseUrl() + "/sca-android-declined";
	}

	public String resolveUrl(String path) {
		return getEnvironment().getTermsUrl(path);
	}

	@Deprecated
	public User getUserLegacy() {
		// Reads the same USER JSON as getUserDto but into the User model; null when nothing is
		// stored.
		String userData = getString(SettingKey.USER);
		if (userData.length() > 0) {
			return this.gson.fromJson(userData, User.class);
		}
		return null;
	}

	public UserDTO getUserDto() {
		String userData = getString(SettingKey.USER);
		if (userData.length() > 0) {
			return this.gson.fromJson(userData, UserDTO.class);
		}
		return null;
	}

	@Deprecated
	public String getUserIdLegacy() {
		return getString(SettingKey.USER_ID);
	}

	public boolean areNotificationsEnabled() {
		// Defaults to true, so notifications count as enabled until they are turned off.
		return getBoolean(SettingKey.NOTIFICATIONS, true);
	}

	public boolean isProgramAnySubscribed() {
		return getBoolean(SettingKey.PROGRAM_ANY_SUBSCRIBED, false);
	}

	/**
	 * Returns the first message in the stored list, the earliest still present because
	 * addAppMessage appends; null when the key is empty or the list has no items.
	 */
	public AppMessage getAppMessage() {
		String m = getString(SettingKey.APP_MESSAGES);
		if (m.length() > 0) {
			List<AppMessageSP> appMessagesSP = this.gson.fromJson(m, new TypeToken<List<AppMessageSP>>() {
			}.getType());
			if (appMessagesSP.size() > 0) {
				return AppMessageMapper.toAppMessage(appMessagesSP.get(0));
			}
		}
		return null;
	}

	public void addAppMessage(AppMessage appMessage) {
		AppMessageSP appMessageSP = AppMessageMapper.toAppMessageSP(appMessage);
		// Locks on the enum constant shared by every caller, so the read-modify-write of the
		// message list in add and remove cannot interleave within this process.
		synchronized (SettingKey.APP_MESSAGES) {
			String m = getString(SettingKey.APP_MESSAGES);
			// Example: a stored [A] plus a new B is written back as [A, B]; an empty or missing
			// value starts a new one-item list instead.
			if (m.length() > 0) {
				ArrayList<AppMessageSP> appMessages = this.gson.fromJson(m, new TypeToken<ArrayList<AppMessageSP>>() {
				}.getType());
				appMessages.add(appMessageSP);
				putString(SettingKey.APP_MESSAGES, this.gson.toJson(appMessages));
			} else {
				ArrayList<AppMessageSP> appMessages = new ArrayList<>();
				appMessages.add(appMessageSP);
				putString(SettingKey.APP_MESSAGES, this.gson.toJson(appMessages));
			}
		}
	}

	public void removeAppMessage(AppMessage appMessage) {
		AppMessageSP appMessageSP = AppMessageMapper.toAppMessageSP(appMessage);
		synchronized (SettingKey.APP_MESSAGES) {
			String m = getString(SettingKey.APP_MESSAGES);
			if (m.length() > 0) {
				ArrayList<AppMessageSP> appMessages = this.gson.fromJson(m, new TypeToken<ArrayList<AppMessageSP>>() {
				}.getType());
				// ArrayList.remove drops only the first element equal to the mapped message and
				// leaves the list as it was when none matches; the list is written back either
				// way.
				appMessages.remove(appMessageSP);
				putString(SettingKey.APP_MESSAGES, this.gson.toJson(appMessages));
			}
		}
	}

	public String getAppVersion() {
		return String.format("%s", "4.2.2");
	}

	public LastScreenViewed getLastScreenViewed() {
		// When unset this yields RECEIPTS; a stored string that names no constant makes valueOf
		// throw IllegalArgumentException.
		return LastScreenViewed.valueOf(getStringOrDefault(SettingKey.HOME_LAST_SCREEN_VIEWED, LastScreenViewed.RECEIPTS.name()));
	}

	public LoginMethod getLoginMethod() {
		// Defaults to PHONE until setLoginMethod has stored a choice.
		return LoginMethod.valueOf(getStringOrDefault(SettingKey.LOGIN_METHOD, LoginMethod.PHONE.name()));
	}

	public String getOsVersion() {
		return String.format("%s (SDK %s)", android.os.Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
	}

	public String getAppInstanceId() {
		String value = SettingKey.APP_INSTANCE_ID.name();
		// Example: a value stored as the long 42 makes getString throw, so the catch returns "42";
		// an empty string, or a missing long read as -1, gives null.
		try {
			value = preferences.getString(value, "");
		} catch (Exception e) {
			// in some cases the value of the stored string causes error so we try to get it from other types
			long lValue = preferences.getLong(value, -1l);
			if (lValue != -1l) {
				value = String.valueOf(lValue);
			} else {
				value = null;
			}
		}
		return value != null && value.length() > 0 ? value : null;
	}

	public String getDeviceInfoText() {
		if (deviceInfo == null) {
			return DeviceName.getDeviceName();
		} else {
			return String.format("%s %s %s", deviceInfo.manufacturer, deviceInfo.getName(), deviceInfo.model);
		}
	}

	public String getDeviceToken() {
		return getString(SettingKey.DEVICE_TOKEN);
	}

	public Environment getEnvironment() {
		// Fixed to PROD, so every URL helper here and the ApiService setup in SelvaniaApplication
		// use production.
		return Environment.PROD;
	}

	public String getEnvironmentPath(String path) {
		return getEnvironment().getPrivacyUrl(path);
	}

	public String getEnvironmentUrl(String path) {
		return getEnvironment().getFaqUrl(path);
	}

	public String getDeviceTokenRegistered() {
		return getString(SettingKey.DEVICE_TOKEN_REGISTERED);
	}

	public Observable<Session> observeSession() {
		// Emits the current USER string on subscribe and again each time the key changes,
		// including through setUser, setUserLegacy and clearAll, and parses each value into a
		// Session.
		return this.prefStore.getString(SettingKey.USER.name(), "").asObservable().map(this::parseSession);
	}

	public void setLastScreenViewed(LastScreenViewed lastScreen) {
		putString(SettingKey.HOME_LAST_SCREEN_VIEWED, lastScreen.name());
	}

	public void setLoginMethod(LoginMethod loginMethod) {
		putString(SettingKey.LOGIN_METHOD, loginMethod.name());
	}

	public void setNotificationsEnabled(boolean enable) {
		putBoolean(SettingKey.NOTIFICATIONS, enable);
	}

	public void setProgramAnySubscribed(boolean isSubscribed) {
		putBoolean(SettingKey.PROGRAM_ANY_SUBSCRIBED, isSubscribed);
	}

	/**
	 * Writes USER before USER_ID, each in its own apply, and tags Crashlytics reports with the
	 * same id; user must not be null.
	 */
	public void setUser(UserDTO user) {
		String userData = this.gson.toJson(user);
		putString(SettingKey.USER, userData);
		putString(SettingKey.USER_ID, user.getUserId());
		FirebaseCrashlytics.getInstance().setUserId(user.getUserId());
	}

	@Deprecated
	public void setUserLegacy(User user) {
		if (user != null) {
			String userData = this.gson.toJson(user);
			putString(SettingKey.USER, userData);
		} else {
			// Storing null removes the USER key, so observeSession receives the empty default
			// again.
			putString(SettingKey.USER, null);
		}
	}

	public void setWelcomeShown(boolean show) {
		putBoolean(SettingKey.WELCOME_SHOWN, show);
	}

	public Boolean shouldShowWelcome() {
		// WELCOME_SHOWN defaults to true, so this returns false until setWelcomeShown(false) is
		// stored, and true only in that case.
		return !getBoolean(SettingKey.WELCOME_SHOWN, true);
	}

	public void setAppInstanceId(String appInstance) {
		putString(SettingKey.APP_INSTANCE_ID, appInstance);
	}

	public void setDeviceToken(String deviceToken) {
		putString(SettingKey.DEVICE_TOKEN, deviceToken);
	}

	public void setDeviceTokenRegistered(String deviceToken) {
		putString(SettingKey.DEVICE_TOKEN_REGISTERED, deviceToken);
	}

	@Deprecated
	public void setUserIdLegacy(String userId) {
		putString(SettingKey.USER_ID, userId);
	}

	/**
	 * Removes the user and per-user preferences with one apply per key; DEVICE_TOKEN,
	 * APP_INSTANCE_ID and LOGIN_METHOD are kept.
	 */
	public void clearAll() {
		removeValue(SettingKey.USER);
		removeValue(SettingKey.USER_ID);

		removeValue(SettingKey.NOTIFICATIONS);
		removeValue(SettingKey.WELCOME_SHOWN);
		removeValue(SettingKey.PROGRAM_ANY_SUBSCRIBED);
		removeValue(SettingKey.HOME_LAST_SCREEN_VIEWED);
		removeValue(SettingKey.DEVICE_TOKEN_REGISTERED);
		removeValue(SettingKey.APP_MESSAGES);
	}

}
