package com.selvania.user.fragment;

import com.selvania.api.model.ApiError;
import com.selvania.user.model.User;

import app.api.ApiSubscriber;
import app.crypto.UserRepository;
import app.logging.Logger;

import na.a_2;

/**
 * Holds the latest user for the screen. Server results from both loading and saving are pushed
 * into it.
 */
public class UserStore {
  private a_2<User> userSubject;

  public UserStore() {
    userSubject = a_2.B0();
  }

  public a_2<User> getUserSubject() {
    return userSubject;
  }

  public void loadUser() {
    UserRepository.getInstance().getCurrentUser().m0(new ApiSubscriber<User>() {
      @Override
      protected void handleResult(User result) {
        Logger.log("loaded user");
        // Each load replaces the held user, which saveUser then uses as its base.
        userSubject.e(result);
      }
    });
  }

  public void saveUser(User user) {
    UserRepository.getInstance().updateUser(user).m0(new ApiSubscriber<User>() {
      @Override
      protected void handleApiError(ApiError error) {
        Logger.log("error saving user");
        super.handleApiError(error);
        // Re-emit the last known user so observers fall back to the saved state
        userSubject.e(userSubject.C0());
      }

      @Override
      protected void handleResult(User result) {
        Logger.log("saved user");
        // After a successful save, the held user becomes the version the server returned.
        userSubject.e(result);
      }
    });
  }
}
