package com.selvania.network;

import com.selvania.api.model.ApiError;

import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiErrors;
import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;
import timber.log.Timber;

/**
 * Observer for an Observable or Completable API call that reports onSuccess with the value (null
 * when the call completed without one) or onError with an {@link ApiError}; the default onError
 * gives the app-wide handling. A Single or Maybe is observed through toObservable().
 */
public abstract class ApiResultObserver<T> implements Observer<T>, CompletableObserver, Disposable {

    private final AtomicReference<Disposable> upstream = new AtomicReference<>();
    private boolean delivered;

    protected abstract void onSuccess(T object);

    protected void onError(ApiError error) {
        ApiErrors.dispatch(error);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        EndConsumerHelper.setOnce(upstream, d, getClass());
    }

    @Override
    public final void onNext(T t) {
        delivered = true;
        onSuccess(t);
    }

    @Override
    public final void onComplete() {
        if (!delivered) {
            delivered = true;
            onSuccess(null);
        }
    }

    @Override
    public final void onError(Throwable e) {
        Timber.w(e, "API call failed");
        onError(ApiErrors.fromThrowable(e));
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
