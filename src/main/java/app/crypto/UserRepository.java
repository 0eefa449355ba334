/*
 * Wraps account API calls as RxJava Observables and keeps the current user and user id in
 * AppSettings. Login, login-status and update responses store the returned user, and isLoggedIn
 * and hasStoredCredentials only read what was stored. The password calls bridge callback-style
 * ApiResultSubscriber results into Observables through Observable.create. A shared instance comes
 * from getInstance, or the constructor takes its settings, API and encryptor directly.
 */
package app.crypto;

import android.text.TextUtils;

import com.selvania.api.model.ApiPayloadResult;
import com.selvania.api.model.ApiResult;
import com.selvania.common.AppSettings;
import com.selvania.common.SelvaniaApplication;
import com.selvania.signup.model.AvailabilityResult;
import com.selvania.user.model.Card;
import com.selvania.user.model.CardFrameConfig;
import com.selvania.user.model.LoginStatus;
import com.selvania.user.model.LoyaltyCardDeprecated;
import com.selvania.user.model.Password;
import com.selvania.user.model.PasswordResult;
import com.selvania.user.model.ResetPasswordResult;
import com.selvania.user.model.User;
import com.selvania.user.model.UserCredentials;
import com.selvania.user.model.UserRequiredAction;
import com.selvania.user.model.Username;

import java.util.List;
import java.util.UUID;

import app.api.ApiResultSubscriber;
import app.api.ApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

@Deprecated
public class UserRepository {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static UserRepository instance;
	private Encryptor encryptor;
	private ApiService api;
	private AppSettings settings;

	public UserRepository(AppSettings settings, ApiService api, Encryptor encryptor) {
		this.settings = settings;
		this.api = api;
		this.encryptor = encryptor;
	}

	private User persistUser(User user) {
		// Stores the updated user only if a user id is already stored, so an update while logged
		// out does not create a session.
		if (isLoggedIn()) {
			storeUser(user);
		}
		return user;
	}

	private void changePassword(Password password, final ObservableEmitter<PasswordResult> listener) {
		api
			.getAccountApi()
			.changePassword(password)
			.subscribeWith(new ApiResultSubscriber(406) {
				@Override
				protected void onApiResult(ApiResult apiResult, int statusCode) {
					// The emitter gets exactly one result, mapped from the API code, followed by
					// completion. Only onApiResult touches the emitter here.
					listener.onNext(PasswordResult.valueOf(apiResult.getCode()));
					listener.onComplete();
				}
			});
	}

	private void changePasswordWithCode(String code, Password password, final ObservableEmitter<PasswordResult> listener) {
		api
			.getAccountApi()
			.changePasswordWithCode(code, password)
			.subscribeWith(new ApiResultSubscriber(406) {
				@Override
				protected void onApiResult(ApiResult apiResult, int statusCode) {
					listener.onNext(PasswordResult.valueOf(apiResult.getCode()));
					listener.onComplete();
				}
			});
	}

	private LoginStatus handleLoginResult(ApiPayloadResult<User> payloadResult) {
		User user = payloadResult.getPayload();
		// A null payload stores nothing, but the status is still derived from the code.
		if (user != null) {
			storeUser(user);
		}
		return LoginStatus.valueOf(payloadResult.getCode());
	}

	public static UserRepository getInstance() {
		if (instance == null) {
			// Uses the application context, so the encryptor holds no activity.
			Encryptor encryptor = new RsaAssetEncryptor(SelvaniaApplication.getAppContext());
			instance = new UserRepository(AppSettings.getInstance(), ApiService.getInstance(), encryptor);
		}
		return instance;
	}

	private static User requireMsisdnValidation(User user) {
		user.setUserRequiredAction(UserRequiredAction.VALIDATE_MSISDN);
		return user;
	}

	private User applyLoginStatus(ApiPayloadResult<User> payloadResult) {
		LoginStatus loginStatus = LoginStatus.valueOf(payloadResult.getCode());
		User user = payloadResult.getPayload();
		if (user != null) {
			// The status is set before storing, so the stored copy carries it. A null payload
			// makes map return null, which RxJava 2 turns into an error instead of an item.
			user.setLoginStatus(loginStatus);
			storeUser(user);
		}
		return user;
	}

	private static ApiResult passThrough(ApiResult value) {
		// Identity mapping, so the API result passes through unchanged.
		return value;
	}

	private void requestPasswordReset(String email, String username, final ObservableEmitter<ResetPasswordResult> listener) {
		api
			.getAccountApi()
			.resetPassword(new Username(email, username))
			.subscribeWith(new ApiResultSubscriber(412) {
				@Override
				protected void onApiResult(ApiResult apiResult, int statusCode) {
					listener.onNext(ResetPasswordResult.valueOf(apiResult.getCode()));
					listener.onComplete();
				}
			});
	}

	public Observable<User> login(UserCredentials credentials) {
		return api
			.getAccountApi()
			.login(credentials)
			.map(result -> applyLoginStatus(result));
	}

	public Observable<AvailabilityResult> isUserIdAvailable(Long userId) {
		return api.getAccountApi().isUserIdAvailable(userId);
	}

