/*
 * Serializable model of a receipt directory: id, name, type, group, a display flag and a receipt
 * count. The type predicates compare the type string against the TYPE_ constants without regard to
 * case, and isHidden derives from the display flag.
 */
package com.selvania.receipts.model;

import java.io.Serializable;

public class Directory implements Serializable {

    /**
     * Compared ignoring case, so "ALL" or "All" also make isAllDir true.
     */
    public static final String TYPE_ALL = "all";
    public static final String TYPE_USER = "user";
    public static final String TYPE_DUMPSTER = "dumpster";
    public static final String STATE_HIDDEN = "hidden";
    public static final String GROUP_INSURANCE = "insurance";

    private String directoryId;
    private String name;
    private String type;
    private String group;
    /**
     * Boxed, so it can be null, which matters because isHidden unboxes it.
     */
    private Boolean display;
    private int count;

    public int getCount() {
        return count;
    }

    public String getDirectoryId() {
        return directoryId;
    }

    public Boolean getDisplay() {
        return display;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * A null type gives false here and in isDumpster and isUserDir, because equalsIgnoreCase
     * returns false for null.
     */
    public boolean isAllDir() {
        return TYPE_ALL.equalsIgnoreCase(getType());
    }

    public boolean isDumpster() {
        return TYPE_DUMPSTER.equalsIgnoreCase(getType());
    }

    /**
     * True when display is false; a null display throws NullPointerException on unboxing.
     */
    public boolean isHidden() {
        return !getDisplay();
    }

    public boolean isUserDir() {
        return TYPE_USER.equalsIgnoreCase(getType());
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Directory(String directoryId, String name, String type, String group, Boolean display, int count) {
        this.directoryId = directoryId;
        this.name = name;
        this.type = type;
        this.group = group;
        this.display = display;
        this.count = count;
    }

    /**
     * Leaves every field null except count, which starts at 0.
     */
    public Directory() {
    }

    public String getDisplayName() {
        return null;
    }
}
