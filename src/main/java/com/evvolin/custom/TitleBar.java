/*
 * Inflates custom_titlebar into itself and fills its three texts from the mtitle, left_text and
 * right_text attributes. The title is set as given, while each side text goes through one helper
 * that also sets its visibility. Click listeners can be attached only to the two side texts.
 */
package com.evvolin.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.esales.R;

/**
 * A screen's title bar: a title, and a left and a right entry that show only when they have
 * text.
 */
public class TitleBar extends RelativeLayout {
    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's views to the bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_titlebar, this);
        leftView = (TextView) findViewById(R.id.title_bar_left);
        titleView = (TextView) findViewById(R.id.title_bar_center);
        rightView = (TextView) findViewById(R.id.title_bar_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setTitle(a.getString(R.styleable.TitleBar_mtitle));
        setText(leftView, a.getString(R.styleable.TitleBar_left_text));
        setRightText(a.getString(R.styleable.TitleBar_right_text));
        a.recycle();
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // GONE rather than INVISIBLE, so an empty side text takes no room in the layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightText(String text) {
        setText(rightView, text);
    }

    public void setOnLeftClickListener(final OnLeftClickListener listener) {
        // Each call replaces the previous click listener on the left text.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
    }

    public void setOnRightClickListener(final OnRightClickListener listener) {
        // The right text may be hidden by an empty text, and a hidden view receives no clicks.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }
}
