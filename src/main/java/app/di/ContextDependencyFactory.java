/*
 * Provider-style factory that builds a ContextDependency from a Context and two Dependency values.
 * create only stores the three providers, and get pulls a fresh value from each and hands them to
 * newInstance, which also serves callers that already hold the values.
 */
package app.di;

import android.content.Context;

import app.support.Dependency;

public final class ContextDependencyFactory implements y3.b_2<ContextDependency> {
    private final pa.a_2<Context> contextProvider;
    private final pa.a_2<Dependency> firstProvider;
    private final pa.a_2<Dependency> secondProvider;

    public ContextDependencyFactory(pa.a_2<Context> contextProvider, pa.a_2<Dependency> firstProvider, pa.a_2<Dependency> secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ContextDependencyFactory create(pa.a_2<Context> contextProvider, pa.a_2<Dependency> firstProvider, pa.a_2<Dependency> secondProvider) {
        return new ContextDependencyFactory(contextProvider, firstProvider, secondProvider);
    }

    public static ContextDependency newInstance(Context context, Dependency first, Dependency second) {
        return new ContextDependency(context, first, second);
    }

    @Override // pa.a_2
    public ContextDependency get() {
        // All three providers are read on every call, so each get builds a new ContextDependency
        // with the first and second Dependency kept in constructor order.
        return newInstance(this.contextProvider.get(), this.firstProvider.get(), this.secondProvider.get());
    }
}
