/*
 * Builds b6.d_2 entries that yield a LibraryVersion, either fixed when registered or computed
 * later from a Context through a ValueExtractor.
 */
package app.component;

import android.content.Context;

import b6.q_2;

public class ComponentRegistrar {
    public static b6.d_2<?> libraryComponent(String name, String version) {
        return b6.d_2.g(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    public static b6.d_2<?> contextComponent(String name, ValueExtractor<Context> contextExtractor) {
        return b6.d_2.h(LibraryVersion.class).b(q_2.i(Context.class))
                .f(ContextualComponentFactory.create(name, contextExtractor))
                .d();
    }

    /**
     * Turns a value, such as the Context, into the version string.
     */
    public interface ValueExtractor<T> {
        String extract(T value);
    }
}
