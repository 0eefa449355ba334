package com.selvania.common;

/**
 * The kinds of app links AppLinksActivity handles, told apart by the first segment of the link's
 * path. The manifest's intent filter must list the same path prefixes.
 */
public enum AppLinkType {
	RESET_PASSWORD("/reset-password"),
	VALIDATE_EMAIL("/validate-email"),
	LAUNCH_LOYALTY_PROGRAM("/loyalty");

	private final String pathPrefix;

	AppLinkType(String pathPrefix) {
		this.pathPrefix = pathPrefix;
	}

	public String getPathPrefix() {
		return pathPrefix;
	}

	/**
	 * @return the type whose prefix starts the path, or null when none does
	 */
	public static AppLinkType fromPath(String path) {
		for (AppLinkType type : values()) {
			if (path.equals(type.pathPrefix) || path.startsWith(type.pathPrefix + "/")) {
				return type;
			}
		}
		return null;
	}
}
