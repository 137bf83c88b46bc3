/*
 * Drives the app under Robolectric from the launcher intent to a screenshot. launch grants the
 * requested permissions and builds the launcher activity. runServices handles each started
 * IntentService in turn and idles the main looper so their broadcasts arrive. showThumbnails waits
 * for Glide images to appear. The steps run in that order because the list gets rows only after
 * the services have written them.
 */
package com.Velnevio.Training.Course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test; the README's start command runs it): opens the launcher activity
 * as Android does, runs the services that it starts, prints the title and tiles and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        runServices();
        RecyclerView list = showThumbnails(activity);
        System.out.println("Title: " + activity.getActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Tile: " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Quality 100 is ignored for lossless PNG, and the target directory must already exist for
        // FileOutputStream to open the file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }

    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager manager = app.getPackageManager();
        // Grants every permission the manifest requests, as an install would.
        shadowOf(app).grantPermissions(manager.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = manager.getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity from create through resume until it is visible, so its
        // onCreate has already asked for the feed.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static void runServices() throws Exception {
        Intent intent;
        // Keeps taking started services until none remain, including any that were started while
        // handling earlier ones.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class), intent)
                    .create().handleIntent();
            // Idling delivers the broadcasts each service sent, so the activity reloads its list
            // before the next step.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static RecyclerView showThumbnails(Activity activity) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Runs at most 300 rounds, and stops early once at least one tile exists and every tile
        // has a drawable; an empty list therefore uses all 300 rounds.
        for (int i = 0, shown = 0; i < 300 && (shown == 0 || shown < list.getChildCount()); i++) {
            // The real sleep gives Glide's background threads time; idleFor then advances the main
            // looper by 20 ms to deliver results.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Counts tiles from the first up to the first one that lacks a drawable.
            for (shown = 0; shown < list.getChildCount(); shown++) {
                if (((ImageView) list.getChildAt(shown).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    break;
                }
            }
        }
        return list;
    }

}
