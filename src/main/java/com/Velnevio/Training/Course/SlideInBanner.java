/*
 * Base for banners that a subclass inflates and binds, then adds to a given layout and, when the
 * screen allows animation, slides out of view 20 seconds later. show builds the view only if
 * shouldShow agrees, adds it, calls onShown and schedules the auto-hide; the hidden and animating
 * flags, shared with the inner listener and runnable, keep the slide from starting twice, and
 * callback hears when the banner is gone.
 */
package com.Velnevio.Training.Course;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class SlideInBanner {

    /**
     * Told with the banner view once the slide-out finishes; may be null.
     */
    ViewStateListener callback;

    boolean hidden = false;

    boolean animating = false;

    @SuppressWarnings("ConstantConditions")
    public boolean show(Activity activity, ViewGroup layout, BannerDisplay.SlideDirection direction) {
        boolean shown = false;
        if (activity != null && layout != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            int layoutId = getLayoutId();
            View bannerView = null;
            if (shouldShow() && inflater != null) {
                // Inflated with no parent, so layout parameters from the XML root are not applied
                // before addView.
                bannerView = inflater.inflate(layoutId, null);
                if (bannerView != null) {
                    bindView(activity, bannerView);
                }
            }
            if (bannerView != null) {
                shown = true;
                layout.addView(bannerView);
                onShown(activity);
                Animation slide = null;
                switch (direction) {
                    case DOWN:
                        if (BannerDisplay.ScreenUtils.canAnimate(activity)) {
                            Handler handler = new Handler();
                            // Moves the banner by one full height of its own downward; the UP case
                            // uses -1 to move it upward.
                            slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                            slide.setDuration(500);
                            slide.setInterpolator(new AccelerateInterpolator(1.0f));
                            Animation.AnimationListener animationListener = new SlideAnimationListener(bannerView);
                            slide.setAnimationListener(animationListener);
                            // new Handler() binds to the calling thread's Looper, so show must run
                            // on a thread that has one; after 20000 ms the runnable starts the
                            // slide.
                            handler.postDelayed(new AutoHideRunnable(bannerView, slide), 20000);
                        }
                        break;
                    case UP:
                        if (BannerDisplay.ScreenUtils.canAnimate(activity)) {
                            Handler handler = new Handler();
                            slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                            slide.setDuration(500);
                            slide.setInterpolator(new AccelerateInterpolator(1.0f));

                            Animation.AnimationListener animationListener = new SlideAnimationListener(bannerView);
                            slide.setAnimationListener(animationListener);
                            handler.postDelayed(new AutoHideRunnable(bannerView, slide), 20000);
                        }
                        break;
                }
            }
        }
        return shown;
    }

    protected void onShown(Activity activity) {

    }

    protected abstract boolean shouldShow();

    protected abstract int getLayoutId();

    protected abstract boolean bindView(Activity activity, View bannerView);

    private final class SlideAnimationListener implements Animation.AnimationListener {

        private final View bannerView;

        SlideAnimationListener(View bannerView) {
            this.bannerView = bannerView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The animation does not keep its end position, so the view is set to GONE to keep it
            // from snapping back into sight.
            animating = false;
            hidden = true;
            bannerView.setVisibility(View.GONE);
            if (callback != null) {
                callback.onHidden(bannerView);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    private final class AutoHideRunnable implements Runnable {

        private final View bannerView;

        private final Animation slide;

        AutoHideRunnable(View bannerView, Animation slide) {
            this.bannerView = bannerView;
            this.slide = slide;
        }

        @Override
        public void run() {
            // Skips the slide if the banner is already hidden or a slide is running.
            if (!hidden && !animating) {
                bannerView.startAnimation(slide);
            }
        }

    }
}
