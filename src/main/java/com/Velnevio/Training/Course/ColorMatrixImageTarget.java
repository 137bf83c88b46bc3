/*
 * Shows Glide-loaded drawables in an ImageView with an optional color filter built from a
 * ColorMatrix, applied to loaded resources and placeholders alike. onResourceReady may wrap a
 * near-square still image in a SquaringDrawable, tints it, lets the base class display it and then
 * starts it; that drawable is kept so setColorMatrix can re-tint it later and onStart and onStop
 * can start and stop its animation.
 */
package com.Velnevio.Training.Course;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

@SuppressWarnings("WeakerAccess")
public class ColorMatrixImageTarget extends ImageViewTarget {

    /**
     * Drawable from the last onResourceReady; null until the first load finishes, and while null
     * setColorMatrix, onStart and onStop do nothing to it.
     */
    private GlideDrawable currentDrawable;

    /**
     * A null matrix means no filter is applied.
     */
    private ColorMatrix colorMatrix;

    /**
     * Passed unchanged to each drawable; nothing in this class changes it.
     */
    private int loopCount = GlideDrawable.LOOP_FOREVER;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        this(view, colorMatrix, (byte) 0);
    }

    /**
     * The byte argument is not used.
     */
    private ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix, byte type) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * A null matrix is stored, but the filter already on the current drawable stays in place,
     * since the re-tint is skipped.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (currentDrawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate gives the drawable its own state, so the filter does not spread to other
            // drawables that share the same constant state.
            currentDrawable.mutate();
            currentDrawable.setColorFilter(colorFilter);
            currentDrawable.setLoopCount(loopCount);
            this.showDrawable(currentDrawable);
        }
    }

    @Override
    protected final void setResource(Object resource) {
        this.showDrawable((GlideDrawable) resource);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        onResourceReady((GlideDrawable) resource, glideAnimation);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // Example: a 300x310 view gives 0.968 and a 500x480 image gives 1.042, both within 0.05 of
        // 1, so the image is wrapped in a SquaringDrawable 300 pixels wide; a view of height 0
        // gives infinity or NaN, which fails the test. Animated drawables are never wrapped.
        if (!resource.isAnimated()) {
            float width = ((ImageView) this.view).getWidth();
            float height = ((ImageView) this.view).getHeight();
            float aspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            if (Math.abs(width / height - 1.0F) <= 0.05F && Math.abs(aspectRatio - 1.0F) <= 0.05F) {
                resource = new SquaringDrawable(resource, ((ImageView) this.view).getWidth());
            }
        }
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        // The base class displays the drawable before it is recorded as current; then the loop
        // count is applied and playback started.
        super.onResourceReady(resource, glideAnimation);
        currentDrawable = resource;
        resource.setLoopCount(loopCount);
        resource.start();
    }

    private void showDrawable(GlideDrawable resource) {
        ((ImageView) this.view).setImageDrawable(resource);
    }

    @Override
    public final void setDrawable(Drawable placeholder) {
        if (placeholder != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(colorFilter);
        }
        ((ImageView) this.view).setImageDrawable(placeholder);
    }

    @Override
    public final void onStart() {
        if(this.currentDrawable != null) {
            this.currentDrawable.start();
        }

    }

    @Override
    public final void onStop() {
        if(this.currentDrawable != null) {
            this.currentDrawable.stop();
        }

    }

}
