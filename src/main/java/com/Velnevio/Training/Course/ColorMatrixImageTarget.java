package com.Velnevio.Training.Course;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Filters every drawable it shows with the colour matrix, including placeholders. It keeps the
 * last loaded drawable so the matrix can be changed later.
 */
@SuppressWarnings("WeakerAccess")
public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {

    private com.bumptech.glide.load.resource.a.b currentDrawable;

    private ColorMatrix colorMatrix;

    /**
     * -1 is passed unchanged to each drawable; nothing in this class changes it.
     */
    private int alpha = -1;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        this(view, colorMatrix, (byte) 0);
    }

    private ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix, byte type) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * A new matrix is applied at once to the current drawable. A null matrix is stored but leaves
     * the filter already shown in place.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (currentDrawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() so the filter does not reach other drawables sharing the same constant
            // state.
            currentDrawable.mutate();
            currentDrawable.setColorFilter(colorFilter);
            currentDrawable.a(alpha);
            this.showDrawable(currentDrawable);
        }
    }

    @Override
    protected final void a(Object resource) {
        this.showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        onResourceReady((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }

    public void onResourceReady(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
        if (!resource.a()) {
            float width = ((ImageView) this.h).getWidth();
            float height = ((ImageView) this.h).getHeight();
            float aspectRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // View and image must both be within 5% of square. A 100x103 view gives 0.97 and
            // passes; 100x110 gives 0.91 and does not. On a match the drawable is wrapped with the
            // view width.
            if (Math.abs(width / height - 1.0F) <= 0.05F && Math.abs(aspectRatio - 1.0F) <= 0.05F) {
                resource =  new com.bumptech.glide.f.b.h(resource, ((ImageView) this.h).getWidth());
            }
        }
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        super.a(resource, glideAnimation);
        // Kept for setColorMatrix and for the start and stop calls below.
        currentDrawable = resource;
        resource.a(alpha);
        resource.start();
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b resource) {
        ((ImageView) this.h).setImageDrawable(resource);
    }

    @Override
    public final void c(Drawable placeholder) {
        if (placeholder != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(colorFilter);
        }
        ((ImageView) this.h).setImageDrawable(placeholder);
    }

    @Override
    public final void b() {
        if(this.currentDrawable != null) {
            this.currentDrawable.start();
        }

    }

    @Override
    public final void c() {
        if(this.currentDrawable != null) {
            this.currentDrawable.stop();
        }

    }

}
