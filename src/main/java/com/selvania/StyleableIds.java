/*
 * Exposes three public static int arrays of fixed values for shared use.
 */
package com.selvania;

public final class StyleableIds {

	public static final int[] attrIdsFirst = {2130903319, 2130903484, 2130903485};
	public static final int[] attrIdsSecond = {2130903838, 2130903839, 2130903840};
	public static final int[] attrIdsThird = {2130903356};

}
