/*
 * Robolectric tests for the Gallery189138_Content photo viewer: each test opens it with an Intent
 * that may carry "index_position", then drives it through the pager, the options menu, a long
 * press or a recreate, and checks the page views and started intents. The open helper builds the
 * activity and stores its controller, page and caption read fragment views through the pager
 * adapter, and photo waits for a decoded bitmap, so all checks go through what the activity
 * actually built. Each test must call open before using any helper.
 */
package com.mivorio.dev700274.app906364;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
    /**
     * Set by each open call and kept so a test can recreate that same activity.
     */
    private ActivityController<Gallery189138_Content> controller;

    /** Opens the viewer as a tapped tile does. */
    private Gallery189138_Content open(Integer position) {
        Intent intent = new Intent();
        // A null position leaves the extra out, so the viewer's default page is used; the test
        // below expects page 0.
        if (position != null) intent.putExtra("index_position", position);
        controller = Robolectric.buildActivity(Gallery189138_Content.class, intent).setup();
        // Runs the main-looper tasks posted during setup, so the pager's page fragments and views
        // exist before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View page(Gallery189138_Content viewer, int position) {
        // Works only for a page whose fragment the adapter holds; tests ask for the current page
        // or one next to it.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static TextView caption(Gallery189138_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption);
    }

    /** Waits for the page's photo to be decoded and set. */
    private static BitmapDrawable photo(Gallery189138_Content viewer, int position) throws InterruptedException {
        ImageView photo = page(viewer, position).findViewById(R.id.photo);
        // Polls up to 200 times with 10 ms sleeps, about 2 s, idling the main looper each time so
        // a decode finished off the main thread can post its result.
        for (int tries = 0; tries < 200 && photo.getDrawable() == null; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Casting null gives null, so a wait that times out returns null instead of throwing.
        return (BitmapDrawable) photo.getDrawable();
    }

    @Test
    public void opensAtThePassedPageWithItsPhotoTitleAndCaption() throws Exception {
        Gallery189138_Content viewer = open(2);
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals("Amber", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());
        assertEquals("A warm yellow, landscape.", caption(viewer, 2).getText().toString());
        assertEquals(View.VISIBLE, caption(viewer, 2).getVisibility());
        // 900 x 600 sampled by 2 to fit the screen's longer side of 470 px
        assertEquals(450, photo(viewer, 2).getBitmap().getWidth());
        // The int arguments go to a floating-point assertEquals overload, so 0x080808 bounds the
        // gap between the packed ARGB values taken as one number, not per channel.
        assertEquals(0xFFF9A825, photo(viewer, 2).getBitmap().getPixel(200, 150), 0x080808);
    }

    @Test
    public void withoutAPositionOpensTheFirstPageAndIgnoresPagesPastTheLast() {
        Gallery189138_Content viewer = open(null);
        assertEquals(0, viewer.viewPager.getCurrentItem());
        // The test passes if this call returns without throwing; nothing is asserted after it.
        viewer.onPageScrolled(2, 0f, 0);
    }

    @Test
    public void captionsToggleAnimatesOnlyTheCurrentPageAndNewPagesFollow() {
        Gallery189138_Content viewer = open(1);
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, caption(viewer, 1).getVisibility());
        // Only the current page gets an animation; page 0 below is hidden instantly.
        assertNotNull(caption(viewer, 1).getAnimation());
        assertEquals(View.GONE, caption(viewer, 0).getVisibility());
        assertNull(caption(viewer, 0).getAnimation());

        viewer.viewPager.setCurrentItem(0, false);
        // Jumps without smooth scrolling, and the idle below lets the pager attach the page 2 view
        // before it is read; a view built after the toggle must start hidden.
        viewer.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, caption(viewer, 2).getVisibility());
    }

    @Test
    public void recreatedViewerKeepsCaptionStateAndPhotos() throws Exception {
        open(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Rebuilds the activity from its saved state through the stored controller; get returns
        // the new instance, not the one opened above.
        Gallery189138_Content viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, caption(viewer, 1).getVisibility());
        assertNotNull(photo(viewer, 1));

        // Toggling again must show the captions, so the restored hidden state is the viewer's real
        // state and not only the views'.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, caption(viewer, 1).getVisibility());
    }

    @Test
    public void shareHandsOutACopyThroughFileProvider() throws IOException {
        Gallery189138_Content viewer = open(1);
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(viewer.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Masks out the other flags, so only the read grant is checked.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev700274.app906364.provider", stream.getAuthority());
        // Page 1 shares teal.png, so the bytes read back through the content URI must equal that
        // asset.
        assertArrayEquals(IndexTest.asset(viewer, "teal.png"), IndexTest.read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareStartsNothingWhenTheCopyFails() throws IOException {
        Gallery189138_Content viewer = open(1);
        File files = viewer.getFilesDir();
        // Replacing the files directory with a plain file makes any copy written under it fail.
        files.delete();
        files.createNewFile();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void longPressSetsTheCurrentPhotoAsWallpaper() throws IOException {
        Gallery189138_Content viewer = open(1);
        // Granted first, so the wallpaper export runs with the permission already held.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page(viewer, 1).findViewById(R.id.photo).performLongClick();
        // The long press shows an AlertDialog whose first list item is the wallpaper action.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.photo_context_menu_wallpaper), menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        IndexTest.setAsIntent(viewer);
        assertArrayEquals(IndexTest.asset(viewer, "teal.png"), IndexTest.read(new FileInputStream(IndexTest.exported("wallpaper.png"))));
    }
}
