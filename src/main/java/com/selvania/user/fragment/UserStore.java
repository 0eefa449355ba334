/*
 * Keeps the current user in a BehaviorSubject, which holds the latest value for anyone who reads
 * it. loadUser and saveUser each start a repository call through an ApiSubscriber and push the
 * result into the subject, so getUserSubject().getValue() stays null until one of those calls
 * succeeds.
 */
package com.selvania.user.fragment;

import com.selvania.api.model.ApiError;
import com.selvania.user.model.User;

import app.api.ApiSubscriber;
import app.crypto.UserRepository;
import logging.Logger;

import io.reactivex.subjects.BehaviorSubject;

public class UserStore {
  /**
   * Starts empty, and a new subscriber receives only the most recent user.
   */
  private BehaviorSubject<User> userSubject;

  public UserStore() {
    userSubject = BehaviorSubject.create();
  }

  public BehaviorSubject<User> getUserSubject() {
    return userSubject;
  }

  public void loadUser() {
    UserRepository.getInstance().getCurrentUser().subscribeWith(new ApiSubscriber<User>() {
      @Override
      protected void handleResult(User result) {
        Logger.log("loaded user");
        userSubject.onNext(result);
      }
    });
  }

  public void saveUser(User user) {
    UserRepository.getInstance().updateUser(user).subscribeWith(new ApiSubscriber<User>() {
      @Override
      protected void handleApiError(ApiError error) {
        Logger.log("error saving user");
        super.handleApiError(error);
        // Re-emit the last known user so observers fall back to the saved state
        userSubject.onNext(userSubject.getValue());
      }

      @Override
      protected void handleResult(User result) {
        Logger.log("saved user");
        userSubject.onNext(result);
      }
    });
  }
}
