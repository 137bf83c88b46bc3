/*
 * Drives the video list screen under Robolectric against a stubbed feed. Setup starts the stub,
 * launches the app, runs its services once and shows the thumbnail grid. Each test then checks the
 * grid or starts a reload or a next page with a simulated drag or a menu click, and calls
 * AppStart.runServices so the load finishes before the adapter is checked. The main looper's clock
 * moves only when idle is called.
 */
package com.Velnevio.Training.Course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListScreenTest {

    private Activity activity;

    private RecyclerView list;

    @Before
    public void open() throws Exception {
        FeedLoadingTest.startStub();
        activity = AppStart.launch();
        AppStart.runServices();
        list = AppStart.showThumbnails(activity);
    }

    /**
     * Sends a down, two moves and an up with event times 0 to 3 ms at x = 100; drag(view, 20, 400)
     * gives y values 20, 210, 400, 400, so the last move already reaches the end point before the
     * finger lifts.
     */
    private void drag(View view, float fromY, float toY) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, i == 0 ? fromY : (i == 1 ? (fromY + toY) / 2 : toY), 0));
        }
    }

    private void idle(int millis) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensWithTheFirstPageInTwoColumns() {
        assertEquals("Training Videos", activity.getActionBar().getTitle());
        assertEquals(6, list.getChildCount());
        View tile = list.getChildAt(0);
        assertEquals("Lesson 14: Final test", ((TextView) tile.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) tile.findViewById(R.id.thumbnail)).getDrawable());
        assertEquals(tile.getWidth() * 9 / 16, tile.getHeight(), 1);
        // Tiles 0 and 1 share a top edge while tile 2 starts below tile 0, which makes the grid
        // two columns wide.
        assertEquals(tile.getTop(), list.getChildAt(1).getTop());
        assertTrue(list.getChildAt(2).getTop() > tile.getBottom());
    }

    @Test
    public void pullDownAndMenuReloadTheFirstPage() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        for (int i = 0; i < 2; i++) {
            // In SQL LIKE, _ matches one character and % matches any run, so this removes every
            // title that starts with 'Lesson 1' and has at least one more character, such as the
            // first tile's 'Lesson 14: Final test'.
            activity.getContentResolver().delete(FeedContract.VideosTable.contentUri, "title LIKE ?", new String[] {"Lesson 1_%"});
            ((VideoListAdapter) list.getAdapter()).reload();
            if (i == 0) {
                drag(swipe, 20, 400);
                assertTrue(swipe.isRefreshing());
                // Robolectric does not draw, so the spinner's onAnimationEnd, which calls onRefresh, is called here.
                Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
                onAnimationEnd.setAccessible(true);
                onAnimationEnd.invoke(swipe.getChildAt(1));
            } else {
                shadowOf(activity).clickMenuItem(R.id.refresh);
            }
            // Before the services run, the adapter shows a single item; runServices then restores
            // the six-item first page and stops the spinner.
            assertEquals(1, list.getAdapter().getItemCount());
            AppStart.runServices();
            assertFalse(swipe.isRefreshing());
            assertEquals(6, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void pullUpAddsPagesUntilTheLast() throws Exception {
        BottomSwipeRefreshLayout bottom = (BottomSwipeRefreshLayout) activity.findViewById(R.id.bottom_swipe_container);
        for (int count = 12; count <= 16; count += 2) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(100);
            drag(bottom, 400, 100);
            assertTrue(bottom.refreshing);
            AppStart.runServices();
            if (count < 16) {
                assertEquals(count, list.getAdapter().getItemCount());
                idle(350);
                assertFalse(bottom.refreshing);
            }
        }
        // On the last pass the bottom spinner is still on after 349 ms and off at exactly 350 ms,
        // which fixes the hide delay.
        idle(349);
        assertTrue(bottom.refreshing);
        idle(1);
        assertFalse(bottom.refreshing);
    }

}
