/*
 * Checks view helpers under Robolectric with native graphics, so drawing produces real pixels. It
 * shows a SlideInBanner in each slide direction and checks its timed slide-out. It checks that
 * ColorMatrixImageTarget draws a Glide-loaded image through a colour filter and stops and restarts
 * animated drawables. It also checks that clearing a ClearingTarget cancels the request kept in
 * its RequestHolder. Time on the main looper moves only through idle.
 */
package com.Velnevio.Training.Course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SquaringDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPartsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final FrameLayout layout = new FrameLayout(activity);

    private View hidden;

    private boolean shown;

    /**
     * shouldShow reads the shown flag and onShown clears it, so each show call succeeds only once
     * after the test sets shown back to true.
     */
    private final SlideInBanner banner = new SlideInBanner() {
        @Override
        protected boolean shouldShow() {
            return shown;
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected boolean bindView(Activity activity, View bannerView) {
            return true;
        }

        @Override
        protected void onShown(Activity activity) {
            shown = false;
        }
    };

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerSlidesOutAfterTwentySeconds() {
        activity.setContentView(layout);
        banner.callback = new ViewStateListener() {
            @Override
            public void onHidden(View view) {
                hidden = view;
            }
        };
        // For every direction the banner must still be visible at 19.9 s and, except for NONE, be
        // reported through onHidden and no longer shown by 20.9 s.
        for (BannerDisplay.SlideDirection direction : BannerDisplay.SlideDirection.values()) {
            shown = true;
            banner.hidden = false;
            assertTrue(banner.show(activity, layout, direction));
            assertFalse(shown);
            View view = layout.getChildAt(layout.getChildCount() - 1);
            idle(19900);
            assertTrue(hidden != view && view.isShown());
            idle(1000);
            assertEquals(direction != BannerDisplay.SlideDirection.NONE, view == hidden && !view.isShown());
        }
        assertFalse(banner.show(activity, layout, BannerDisplay.SlideDirection.UP));
        assertEquals(3, layout.getChildCount());
    }

    /**
     * Draws the view onto a new imageWidth by imageHeight bitmap and returns its top-left pixel.
     * With a target, that bitmap is first filled red and saved as the PNG that Glide loads, and
     * then it becomes the canvas, so an unfiltered or missing image reads as red. With null, the
     * current drawable is drawn onto a transparent bitmap.
     */
    private int pixel(ImageView view, int imageWidth, int imageHeight, ColorMatrixImageTarget target) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        if (target != null) {
            File file = File.createTempFile("image", ".png");
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
            view.setImageDrawable(null);
            Glide.with(activity).load(file).into(target);
        }
        // Glide decodes off the main thread, so each round both sleeps in real time and advances
        // the looper, for up to 300 rounds (about 3 s of sleep).
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(20);
        }
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void colorMatrixTargetFiltersWhatItShows() throws Exception {
        ImageView view = new ImageView(activity);
        layout.addView(view, 100, 100);
        activity.setContentView(layout);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, grey);
        int pixel = pixel(view, 40, 40, target);
        // Saturation 0 turns the red image into equal, non-zero red, green and blue.
        assertTrue(Color.red(pixel) > 0 && Color.red(pixel) == Color.green(pixel) && Color.red(pixel) == Color.blue(pixel));
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
        // This matrix zeroes red and green, copies red into blue and keeps alpha, so red turns
        // blue. The check after the null call expects that blue mapping to still apply.
        target.setColorMatrix(new ColorMatrix(new float[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
        target.setColorMatrix(null);
        assertEquals(Color.BLUE, pixel(view, 1, 1, null));
        pixel(view, 160, 90, target);
        // The 160 by 90 image arrives as a plain GlideBitmapDrawable, unlike the square 40 by 40
        // one, which came as a SquaringDrawable.
        assertTrue(view.getDrawable() instanceof GlideBitmapDrawable);

        final StringBuilder calls = new StringBuilder();
        target.onResourceReady(new GlideBitmapDrawable(null, Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)) {
            @Override
            public void setLoopCount(int loopCount) {
                calls.append(loopCount);
            }

            @Override
            public void start() {
                calls.append(" start");
            }

            @Override
            public void stop() {
                calls.append(" stop");
            }
        }, null);
        target.onStop();
        target.onStart();
        // On arrival the target sets loop count -1 and starts the drawable; onStop and onStart
        // then stop it and restart it.
        assertEquals("-1 start stop start", calls.toString());
    }

    @Test
    public void clearingTargetClearsTheHeldRequest() {
        RequestHolder holder = new RequestHolder();
        holder.setRequest(Glide.with(activity).load("none.png").into(new ImageView(activity)).getRequest());
        Request request = holder.getRequest();
        // Clearing the wrapper must cancel the request held in holder and leave the holder empty.
        Glide.clear(new ClearingTarget<Object>(holder));
        assertTrue(request.isCancelled());
        assertNull(holder.getRequest());
    }

}
