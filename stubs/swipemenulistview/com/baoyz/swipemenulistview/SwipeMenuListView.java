// Stand-in for the SwipeMenuListView library (not served by any registry here): a ListView whose rows show a menu when swiped left.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/** ListView whose rows are wrapped with a menu that appears when the row is swiped left. */
public class SwipeMenuListView extends ListView {

    /** Receives taps on a row's menu item. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int UNDECIDED = 0, SWIPING = 1, IGNORED = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int touchSlop;
    private int openPosition = INVALID_POSITION; // list position of the row whose menu is shown
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private int gesture = UNDECIDED;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchSlop = Math.max(1, ViewConfiguration.get(getContext()).getScaledTouchSlop());
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        if (getAdapter() != null) invalidateViews(); // rebind rows already shown so they get menus
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /** Follows one gesture; returns true once it is a horizontal swipe (which is then consumed). */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                gesture = UNDECIDED;
                if (downPosition != openPosition) closeMenu(); // touching elsewhere closes the open menu
                return false;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (gesture == UNDECIDED) decide(ev);
                boolean consume = gesture == SWIPING;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) gesture = UNDECIDED;
                return consume;
            case MotionEvent.ACTION_CANCEL:
                gesture = UNDECIDED;
                return false;
            default:
                return false;
        }
    }

    private void decide(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            gesture = SWIPING;
            if (dx < 0 && downPosition != INVALID_POSITION) openMenu(downPosition);
            else closeMenu();
            // Cancel the list's own press / click / long-press tracking for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else if (Math.abs(dy) > touchSlop) {
            gesture = IGNORED; // vertical scroll: leave it to the list
        }
    }

    private void openMenu(int position) {
        if (openPosition != position) closeMenu();
        openPosition = position;
        showMenu(position, true);
    }

    private void closeMenu() {
        if (openPosition == INVALID_POSITION) return;
        showMenu(openPosition, false);
        openPosition = INVALID_POSITION;
    }

    /**
     * The menu appears or disappears at once because its item views switch between VISIBLE and
     * GONE, which narrows the row content to make room; the library instead slides the row
     * sideways with the finger and animates it open or closed.
     */
    private void showMenu(int position, boolean visible) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof MenuRow) ((MenuRow) child).setMenuVisible(visible);
    }

    /** One list row: child 0 is the app's row view, the following children are the menu item views. */
    private static class MenuRow extends LinearLayout {
        View content;
        SwipeMenu menu;
        int position; // position in the app's adapter

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setMenuVisible(boolean visible) {
            for (int i = 1; i < getChildCount(); i++) getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Wraps the app's adapter: delegates everything, but wraps each row view in a MenuRow. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            View content = adapter.getView(position, row.content, parent);
            row.removeAllViews();
            if (content.getParent() instanceof MenuRow other) other.removeView(content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            row.addView(content, new LinearLayout.LayoutParams(0, height, 1f)); // full width while closed
            row.content = content;
            row.position = position;
            row.menu = new SwipeMenu(getContext());
            if (menuCreator != null) menuCreator.create(row.menu);
            boolean open = position + getHeaderViewsCount() == openPosition;
            List<SwipeMenuItem> items = row.menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) row.addView(createItemView(row, items.get(i), i, open));
            return row;
        }

        private View createItemView(MenuRow row, SwipeMenuItem item, int index, boolean visible) {
            ImageView view = new ImageView(getContext());
            view.setBackground(item.getBackground());
            if (item.getIcon() != 0) view.setImageResource(item.getIcon());
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(v -> {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
                }
                closeMenu();
            });
            return view;
        }

        @Override public ListAdapter getWrappedAdapter() { return adapter; }
        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver o) { adapter.registerDataSetObserver(o); }
        @Override public void unregisterDataSetObserver(DataSetObserver o) { adapter.unregisterDataSetObserver(o); }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
    }
}
