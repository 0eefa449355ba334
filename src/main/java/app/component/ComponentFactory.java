/*
 * Singleton factory whose a method builds a ComponentInfo from the container's LibraryVersion set,
 * fetched with b, and the LibraryVersionRegistry singleton.
 */
package app.component;

final class ComponentFactory implements b6.h_2 {
    private static final ComponentFactory INSTANCE = new ComponentFactory();

    private ComponentFactory() {
    }

    public static b6.h_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(b6.e_2 componentContainer) {
        return new ComponentInfo(componentContainer.b(LibraryVersion.class), LibraryVersionRegistry.getInstance());
    }
}
