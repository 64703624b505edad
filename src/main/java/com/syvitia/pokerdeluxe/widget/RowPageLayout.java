/*
 * Lays out an adapter's item views in a vertical stack of horizontal rows, with rowCount items in
 * each row. setAdapter, and setRowCount once an adapter exists, call layoutChildren, which clears
 * the layout and creates every item view anew from the adapter. Each item gets a click handler
 * that forwards its view and position to the current OnItemClickListener. The listener is read at
 * click time, so it can be set before or after the layout is built.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class RowPageLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(RowPageLayout parent, View child, int position);
    }

    private int rowCount = 5;
    private Adapter adapter;
    private int horizontalSpace = 0;
    private OnItemClickListener listener;

    public RowPageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RowPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHorizontalSpace(int val) {
        // Does not rebuild the layout; the new spacing applies only to rows built by the next
        // layoutChildren call.
        this.horizontalSpace = val;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        // Guards the rebuild because layoutChildren reads adapter.getCount() directly and needs an
        // adapter to be set.
        if (adapter != null) {
            layoutChildren();
        }
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        layoutChildren();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Existing rows are removed first, so each call rebuilds the rows from the adapter.
     */
    public void layoutChildren() {
        removeAllViews();
        // Holds the 1-based number of the item that opens the next row; with rowCount 5, new rows
        // start at i = 0, 5 and 10.
        int rowIndex = 1;
        LinearLayout rowLayout = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // start a new horizontal row every rowCount items
            if (i + 1 == rowIndex) {
                rowLayout = new LinearLayout(getContext());
                rowIndex += rowCount;
                rowLayout.setOrientation(HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = 4;
                addView(rowLayout, params);
            }

            // Passing a null convertView and parent asks the adapter for a new view each time, so
            // no view is reused across rebuilds.
            final View child = adapter.getView(i, null, null);
            // Copies the loop index into a final local so each click handler reports its own
            // item's position.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(RowPageLayout.this, child, position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (horizontalSpace > 0) {
                // Only the right side gets a margin, equal to half the spacing value.
                params.rightMargin = horizontalSpace / 2;
            }
            rowLayout.addView(child, params);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

}
