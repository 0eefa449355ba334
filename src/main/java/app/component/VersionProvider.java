package app.component;

public final class VersionProvider {
    /**
     * Returns null when the referenced class cannot be loaded at runtime.
     */
    public static String getVersion() {
        String version = null;
        try {
            version = qa.e_2.j.toString();
        } catch (NoClassDefFoundError ignored) {
            // the class is not available at runtime
        }
        return version;
    }
}
