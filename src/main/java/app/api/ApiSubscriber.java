package app.api;

import com.selvania.api.model.ApiError;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;
import timber.log.Timber;

/**
 * Subscriber for API calls, usable with subscribeWith on an Observable, Single or Maybe and
 * disposable like any subscription. Each value goes to handleResult; a failure becomes an
 * {@link ApiError} for handleApiError, whose default gives the app-wide handling (new login,
 * outdated app, error message).
 */
public abstract class ApiSubscriber<T> implements Observer<T>, SingleObserver<T>, MaybeObserver<T>, Disposable {

    private final AtomicReference<Disposable> upstream = new AtomicReference<>();

    protected abstract void handleResult(T result);

    protected void handleApiError(ApiError error) {
        ApiErrors.dispatch(error);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        EndConsumerHelper.setOnce(upstream, d, getClass());
    }

    @Override
    public void onNext(T t) {
        handleResult(t);
    }

    @Override
    public void onSuccess(T t) {
        handleResult(t);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.w(e, "API call failed");
        handleApiError(ApiErrors.fromThrowable(e));
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
