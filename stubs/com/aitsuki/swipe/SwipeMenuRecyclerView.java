/*
 * Stand-in for the swipe-menu library, which no registry here serves: the RecyclerView that the
 * fragment_manager layout uses for its device list. The rows (SwipeLayout) handle their own
 * swipe, so this is a plain RecyclerView with the constructors layout inflation needs.
 */
package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holding SwipeLayout rows.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
