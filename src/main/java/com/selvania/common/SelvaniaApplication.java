/*
 * Sets up app-wide services when the process starts and routes global errors. onCreate first
 * publishes the static instance, which getAppContext and AppSettings.getInstance depend on, then
 * installs logging, the RxJava error handler, the Picasso singleton and the API service in that
 * order. It subscribes to ErrorNotifier so that posted error messages appear as toasts on the main
 * thread, starts loading country data and refreshing the session, and listens for locale changes.
 * Logged errors that carry a throwable go to Crashlytics through the nested output class.
 */
package com.selvania.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.api.ApiService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.selvania.common.messaging.NotificationHelper;
import com.selvania.core.domain.repository.CountryRepository;

import errorfilter.ErrorFilter;

import io.reactivex.exceptions.UndeliverableException;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import logging.Logger;

import androidx.appcompat.app.AppCompatDelegate;

import notifier.ErrorNotifier;

import io.reactivex.plugins.RxJavaPlugins;

import app.user.UserService;

public class SelvaniaApplication extends Application implements Observer {
	public static SelvaniaApplication instance;
	public boolean initialized = true;
	public boolean testRunner;

	public void setTestRunner(boolean testRunner) {
		this.testRunner = testRunner;
	}

	/**
	 * Returns null until onCreate has run, so callers such as AppSettings.getInstance must come
	 * after it.
	 */
	public static Context getAppContext() {
		return SelvaniaApplication.instance;
	}

	/**
	 * UndeliverableException is unwrapped so the filter and type checks see the real error; for
	 * example one wrapping an IllegalStateException goes to the current thread's
	 * uncaught-exception handler, while one wrapping any other unfiltered type is only logged as a
	 * warning.
	 */
	private static void handleRxError(Throwable throwable) {
		if (throwable instanceof UndeliverableException) {
			throwable = throwable.getCause();
		}
		if (ErrorFilter.INSTANCE.shouldIgnore(throwable)) {
			return;
		}
		if (throwable instanceof NullPointerException || throwable instanceof IllegalArgumentException) {
			Thread.currentThread().getUncaughtExceptionHandler()
					.uncaughtException(Thread.currentThread(), throwable);
			return;
		}
		if (throwable instanceof IllegalStateException) {
			Thread.currentThread().getUncaughtExceptionHandler()
					.uncaughtException(Thread.currentThread(), throwable);
			return;
		}
		Logger.warn("Undeliverable exception received, not sure what to do", throwable);
	}

	private static void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
		Logger.error(e, "Could not load image %s", uri.toString());
	}

	private void showToast(ErrorNotifier errorNotifier) {
		Toast.makeText(getBaseContext(), errorNotifier.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before AppSettings.getInstance below, which builds its preferences from
		// getAppContext.
		SelvaniaApplication.instance = this;

		Logger.addOutput(new CrashReportingTree());
		Logger.debug("SelvaniaApplication onCreate - BuildConfig.DEBUG: %b", Boolean.FALSE);

		// handles errors that RxJava could not deliver
		RxJavaPlugins.setErrorHandler(SelvaniaApplication::handleRxError);

		Picasso.setSingletonInstance(
				new Picasso.Builder(getApplicationContext())
						.indicatorsEnabled(false)
						.loggingEnabled(false)
						.listener(SelvaniaApplication::onImageLoadFailed)
						.build()
		);

		// AppSettings is created here on first use, and ApiService receives its fixed production
		// environment.
		ApiService.initialize(SelvaniaApplication.instance, AppSettings.getInstance().getEnvironment());
		ErrorNotifier.getInstance().addObserver(this);

		CountryRepository.Companion.getInstance().getNumberingPlans().subscribe(SelvaniaApplication::onItemsReceived);
		CountryRepository.Companion.getInstance().getCountries().subscribe(SelvaniaApplication::onLocationsReceived);
		// The sync of the user's data runs only if the refresh completes. onErrorComplete drops any
		// error, so a failure here never reaches handleRxError.
		UserService.Companion.getInstance().refreshSession()
				.andThen(UserService.Companion.getInstance().syncUserData())
				.onErrorComplete()
				.subscribe();

		IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
		registerReceiver(NotificationHelper.getInstance().getReceiver(), filter);

		// 1 is AppCompatDelegate.MODE_NIGHT_NO, so the light theme is the default.
		AppCompatDelegate.setDefaultNightMode(1);
	}

	@Override
	public void update(Observable o, Object arg) {
		// Notifications from any other Observable are ignored.
		if (o instanceof ErrorNotifier) {
			ErrorNotifier errorNotifier = (ErrorNotifier) o;

			Logger.debug("received message %s", errorNotifier.getMessage());
			// need to explicitly call Toast in UI thread
			new Handler(Looper.getMainLooper()).post(() -> showToast(errorNotifier));
		}
	}

	private static void onItemsReceived(List<?> result, Throwable e) {

	}

	private static void onLocationsReceived(List<?> result, Throwable e) {

	}

	/**
	 * Records only ERROR entries whose throwable ErrorFilter keeps; Crashlytics gets a new
	 * Exception with the tag as message and the original as cause, and the message is printed to
	 * logcat. WARN and INFO entries pass the checks but are not recorded.
	 */
	private static class CrashReportingTree extends Logger.Output {
		@Override
		protected void log(int priority, String tag, String message, Throwable t) {
			if (priority == Log.VERBOSE || priority == Log.DEBUG) {
				return;
			}
			if (t == null) {
				return;
			}
			if (ErrorFilter.INSTANCE.shouldIgnore(t)) {
				return;
			}

			// log errors to crashlytics
			if (priority == Log.ERROR) {
				FirebaseCrashlytics.getInstance().recordException(new Exception(tag, t));
				android.util.Log.println(priority, tag, message);
			}
		}
	}
}
