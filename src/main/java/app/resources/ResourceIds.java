package app.resources;

/**
 * Holds a single integer resource id constant.
 */
public final class ResourceIds {
    public static final int resourceId = 2130903799;
}
