/*
 * Robolectric tests of the Gallery189138 index screen. Each test builds the activity fresh, drives
 * its grid with clicks and long-presses, and checks the started intents, the FileAssetProvider
 * stream, the exported wallpaper copies, the permission flow and the direct wallpaper path. The
 * helpers read assets and streams into byte arrays for exact comparison, pick context menu entries
 * by title, and unwrap the set-as chooser.
 */
package com.mivorio.dev700274.app906364;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    private Gallery189138 index;

    @Before
    public void openIndex() {
        // setup runs the activity through create, start, resume and visible, so the grid has laid
        // out its children.
        index = Robolectric.buildActivity(Gallery189138.class).setup().get();
        // Idling the main looper runs anything the activity posted during setup before a test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream in 8 KB chunks until read returns -1, then closes it.
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }

    static byte[] asset(android.content.Context context, String name) throws IOException {
        // Names are resolved inside the Gallery189138/gallery_0 asset folder.
        return read(context.getAssets().open("Gallery189138/gallery_0/" + name));
    }

    /** Long-presses a tile and picks the context menu entry with that title. */
    private void longPress(int position, int entry) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        // getChildAt counts laid-out children, so positions match only while every tile is on
        // screen.
        grid.getChildAt(position).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter entries = menu.getListView().getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are matched by their text, so the click lands on whichever index carries
            // that title, and no match clicks nothing.
            if (entries.getItem(i).toString().equals(index.getString(entry))) shadowOf(menu).clickOnItem(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File exported(String name) {
        // The export folder lies under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Neon Wallpaper/" + name);
    }

    /** The ACTION_ATTACH_DATA chooser's inner intent, after checking the chooser. */
    static Intent setAsIntent(android.app.Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Masks the flags so that only the two grant bits are compared and other flags on the
        // intent do not matter.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                setAs.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return setAs;
    }

    @Test
    public void tapOpensViewerAtThatPosition() {
        RecyclerView grid = index.findViewById(R.id.recycler);
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery189138_Content.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareOffersTheAssetThroughFileAssetProvider() throws IOException {
        longPress(1, R.string.photo_context_menu_share);
        Intent chooser = shadowOf(index).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset's path, which openAssetFile
        // strips of its leading slash.
        assertEquals("content://com.mivorio.dev700274.app906364.provider.FileAssetProvider/Gallery189138/gallery_0/teal.png", stream.toString());
        // Reading through the content resolver must return the asset's bytes unchanged.
        assertArrayEquals(asset(index, "teal.png"), read(index.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void fileAssetProviderFailsForMissingAsset() throws IOException {
        try {
            // none.jpg is absent, so openFd throws and the provider reports FileNotFoundException.
            index.getContentResolver().openInputStream(Uri.parse("content://com.mivorio.dev700274.app906364.provider.FileAssetProvider/Gallery189138/gallery_0/none.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void setAsWallpaperExportsNumberedCopiesAndOffersThem() throws IOException {
        // Granting first skips the permission request, so the export runs on the long-press.
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPress(0, R.string.photo_context_menu_wallpaper);
        Intent setAs = setAsIntent(index);
        // The data URI is the media store's images URI plus a numeric row id, which the regex
        // removes.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(setAs.getData().toString().replaceAll("/\\d+$", "")));
        assertEquals(exported("wallpaper.jpg").getAbsolutePath(),
                shadowOf(index.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // Tile 0 is crimson.jpg, copied byte for byte.
        assertArrayEquals(asset(index, "crimson.jpg"), read(new FileInputStream(exported("wallpaper.jpg"))));

        longPress(2, R.string.photo_context_menu_wallpaper);
        setAsIntent(index);
        // A second export gets the number 1 appended because the name is taken, so the first copy
        // survives.
        assertArrayEquals(asset(index, "amber.jpg"), read(new FileInputStream(exported("wallpaper1.jpg"))));
    }

    @Test
    public void withoutPermissionAsksWithCode2AndGoesOnOnlyWhenGranted() {
        longPress(0, R.string.photo_context_menu_wallpaper);
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Drains the queue so the check after the denial sees only what the denial started.
        shadowOf(index).getNextStartedActivity();

        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial must start nothing; only the grant that follows leads to the chooser.
        index.onRequestPermissionsResult(2, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        index.onRequestPermissionsResult(2, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        setAsIntent(index);
    }

    @Test
    public void rationaleDialogRequestsOnlyOnPositiveButton() {
        // With a rationale due, a dialog comes before any request.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        longPress(0, R.string.photo_context_menu_wallpaper);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the negative button no request exists yet; the positive button then asks with code
        // 2.
        assertNull(shadowOf(index).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoChooserTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes starting an intent that no activity resolves fail, which sends the
        // code down the direct-set path.
        shadowOf(index.getApplication()).checkActivities(true);
        longPress(1, R.string.photo_context_menu_wallpaper);
        // The system wallpaper now holds a 600-pixel-wide bitmap from tile 1.
        assertEquals(600, shadowOf(android.app.WallpaperManager.getInstance(index)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM).getWidth());

        // Two change broadcasts must bring exactly one success toast.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
