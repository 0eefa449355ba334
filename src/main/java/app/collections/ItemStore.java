/*
 * Generic store contract whose take declares login, OTP, user-not-found and user-verification
 * exceptions, so callers going through this type must handle or declare them.
 */
package app.collections;

import com.selvania.core.exception.LoginNotPossibleException;
import com.selvania.core.exception.OTPNotValidException;
import com.selvania.core.exception.UserNotFoundException;
import com.selvania.core.exception.UserVerificationException;

public interface ItemStore<T> {

    void clear();

    boolean isEmpty();

    boolean contains(T item);

    T take() throws LoginNotPossibleException, OTPNotValidException, UserNotFoundException, UserVerificationException;
}
