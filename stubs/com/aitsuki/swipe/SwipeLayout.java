/*
 * Stand-in for the swipe-menu library, which no registry here serves: the row layout that is the
 * root of the swipedevice layout. It holds the row's content and its menu views, and a
 * horizontal drag on the row slides the content aside to show the menu.
 */
package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row with a swipe menu. Children whose layout_gravity is end (or right) are the menu; the
 * other children are the content. The menus sit side by side at the right edge, in child order,
 * behind the content. Dragging the row left slides the content left (by its translationX) to
 * reveal them; on release the row snaps open when more than half the menu width is showing,
 * otherwise it closes. Dragging right closes it the same way.
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;

    /** Where the current gesture went down, and the content offset at that moment. */
    private float downX;
    private float downY;
    private float downOffset;
    /** True once the current gesture has been taken as a horizontal drag. */
    private boolean dragging;
    /** How far the content is slid left: 0 closed, -menuWidth() open. */
    private float offset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the content children after the menus, so the content is drawn over the menus and is
     * offered touches first, and makes them clickable, so a touch on the content stops there
     * instead of falling through to a menu behind it. A closed row's menus can then not be tapped.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> content = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (!isMenu(getChildAt(i))) {
                content.add(getChildAt(i));
            }
        }
        for (View child : content) {
            child.setClickable(true);
            bringChildToFront(child);
        }
    }

    /**
     * FrameLayout places every end-gravity child at the right edge, one over the other; the menus
     * are then laid out again side by side, the last one ending at the right edge.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = getWidth() - getPaddingRight() - menuWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !isMenu(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            x += lp.leftMargin;
            child.layout(x, child.getTop(), x + child.getMeasuredWidth(), child.getBottom());
            x += child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    /**
     * Takes the gesture from the children once it turns into a horizontal drag. A child that
     * called requestDisallowInterceptTouchEvent (the brightness seek bar) keeps its gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    beginDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    /**
     * While dragging, the content follows the finger between closed and open; on release it
     * snaps to whichever is nearer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    beginDrag();
                }
                if (dragging) {
                    setOffset(downOffset + ev.getX() - downX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setOffset(downOffset + ev.getX() - downX);
                    setOffset(-offset > menuWidth() / 2f ? -menuWidth() : 0);
                    dragging = false;
                }
                break;
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = offset;
        dragging = false;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return menuWidth() > 0 && dx > touchSlop && dx > dy;
    }

    /**
     * Keeps the list from taking the rest of the gesture as a vertical scroll.
     */
    private void beginDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Clamps the offset to [-menuWidth(), 0] and slides the content children by it.
     */
    private void setOffset(float newOffset) {
        offset = Math.max(-menuWidth(), Math.min(0, newOffset));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isMenu(child)) {
                child.setTranslationX(offset);
            }
        }
    }

    /**
     * The width of all visible menus with their margins, as last measured.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && isMenu(child)) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        return width;
    }

    /**
     * A child is a menu when its layout_gravity is end or right.
     */
    private static boolean isMenu(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int absolute = Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR);
        return (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }
}
