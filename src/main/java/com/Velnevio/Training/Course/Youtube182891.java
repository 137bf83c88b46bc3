/*
 * Activity that configures the YouTube list screen: it supplies the layout, title strings, feed
 * URL, item binding, a 16:9 video adapter and fixed grid and decoration numbers to
 * YouTubeActivityBase. Pulling down at the top calls refreshFeed and pulling up at the bottom
 * calls loadFeed(true, true); onFeedStarted and onFeedFinished switch the top spinner on and off
 * and finish the bottom one.
 */
package com.Velnevio.Training.Course;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube182891 extends YouTubeActivityBase {

    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    private SwipeRefreshLayout swipeRefresh;

    private BottomSwipeRefreshLayout bottomSwipeRefresh;

    /**
     * Created on first request and then shared by all instances, as the field is static.
     */
    private static YouTubeItemBinding itemBinding = null;

    @Override
    protected boolean isParentReachable() {
        // Parent navigation counts as reachable when the helper reports "material" available for
        // this activity.
        return navigationHelper.isAvailable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube182891_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBinding == null) {
            itemBinding = new YouTubeItemBinding();
        }
        return itemBinding;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube182891_youtube_feed_url);
    }

    @Override
    protected final void onFeedFinished() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // The bottom spinner is stopped only if it is showing, after a 350 ms delay; the list is
        // then scrolled 64 dp further, converted to pixels for this activity.
        if (bottomSwipeRefresh != null && bottomSwipeRefresh.refreshing && recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                public final void run() {
                    bottomSwipeRefresh.setRefreshing(false);
                    recyclerView.smoothScrollBy(0, DimensionUtils.dpToPx(Youtube182891.this, 64.0F));
                }
            }, 350);
        }
    }

    @Override
    protected final void onFeedStarted() {
        if (swipeRefresh != null) {
            // Only the top spinner is switched on here.
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Youtube182891_activity_title);

        // Both refresh views are optional: findViewById gives null when the layout lacks the id,
        // and then no listener is set.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    refreshFeed();
                }
            });
        }

        bottomSwipeRefresh = (BottomSwipeRefreshLayout) findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeRefresh != null) {
            bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public final void onBottomRefresh() {
                    // A bottom pull passes true for both loadFeed arguments, unlike the top pull,
                    // which calls refreshFeed.
                    loadFeed(true, true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.youtube_list_options_menu, menu);
        // Menu items are inflated first, then the base class can add to or change the menu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The "16:9" string goes to the adapter unchanged.
        return new VideoListAdapter(this, "16:9");
    }

    @Override
    protected float getDecorationSize() {
        return 4;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutColumns() {
        return 2;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 1;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

}
