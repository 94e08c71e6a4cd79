// Stand-in for the SwipeMenuListView library (not served by any registry here): the callback that fills each row's menu.
package com.baoyz.swipemenulistview;

/** Called once per row (each time it is built or rebound) to add that row's menu items. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
