/*
 * Holds two int constants, assigned once in the static initializer.
 */
package app.ui;

public final class ResourceIds {
    public static final int firstId;
    public static final int secondId;

    static {
        firstId = 2131361794;
        secondId = 2131361810;
    }
}
