/*
 * Pairs each main tab with its navigation item id, color resource and menu resource, and finds a
 * tab from a navigation item id.
 */
package com.selvania.common;

import dk.kvittering.R;

public enum MainTab {
	RECEIPTS(R.id.navigation_receipts, R.color.colorPrimary, R.menu.menu_receipts),
	LOYALTY(R.id.navigation_loyalty, R.color.colorSecondary2, R.menu.menu_loyalty),
	PROFILE(R.id.navigation_profile, R.color.colorSecondary1, R.menu.menu_profile),
	EXTRA(R.id.navigation_extra, R.color.colorTertiary, R.menu.menu_extra);

	private int id;
	private int color;
	private int subMenuId;

	MainTab(int id, int color, int subMenuId) {
		this.id = id;
		this.color = color;
		this.subMenuId = subMenuId;
	}

	/**
	 * Linear scan over the four tabs; an id matching none throws IllegalArgumentException rather
	 * than returning null.
	 */
	public static MainTab fromId(int id) {
		for (MainTab tab : values()) {
			if (tab.id == id) {
				return tab;
			}
		}
		throw new IllegalArgumentException("Tab with id " + id + " not found");
	}

	public int getColor() {
		return color;
	}

	public int getId() {
		return id;
	}

	public int getSubMenuId() {
		return subMenuId;
	}
}
