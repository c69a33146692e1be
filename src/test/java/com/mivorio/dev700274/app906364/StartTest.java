/*
 * Launches the app the way the launcher would, waits for every thumbnail, saves the window as a
 * PNG under target, and checks the title and thumbnail count. The launch intent comes from the
 * package manager, so the test follows whichever activity the manifest marks as the launcher.
 */
package com.mivorio.dev700274.app906364;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the launcher activity that the manifest names, as a user does, and keeps a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherShowsPhotoIndexWithOneThumbnailPerPhoto() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int photos = activity.getResources().getStringArray(R.array.Gallery189138_photo_index_files).length;
        int shown = 0;
        // Polls up to 200 times, 10 ms apart, so for about two seconds, idling the main looper on
        // each pass. The count restarts from zero each time.
        for (int tries = 0; tries < 200 && shown < photos; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) shown++;
            }
        }
        View window = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap of the same size.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + ": title \"" + activity.getTitle()
                + "\", " + shown + " thumbnails shown; window saved to target/start.png");
        assertEquals(activity.getString(R.string.Gallery189138_activity_title), activity.getTitle().toString());
        // One child per photo holds only while the whole grid fits on screen, since only laid-out
        // children count.
        assertEquals(photos, grid.getChildCount());
        assertEquals(photos, shown);
    }
}
