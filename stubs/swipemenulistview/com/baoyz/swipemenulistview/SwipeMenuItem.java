// Stand-in for the SwipeMenuListView library (not served by any registry here): one button of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Appearance of one menu button: background, width in px and icon resource. */
public class SwipeMenuItem {
    private Drawable background;
    private int width;
    private int icon;

    public SwipeMenuItem(Context context) {
        // The context is not needed by this stand-in.
    }

    public Drawable getBackground() { return background; }
    public void setBackground(Drawable background) { this.background = background; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
}
