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

import z9.k_2;
import z9.l_2;

@Deprecated
public class UserRepository {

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
		if (isLoggedIn()) {
			storeUser(user);
		}
		return user;
	}

	private void changePassword(Password password, final l_2<PasswordResult> listener) {
		api
			.getAccountApi()
			.changePassword(password)
			.m0(new ApiResultSubscriber(406) {
				@Override
				protected void onApiResult(ApiResult apiResult, int statusCode) {
					listener.e(PasswordResult.valueOf(apiResult.getCode()));
					listener.a();
				}
			});
	}

	private void changePasswordWithCode(String code, Password password, final l_2<PasswordResult> listener) {
		api
			.getAccountApi()
			.changePasswordWithCode(code, password)
			.m0(new ApiResultSubscriber(406) {
				@Override
				protected void onApiResult(ApiResult apiResult, int statusCode) {
					listener.e(PasswordResult.valueOf(apiResult.getCode()));
					listener.a();
				}
			});
	}

	private LoginStatus handleLoginResult(ApiPayloadResult<User> payloadResult) {
		User user = payloadResult.getPayload();
		storeUser(user);
		return LoginStatus.valueOf(payloadResult.getCode());
	}

	public static UserRepository getInstance() {
		if (instance == null) {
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
			user.setLoginStatus(loginStatus);
			storeUser(user);
		}
		return user;
	}

	private static ApiResult passThrough(ApiResult value) {
		return value;
	}

	private void requestPasswordReset(String email, String username, final l_2<ResetPasswordResult> listener) {
		api
			.getAccountApi()
			.resetPassword(new Username(email, username))
			.m0(new ApiResultSubscriber(412) {
				@Override
				protected void onApiResult(ApiResult apiResult, int statusCode) {
					listener.e(ResetPasswordResult.valueOf(apiResult.getCode()));
					listener.a();
				}
			});
	}

	public k_2<User> login(UserCredentials credentials) {
		return api
			.getAccountApi()
			.login(credentials)
			.S(result -> applyLoginStatus(result));
	}

	public k_2<AvailabilityResult> isUserIdAvailable(Long userId) {
		return api.getAccountApi().isUserIdAvailable(userId);
	}

	public k_2<ApiResult> loginWithStoredCredentials() {
		if (hasStoredCredentials()) {
			String userId = settings.getUserIdLegacy();
			String deviceToken = settings.getDeviceToken();
			return api
				.getAccountApi()
				.loginWithStoredCredentials(userId, deviceToken)
				.S(UserRepository::passThrough);
		} else {
			ApiResult failed = new ApiResult();
			failed.setCode(1);
			return k_2.R(failed);
		}
	}

	public k_2<ResetPasswordResult> resetPassword(String email, String username) {
		return k_2.p(emitter -> requestPasswordReset(email, username, emitter));
	}

	public k_2<User> updateUser(User user) {
		return api
			.getAccountApi()
			.updateUser(user.getUserId(), user)
			.S(this::persistUser);
	}

	public k_2<List<User>> searchUsers(String search) {
		return api.getAccountApi().searchUsers(search);
	}

	public void storeUser(User user) {
		settings.setUserLegacy(user);
		settings.setUserIdLegacy(user.getUserId());
	}

	public k_2<Boolean> isBankAxeptShown() {
		String userId = settings.getUserIdLegacy();
		return api
			.getAccountApi()
			.isShowBankAxept(userId)
			.S(CardFrameConfig::isShowBankAxept);
	}

	public k_2<ApiResult> requestAccountDeletion(String email) {
		return api.getAccountApi().requestAccountDeletion(email);
	}

	public k_2<PasswordResult> changePasswordAsync(Password password) {
		return k_2.p(emitter -> changePassword(password, emitter));
	}

	public k_2<PasswordResult> changePasswordWithCodeAsync(String code, Password password) {
		return k_2.p(emitter -> changePasswordWithCode(code, password, emitter));
	}

	public k_2<ApiResult> deleteCard(Long cardId) {
		return api.getAccountApi().deleteCard(cardId);
	}

	public k_2<ApiResult> updateCard(Long cardId, String cardNumber) {
		return api.getAccountApi().updateCard(cardId, cardNumber);
	}

	public k_2<LoginStatus> fetchLoginStatus() {
		return api
			.getAccountApi()
			.getLoginStatus()
			.S(this::handleLoginResult);
	}

	public k_2<ApiResult> sendVerification(String email) {
		return api.getAccountApi().sendVerification(email);
	}

	public k_2<ApiResult> removeLoyaltyCard(Long cardId) {
		return api.getAccountApi().removeLoyaltyCard(cardId);
	}

	public void clearSession() {
		settings.clearAll();
	}

	public k_2<User> createOrUpdateUser(User user) {
		if (!user.isCreated()) {
			user.setPassword(encryptor.encrypt(UUID.randomUUID().toString()));
			return api
				.getAccountApi()
				.createUser(user)
				.S(UserRepository::requireMsisdnValidation);
		} else {
			return updateUser(user);
		}
	}

	public k_2<ApiResult> validateUsername(String username) {
		return api.getAccountApi().validateUsername(username);
	}

	public k_2<ApiResult> requestCode(int userId) {
		return api.getAccountApi().requestCode(String.valueOf(userId));
	}

	public k_2<AvailabilityResult> checkUsernameAvailability(String username) {
		return api.getAccountApi().checkUsernameAvailability(username);
	}

	public k_2<List<Card>> getCards() {
		return api
			.getAccountApi()
			.getCards();
	}

	public k_2<List<LoyaltyCardDeprecated>> getLoyaltyCards() {
		return api
			.getAccountApi()
			.getLoyaltyCards();
	}

	public k_2<User> getCurrentUser() {
		String userId = settings.getUserIdLegacy();
		return api.getAccountApi().getCurrentUser(userId);
	}

	public String getUserCountry() {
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

	public k_2<User> refreshUser(User user) {
		return api
			.getAccountApi()
			.refreshUser(user);
	}

	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(settings.getUserIdLegacy());
	}
}
