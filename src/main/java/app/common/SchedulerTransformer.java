package app.common;

import z9.k_2;
import z9.n_2;
import z9.o_2;

public class SchedulerTransformer {

	public static <T> o_2<T, T> applySchedulers() {
		return SchedulerTransformer::applySchedulersTo;
	}

	private static n_2 applySchedulersTo(k_2 observable) {
		return observable
			.l0(ma.a_2.b())
			.V(ca.a_2.a());
	}
}
