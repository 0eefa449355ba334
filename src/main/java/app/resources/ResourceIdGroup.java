/*
 * Groups three consecutive integer resource id constants in one holder class.
 */
package app.resources;

public final class ResourceIdGroup {
    public static final int firstResourceId = 2131099832;
    public static final int secondResourceId = 2131099833;
    public static final int thirdResourceId = 2131099834;
}
