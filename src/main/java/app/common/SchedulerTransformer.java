package app.common;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One stateless transformer that works with compose() on Observable, Single, Maybe and
 * Completable. It moves subscription and upstream work onto the io scheduler and delivers results
 * on the Android main thread.
 */
public class SchedulerTransformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

	/**
	 * Generic factory method, so T is inferred at the call site. Each call returns a new,
	 * stateless instance.
	 */
	public static <T> SchedulerTransformer<T> applySchedulers() {
		return new SchedulerTransformer<>();
	}

	private static <T> ObservableSource<T> applySchedulersTo(Observable<T> observable) {
		// subscribeOn sets where the source runs wherever it is placed, while observeOn only moves
		// the emissions that follow it, so the main thread applies to downstream operators.
		return observable
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public ObservableSource<T> apply(Observable<T> upstream) {
		return applySchedulersTo(upstream);
	}

	@Override
	public SingleSource<T> apply(Single<T> upstream) {
		// This and the Maybe and Completable overloads inline the same scheduler pair that
		// applySchedulersTo applies to an Observable.
		return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public MaybeSource<T> apply(Maybe<T> upstream) {
		return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public CompletableSource apply(Completable upstream) {
		// Completable carries no items, so T plays no part in this overload.
		return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}
}
