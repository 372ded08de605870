/*
 * Builds a RecyclerView run by EffiLayoutmanager along a straight diagonal path inside a
 * Robolectric activity, sends it synthetic touch drags, and checks which item settles at the
 * path's midpoint and what the selection listener received. setUp sets the path, centre scroll
 * mode, auto-select and listener before it attaches an eight-item adapter at a fixed 1080 x 1200
 * size, then idles the main looper so the first layout runs. Each test moves the list by a drag or
 * a scroll call and idles again so settling can finish. It then compares the whole list of
 * listener calls and the pixel centre of the expected item.
 */
package com.oblafen.ledtrip.ui.effi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Path;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drags a wheel laid out as EffiFragment does (1080 x 2340 screen) and checks what settles. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy PathMeasure gives no real points
public class EffiLayoutmanagerTest {

    private static final int COUNT = 8;
    /**
     * Holds every position the listener reports, in order; tests compare the whole list, so a
     * second or repeated selection would fail them.
     */
    private final List<Integer> selected = new ArrayList<>();
    private RecyclerView view;
    private EffiLayoutmanager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Path path = new Path();
        path.moveTo(1080, 0);
        // The path ends at y = 2340 / 2 - 200 = 970, so its midpoint is (540, 485), the point
        // assertAtMiddle checks.
        path.lineTo(0, 2340 / 2 - 200);
        // The drag test's comment counts items in units of this 150: 495 px is 3.3 of them.
        manager = new EffiLayoutmanager(path, 150);
        manager.setAutoSelect(true);
        manager.setScrollMode(EffiLayoutmanager.SCROLL_MODE_CENTER);
        manager.setItemScaleRatio(0, 0, 0.6f, 0.45f, 1, 0.5f, 0.6f, 0.55f, 0, 1);
        manager.setOnItemSelectedListener(selected::add);
        view = new RecyclerView(activity);
        view.setLayoutManager(manager);
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return COUNT;
            }
        });
        activity.setContentView(view, new FrameLayout.LayoutParams(1080, 1200));
        // Without this idle, no layout has run yet and findViewByPosition could return null in the
        // tests.
        idle();
    }

    @Test
    public void dragSettlesOnNearestItemAtMiddle() {
        drag(495); // 3.3 items less the touch slop: item 3 is nearest the middle
        idle();
        assertEquals(List.of(3), selected);
        assertAtMiddle(3);
        // Idling again and checking once more shows that the finished settle does not report the
        // item a second time.
        idle();
        assertEquals(List.of(3), selected);
    }

    @Test
    public void scrollToPositionDoesNotSelect() {
        manager.scrollToPosition(5);
        idle();
        assertAtMiddle(5);
        // A programmatic scroll moves item 5 to the middle but must leave the listener uncalled.
        assertEquals(List.of(), selected);
    }

    @Test
    public void lastItemReachesMiddle() {
        // 2000 px is more than all eight items span at 150 px each (1200 px), so this checks that
        // the end stops with the last item at the middle.
        drag(2000);
        idle();
        assertAtMiddle(COUNT - 1);
        assertEquals(List.of(COUNT - 1), selected);
    }

    /** Drags upwards by dy px, slowly, then holds still before lifting, so nothing flings. */
    private void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, 1100);
        // Twenty steps 20 ms apart spread the drag evenly; for dy = 495, step 10 is at 1100 - 4950
        // / 20 = 1100 - 247 = 853 with integer division.
        for (int i = 1; i <= 20; i++) {
            touch(t, t + i * 20, MotionEvent.ACTION_MOVE, 1100 - dy * i / 20);
        }
        // The repeated final position 600 ms later leaves no recent motion before the lift, so the
        // release has no speed to fling with.
        touch(t, t + 1000, MotionEvent.ACTION_MOVE, 1100 - dy);
        touch(t, t + 1000, MotionEvent.ACTION_UP, 1100 - dy);
    }

    private void touch(long down, long time, int action, float y) {
        // x = 540 is the view's horizontal centre, and the fixed x makes every drag purely
        // vertical.
        MotionEvent event = MotionEvent.obtain(down, time, action, 540, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void idle() {
        // Advancing the looper clock by 5 s runs all posted work that falls due in that time,
        // including smooth-scroll frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The middle of the path (1080, 0)-(0, 970) is (540, 485). */
    private void assertAtMiddle(int position) {
        View item = manager.findViewByPosition(position);
        // The 1 px tolerance absorbs integer rounding of the item's bounds.
        assertEquals(540, (item.getLeft() + item.getRight()) / 2f, 1);
        assertEquals(485, (item.getTop() + item.getBottom()) / 2f, 1);
    }
}
