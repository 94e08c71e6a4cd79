/*
 * Builds the segments once, from the texts attribute in the constructor. A tap selects its segment
 * first and then tells the listener that segment's index. Selection is only a swap of colours and
 * the selected flag, done by setSelectedIndex over all children. The first segment starts selected
 * without the listener being called.
 */
package com.evvolin.SegmentControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolin.esales.R;

/**
 * A row of segments, one per text of the "texts" attribute (texts separated by '|'); the
 * selected segment is filled.
 */
public class SegmentControl extends LinearLayout {
    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String texts = a.getString(R.styleable.SegmentControl_texts);
        a.recycle();
        // The '|' is escaped because split takes a regular expression. "A|B|C" makes three
        // segments, and trailing empty texts are dropped, so "A|B|" makes two.
        for (String text : texts.split("\\|")) {
            final TextView segment = new TextView(context);
            segment.setText(text);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(0, 16, 0, 16);
            // Width 0 with weight 1 splits the row equally among the segments.
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at tap time from the segment's place among the
                    // children.
                    int index = indexOfChild(segment);
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                }
            });
        }
        setSelectedIndex(0);
    }

    /**
     * An index outside 0 to count-1 matches no child and leaves every segment unselected. Calling
     * this from code does not notify the listener.
     */
    public void setSelectedIndex(int index) {
        int color = getResources().getColor(R.color.pub_color);
        int white = getResources().getColor(R.color.white);
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setSelected(i == index);
            segment.setBackgroundColor(i == index ? color : white);
            segment.setTextColor(i == index ? white : color);
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }
}
