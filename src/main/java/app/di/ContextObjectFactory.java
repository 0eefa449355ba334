/*
 * Builds a CouponView from a Context and a ContextDependency, reading both providers on every get
 * call and passing the values through newInstance.
 */
package app.di;

import android.content.Context;

public final class ContextObjectFactory implements y3.b_2<CouponView> {
    private final pa.a_2<Context> contextProvider;
    private final pa.a_2<ContextDependency> objectProvider;

    public ContextObjectFactory(pa.a_2<Context> contextProvider, pa.a_2<ContextDependency> objectProvider) {
        this.contextProvider = contextProvider;
        this.objectProvider = objectProvider;
    }

    public static ContextObjectFactory create(pa.a_2<Context> contextProvider, pa.a_2<ContextDependency> objectProvider) {
        return new ContextObjectFactory(contextProvider, objectProvider);
    }

    /**
     * The second argument is typed Object but cast to ContextDependency, so any other type throws
     * ClassCastException here.
     */
    public static CouponView newInstance(Context context, Object object) {
        return new CouponView(context, (ContextDependency) object);
    }

    @Override // pa.a_2
    public CouponView get() {
        return newInstance(this.contextProvider.get(), this.objectProvider.get());
    }
}
