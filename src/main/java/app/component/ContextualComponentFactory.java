/*
 * Computes a LibraryVersion on demand. a asks the container for the Context, passes it to the
 * extractor, and pairs the resulting string with the stored artifact name.
 */
package app.component;

import android.content.Context;

final class ContextualComponentFactory implements b6.h_2 {

    private final String artifactName;
    private final ComponentRegistrar.ValueExtractor extractor;

    private ContextualComponentFactory(String name, ComponentRegistrar.ValueExtractor contextExtractor) {
        artifactName = name;
        extractor = contextExtractor;
    }

    public static b6.h_2 create(String name, ComponentRegistrar.ValueExtractor contextExtractor) {
        return new ContextualComponentFactory(name, contextExtractor);
    }

    @Override
    public Object a(b6.e_2 componentContainer) {
        // Context.class here matches the q_2.i(Context.class) entry that
        // ComponentRegistrar.contextComponent attaches.
        Context appContext = (Context) componentContainer.a(Context.class);
        return LibraryVersion.create(artifactName, extractor.extract(appContext));
    }
}
