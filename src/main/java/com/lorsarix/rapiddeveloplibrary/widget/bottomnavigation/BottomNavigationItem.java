/*
 * Holds one tab's icons, label and colour in package-private fields that BottomNavigationBar reads
 * directly when it builds and restyles tabs.
 */
package com.lorsarix.rapiddeveloplibrary.widget.bottomnavigation;

/** One tab of a BottomNavigationBar: icon when active, icon when inactive, label, active colour. */
public class BottomNavigationItem {

    final int activeIconResource;
    final String label;
    /**
     * Stays 0 when unset, which makes the bar use the active icon for both states.
     */
    int inactiveIconResource;
    int activeColorResource;

    public BottomNavigationItem(int activeIconResource, String label) {
        this.activeIconResource = activeIconResource;
        this.label = label;
    }

    public void setInactiveIconResource(int inactiveIconResource) {
        this.inactiveIconResource = inactiveIconResource;
    }

    public void setActiveColorResource(int activeColorResource) {
        this.activeColorResource = activeColorResource;
    }
}
