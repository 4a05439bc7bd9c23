/*
 * Holds badge settings in package-private fields that other classes in this package read directly.
 * The setters only store the values and do no checking.
 */
package com.lorsarix.rapiddeveloplibrary.widget.bottomnavigation;

/** The look of a badge on a tab: border width, background colour, text, hidden when its tab is selected. */
public class BadgeItem {

    int borderWidth;
    int backgroundColorResource;
    String text;
    boolean hideOnSelect;

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBackgroundColorResource(int backgroundColorResource) {
        this.backgroundColorResource = backgroundColorResource;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHideOnSelect(boolean hideOnSelect) {
        this.hideOnSelect = hideOnSelect;
    }
}