	public Observable<ApiResult> loginWithStoredCredentials() {
		// Needs both a stored user id and a device token to be non-empty.
		if (hasStoredCredentials()) {
			String userId = settings.getUserIdLegacy();
			String deviceToken = settings.getDeviceToken();
			return api
				.getAccountApi()
				.loginWithStoredCredentials(userId, deviceToken)
				.map(UserRepository::passThrough);
		} else {
			// Makes no network call and emits a single locally built result with code 1.
			ApiResult failed = new ApiResult();
			failed.setCode(1);
			return Observable.just(failed);
		}
	}

	public Observable<ResetPasswordResult> resetPassword(String email, String username) {
		// Observable.create defers the request until subscription, and each subscription sends a
		// new request.
		return Observable.create(emitter -> requestPasswordReset(email, username, emitter));
	}

	public Observable<User> updateUser(User user) {
		return api
			.getAccountApi()
			.updateUser(user.getUserId(), user)
			.map(this::persistUser);
	}

	public Observable<List<User>> searchUsers(String search) {
		return api.getAccountApi().searchUsers(search);
	}

	public void storeUser(User user) {
		settings.setUserLegacy(user);
		// The id is stored separately because isLoggedIn and hasStoredCredentials check only the
		// id.
		settings.setUserIdLegacy(user.getUserId());
	}

	public Observable<Boolean> isBankAxeptShown() {
		// The id is read when this method is called, not when the Observable is subscribed.
		String userId = settings.getUserIdLegacy();
		return api
			.getAccountApi()
			.isShowBankAxept(userId)
			.map(CardFrameConfig::isShowBankAxept);
	}

	public Observable<ApiResult> requestAccountDeletion(String email) {
		return api.getAccountApi().requestAccountDeletion(email);
	}

	public Observable<PasswordResult> changePasswordAsync(Password password) {
		return Observable.create(emitter -> changePassword(password, emitter));
	}

	public Observable<PasswordResult> changePasswordWithCodeAsync(String code, Password password) {
		return Observable.create(emitter -> changePasswordWithCode(code, password, emitter));
	}

	public Observable<ApiResult> deleteCard(Long cardId) {
		return api.getAccountApi().deleteCard(cardId);
	}

	public Observable<ApiResult> updateCard(Long cardId, String cardNumber) {
		return api.getAccountApi().updateCard(cardId, cardNumber);
	}

	public Observable<LoginStatus> fetchLoginStatus() {
		return api
			.getAccountApi()
			.getLoginStatus()
			.map(this::handleLoginResult);
	}

	public Observable<ApiResult> sendVerification(String email) {
		return api.getAccountApi().sendVerification(email);
	}

	public Observable<ApiResult> validatePhone(Long msisdn, String code) {
		return api.getAccountApi().validatePhone(msisdn, code);
	}

	public Observable<ApiResult> changeEmail(String email) {
		return api.getAccountApi().changeEmail(email);
	}

	public Observable<ApiResult> changePhone(Long msisdn) {
		return api.getAccountApi().changePhone(msisdn);
	}

	public Observable<ApiResult> removeLoyaltyCard(Long cardId) {
		return api.getAccountApi().removeLoyaltyCard(cardId);
	}

	public void clearSession() {
		settings.clearAll();
	}

	public Observable<User> createOrUpdateUser(User user) {
		if (!user.isCreated()) {
			// A new user gets a random UUID password encrypted with the RSA encryptor. If
			// encryption fails, the password is set to null.
			user.setPassword(encryptor.encrypt(UUID.randomUUID().toString()));
			return api
				.getAccountApi()
				.createUser(user)
				.map(UserRepository::requireMsisdnValidation);
		} else {
			return updateUser(user);
		}
	}

	public Observable<ApiResult> validateUsername(String username) {
		return api.getAccountApi().validateUsername(username);
	}

	public Observable<ApiResult> requestCode(long userId) {
		// The numeric id is sent as a string.
		return api.getAccountApi().requestCode(String.valueOf(userId));
	}

	public Observable<AvailabilityResult> checkUsernameAvailability(String username) {
		return api.getAccountApi().checkUsernameAvailability(username);
	}

	public Observable<List<Card>> getCards() {
		return api
			.getAccountApi()
			.getCards();
	}

	public Observable<List<LoyaltyCardDeprecated>> getLoyaltyCards() {
		return api
			.getAccountApi()
			.getLoyaltyCards();
	}

	public Observable<User> getCurrentUser() {
		String userId = settings.getUserIdLegacy();
		return api.getAccountApi().getCurrentUser(userId);
	}

	public String getUserCountry() {
		// Reads the shared AppSettings instance instead of the injected settings field. Returns
		// null when there is no stored user or address.
		User user = AppSettings.getInstance().getUserLegacy();
		if (user != null && user.getAddress() != null) {
			return user.getAddress().getCountry();
		}
		return null;
	}

	public boolean hasStoredCredentials() {
		String userId = settings.getUserIdLegacy();
		String deviceToken = settings.getDeviceToken();
		return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceToken);
	}

	public Observable<User> refreshUser(User user) {
		return api
			.getAccountApi()
			.refreshUser(user);
	}

	public boolean isLoggedIn() {
		// Being logged in only means a non-empty stored user id. The server is not asked.
		return !TextUtils.isEmpty(settings.getUserIdLegacy());
	}
}
