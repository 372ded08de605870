package com.oblafen.ledtrip.ui.effi;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays items out along a path, itemOffset px apart along its length, each centred on its point.
 * Scrolling moves them along the path; items off the path are recycled.
 */
public class EffiLayoutmanager extends RecyclerView.LayoutManager {

    /** The items stay on the path: the first cannot leave its start, nor the last its end. */
    public static final int SCROLL_MODE_NORMAL = 0;
    /** The first and the last item can each be scrolled to the middle of the path. */
    public static final int SCROLL_MODE_CENTER = 2;

    /** Told the adapter position of each item that settles at the middle of the path. */
    public interface OnItemSelectedListener {
        void onSelected(int position);
    }

    private final PathMeasure pathMeasure;
    private final float pathLength;
    private final int itemOffset;
    private final float[] pos = new float[2];
    private final float[] tan = new float[2];
    private int orientation = RecyclerView.VERTICAL;
    private int scrollMode = SCROLL_MODE_NORMAL;
    private boolean itemDirectionFixed = true;
    private boolean autoSelect;
    private float[] scaleRatios = new float[0];
    private OnItemSelectedListener listener;
    private RecyclerView recyclerView;
    /** Scrolled distance in px; at i * itemOffset item i stands at the middle of the path. */
    private int offset;

    public EffiLayoutmanager(Path path, int itemOffset) {
        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
        this.itemOffset = itemOffset;
    }

    /** RecyclerView.VERTICAL (the default) or RecyclerView.HORIZONTAL. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** One of the SCROLL_MODE_ constants; SCROLL_MODE_NORMAL by default. */
    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
        requestLayout();
    }

    /** True (the default) keeps the items upright; false turns each to the path's direction. */
    public void setItemDirectionFixed(boolean itemDirectionFixed) {
        this.itemDirectionFixed = itemDirectionFixed;
        requestLayout();
    }

    /** Pairs of (scale, fraction of the path), fractions ascending; scales between interpolate. */
    public void setItemScaleRatio(float... ratios) {
        if (ratios.length % 2 != 0) {
            throw new IllegalArgumentException("ratios must come in pairs");
        }
        scaleRatios = ratios.clone();
        requestLayout();
    }

    /** True brings the item nearest the middle there when a scroll settles, and reports it. */
    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Puts the item at the middle of the path, as far as the scroll mode lets; selects nothing. */
    @Override
    public void scrollToPosition(int position) {
        offset = position * itemOffset;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        offset = clamp(offset);
        fill(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
                                  RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    /** When a scroll settles, snaps the nearest item to the middle, then reports it. */
    @Override
    public void onScrollStateChanged(int state) {
        int count = getItemCount();
        if (state != RecyclerView.SCROLL_STATE_IDLE || !autoSelect || count == 0) {
            return;
        }
        int position = Math.max(0, Math.min(count - 1, Math.round((float) offset / itemOffset)));
        int distance = clamp(position * itemOffset) - offset;
        if (distance != 0) {
            // The snap ends in another idle state, which reports the item.
            boolean horizontal = orientation == RecyclerView.HORIZONTAL;
            recyclerView.smoothScrollBy(horizontal ? distance : 0, horizontal ? 0 : distance);
        } else if (listener != null) {
            listener.onSelected(position);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int consumed = clamp(offset + delta) - offset;
        offset += consumed;
        fill(recycler);
        return consumed;
    }

    /** Keeps an offset within the bounds the scroll mode sets. */
    private int clamp(int value) {
        int last = (getItemCount() - 1) * itemOffset;
        int half = (int) (pathLength / 2);
        int min = 0;
        int max = last;
        if (scrollMode == SCROLL_MODE_NORMAL) {
            min = half;
            max = Math.max(half, last - half);
        }
        return Math.max(min, Math.min(max, value));
    }

    /** Lays out every item that stands on the path and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < getItemCount(); i++) {
            float distance = pathLength / 2 + i * itemOffset - offset;
            if (distance < 0 || distance > pathLength) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            pathMeasure.getPosTan(distance, pos, tan);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = Math.round(pos[0]) - width / 2;
            int top = Math.round(pos[1]) - height / 2;
            layoutDecorated(view, left, top, left + width, top + height);
            view.setRotation(itemDirectionFixed ? 0
                    : (float) Math.toDegrees(Math.atan2(tan[1], tan[0])));
            float scale = scaleAt(distance / pathLength);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    /** The scale at a fraction of the path, interpolated between the pairs given. */
    private float scaleAt(float fraction) {
        float[] r = scaleRatios;
        if (r.length == 0) {
            return 1;
        }
        if (fraction <= r[1]) {
            return r[0];
        }
        for (int i = 3; i < r.length; i += 2) {
            if (fraction <= r[i]) {
                return r[i - 3] + (r[i - 1] - r[i - 3]) * (fraction - r[i - 2]) / (r[i] - r[i - 2]);
            }
        }
        return r[r.length - 2];
    }
}
