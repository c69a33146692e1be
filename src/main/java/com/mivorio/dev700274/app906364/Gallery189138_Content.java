/*
 * A full-screen, swipeable viewer for photos bundled as app assets, with one page per entry of the
 * photo file string array and a title and caption taken from the parallel arrays.
 * PhotoPagerAdapter builds a PhotoViewerFragment for each page and keeps weak references to them,
 * so a caption toggle can reach the pages that are still alive. Sharing copies the current asset
 * into private storage and hands it out through a FileProvider chooser. Setting a wallpaper first
 * goes through the storage permission flow. It then either exports the asset to a public Pictures
 * folder and opens a "set as" chooser, or streams the asset straight into WallpaperManager.
 * wallpaperReceiver is registered in onCreate and unregistered in onDestroy, and shows a success
 * toast only while wallpaperPending is set.
 */
package com.mivorio.dev700274.app906364;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery189138_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Static, so every instance of this activity shares one helper; isFeatureEnabled reads it.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    int startIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of page 0.
     */
    private boolean useExtrasIndex = true;
    /**
     * Computed once when the activity is constructed; it gates the options item, the context entry
     * and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureCheck.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Set to 2 before the rationale dialog passes it to requestPermissions; it has to equal the
     * case 2 that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    /**
     * Raised just before a direct WallpaperManager.setStream call, so the next WALLPAPER_CHANGED
     * broadcast produces the success toast; it is cleared again by that toast or by a failure.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility for all pages; the options menu toggles it, it is saved under
     * "CaptionState", and getItem passes it to newly built fragments.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Created in onCreate and handed to every fragment from getItem, so it is null before onCreate
     * runs.
     */
    private BitmapLoader imageLoader = null;

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    /**
     * Clears the pager's activeView and then applies the current caption state, without animation,
     * to the page that has just become selected.
     */
    @Override
    public final void onPageSelected(int position) {
        viewPager.activeView = null;
        setFragmentCaptions(position, captionsShown, false);
    }

    /**
     * During a drag the page at position and the one entering from its right (position + 1) are
     * both partly on screen, so both get the caption state; for the last page, position + 1 is out
     * of range and setFragmentCaptions ignores it.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(position, captionsShown, false);
        setFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Skips positions outside 0..count-1. instantiateItem returns the fragment the
     * FragmentStatePagerAdapter already holds for that position, or builds one through getItem, so
     * this call can create a page and it also refreshes fragmentRefs.
     */
    private void setFragmentCaptions(int position, boolean show, boolean anim) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(show, anim);
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189138_activity_title);
    }

    /**
     * Pages come from three parallel string arrays read at the same index, so the title and
     * caption arrays must be at least as long as the file array. fragmentRefs maps positions to
     * weak references, so it does not keep destroyed fragments alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final int getCount() {
            // Re-reads the resource array on every call; its length is the page count, and every
            // index check in the activity is bounded by it.
            return getResources().getStringArray(R.array.Gallery189138_photo_files).length;
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    // Clears the previous reference for this position before replacing it, so it
                    // can no longer yield the earlier fragment.
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays in place after its reference is cleared, so later lookups get a
            // null fragment and skip that position.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        public final Fragment getItem(int index) {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery189138_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery189138_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery189138_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset path is the same prefix getPhotoPath uses; for example, a file
                    // entry "a.jpg" becomes "Gallery189138/gallery_0/a.jpg". Passing captionsShown
                    // makes an off-screen page created later start in the current caption state.
                    fragment = PhotoViewerFragment.newInstance("Gallery189138/gallery_0/" + photoFiles[index], photoTitles[index], photoCaptions[index], captionsShown, imageLoader);
                }
            }
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeActivity();
        // A restored instance reads "CaptionState" (default true); a fresh start falls back to
        // captionsEnabled.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageLoader = BitmapLoader.create(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; registering twice or skipping the
        // unregister would leak or throw.
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16 dp into pixels for the gap between pages; at a density of 2.0 this gives 32
        // px.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if (useExtrasIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            // -1 means the extra is absent. Otherwise the pager jumps to that page without
            // animation, and ViewPager clamps an index outside the page range to the nearest valid
            // page.
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }
        // Loads the banner into the content ad slot; refreshAds repeats the same call.
        AdLoader.loadBannerAd(this, findViewById(R.id.contentAdLayout), com.mivorio.dev700274.app906364.AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The inflated captions and wallpaper items are removed when their features are off,
            // so onOptionsItemSelected never sees those ids.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
        }
        if (menu != null) {
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code under R.id.share, so the R.id.share case in
            // onOptionsItemSelected handles it; SHOW_AS_ACTION_ALWAYS keeps it as an action bar
            // icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Both entries use Menu.NONE as their item id, so onContextItemSelected tells them apart
        // by group id: 1 for wallpaper and 3 for share.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex != -1) {
            // Group 2 is consumed without any action; any other group goes to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermissionAndSet();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.captions:
                // The current page animates its change, the loop below updates the other live
                // pages without animation, and pages built later pick up captionsShown through
                // getItem.
                captionsShown = !captionsShown;
                int currentIndex = viewPager.getCurrentItem();
                setFragmentCaptions(currentIndex, captionsShown, true);
                for (int index = 0; index < pagerAdapter.getCount(); index++) {
                    Fragment cachedFragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(index);
                    if (ref != null) {
                        cachedFragment = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cachedFragment;
                    // A position whose fragment has been destroyed or collected yields null and is
                    // skipped; the current page is skipped because it was already updated with
                    // animation.
                    if (fragment != null && index != currentIndex) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                return true;
            case R.id.share:
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermissionAndSet();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key, with default true, in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Overwrites the value onCreate read from the same bundle, before the superclass
            // restores its state.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the code both requestPermissions calls use. Only one permission is
            // requested, so only the first result is checked. On denial nothing happens, and on a
            // grant the wallpaper is set for the page that is current at that moment.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * WALLPAPER_CHANGED fires for any change of wallpaper. The toast appears only when a direct
     * setStream from this activity raised wallpaperPending, and clearing the flag keeps later
     * changes silent.
     */
    final class WallpaperResultReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final int getThemeResId() {
        // Maps the two unpinned detail themes to their pinned counterparts; every other theme
        // passes through unchanged.
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // Delegates to the shared static helper with the key "none".
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdLoader.loadBannerAd(this, findViewById(R.id.contentAdLayout), com.mivorio.dev700274.app906364.AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    private Uri exportPhoto(int index, boolean forWallpaper) {
        String source = getPhotoPath(index);
        File dest = null;
        if (source != "") {
            Uri sourceUri = Uri.parse(source);
            if (sourceUri != null) {
                // For the asset path "Gallery189138/gallery_0/sunset.png", the last segment is
                // "sunset.png" and the extension below keeps its dot, giving ".png".
                String filenameBase = sourceUri.getLastPathSegment();
                String filenameExt = filenameBase.substring(filenameBase.lastIndexOf("."));
                // A wallpaper export keeps the extension but replaces the base name, so
                // "sunset.png" is written as "wallpaper.png", or as "wallpaper1.png" if that file
                // exists.
                if (forWallpaper) {
                    if (filenameBase == null || "".equals(filenameBase)) {
                        filenameBase = "wallpaper";
                        filenameExt = ".jpg";
                    } else {
                        filenameExt = filenameBase.substring(filenameBase.lastIndexOf("."));
                        filenameBase = "wallpaper";
                    }
                } else if (filenameBase == null || "".equals(filenameBase)) {
                    filenameBase = "image";
                    filenameExt = ".jpg";
                }
                File exportPath;
                // FROYO (API 8) added getExternalStoragePublicDirectory; older builds assemble the
                // same Pictures folder by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Neon Wallpaper");
                } else {
                    exportPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Neon Wallpaper");
                }
                if (!exportPath.exists()) {
                    exportPath.mkdirs();
                }
                String destPath = exportPath.getAbsolutePath();
                String destFilename = destPath != null ? uniqueFileUri(destPath, filenameBase, filenameExt) : null;
                Uri destFilenameUri = null;
                if (destFilename != null) {
                    destFilenameUri = Uri.parse(destFilename);
                }
                if (destFilenameUri != null) {
                    dest = new File(destFilenameUri.getPath());
                }
                if (dest != null) {
                    try {
                        final AssetManager assetManager = getResources().getAssets();
                        final AssetFileDescriptor assetFd = assetManager.openFd(source);
                        copyAssetToFile(assetFd, dest);
                        // Asks the media scanner to add the new file to MediaStore, where
                        // findOrInsertMediaUri later looks for it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFilenameUri);
                        sendBroadcast(intent);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return destFilenameUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri; id 42 gives ".../images/media/42". The scan broadcast runs
     * asynchronously, so the row may not exist yet; in that case a row holding only the path is
     * inserted when the file exists. If the file does not exist, the result is null. The cursor is
     * closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File targetFile) {
        String filePath = targetFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (targetFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileUri(String basePath, String namePrefix, String nameExt) {
        String name = namePrefix + nameExt;
        File file = new File(basePath, name);
        int append = 0;
        while (file.exists()) {
            append++;
            name = namePrefix + append + nameExt;
            file = new File(basePath, name);
        }
        return "file://" + basePath + File.separator + name;
    }

    /**
     * Copies in 8 KB chunks through buffered streams. A read or write error is logged and rethrown
     * to the caller, and the finally block closes the input and then the output.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void showMessageDialog(String message, DialogInterface.OnClickListener callback) {
        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        // The same listener gets both OK and Cancel, so the callback must check which button was
        // pressed.
        alertBuilder.setMessage(message).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, callback).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under "<current millis><extension>"
     * and exposes it as a content Uri, because the receiving app cannot read a private file path.
     * getUriForFile needs a FileProvider registered under packageName + ".provider" whose paths
     * cover getFilesDir(). Any exception turns into a null result.
     */
    private Intent buildShareIntent(int currentIndex) {
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String source = getPhotoPath(currentIndex);
            if (source != "") {
                String filenameExt = source.substring(source.lastIndexOf("."));
                File targetPath = getFilesDir();
                String dest = System.currentTimeMillis() + filenameExt;
                File destFile = new File(targetPath, dest);
                try {
                    InputStream sourceStream = getAssets().open(source);
                    try {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        FileOutputStream destStream = new FileOutputStream(destFile);
                        try {
                            // Copies 1 KB at a time until read reports no more bytes.
                            while ((bytesRead = sourceStream.read(buffer, 0, 1024)) > 0) {
                                destStream.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            destStream.close();
                        }
                    } finally {
                        sourceStream.close();
                    }
                    final Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destFile);
                    // Grants the chosen app read access to the content Uri for as long as it
                    // handles this intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int currentIndex) {
        if (shareEnabled) {
            Intent intent = buildShareIntent(currentIndex);
            if (intent != null) {
                // Wraps the send intent in a chooser titled with share_using; a null result, when
                // sharing is off or the copy failed, makes the callers start nothing.
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Builds the same asset path as getItem. An index outside the array, or an empty entry, yields
     * an empty string, which the callers treat as "no photo".
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery189138_photo_files);
        if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
            return "Gallery189138/gallery_0/" + photoFiles[index];
        }
        return "";
    }

    private void setWallpaper(int currentIndex) {
        if (wallpaperEnabled) {
            // GINGERBREAD (API 9) and later, or a device WallpaperHelper reports as chooser
            // capable, use the export-and-chooser path. Older devices stream the asset directly
            // into WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                setWallpaperWithChooser(currentIndex);
            } else {
                String source = getPhotoPath(currentIndex);
                if (source != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds it set; the catch below lowers it again and shows the failure
                        // toast.
                        wallpaperPending = true;
                        final AssetManager assetManager = getResources().getAssets();
                        InputStream sourceStream = assetManager.open(source);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(sourceStream);
                        } finally {
                            sourceStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to public storage, which needs the write permission requested earlier, and
     * resolves a MediaStore Uri for it. It then offers an ATTACH_DATA ("set as") chooser that can
     * read and write that Uri. wallpaperEnabled is true inside this branch, so the export is named
     * "wallpaper" plus the asset's extension.
     */
    private void setWallpaperWithChooser(int currentIndex) {
        if (wallpaperEnabled) {
            String source = getPhotoPath(currentIndex);
            if (source != "") {
                Uri exportedUri = exportPhoto(currentIndex, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(exportedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // When nothing can handle the chooser, WallpaperHelper's fallback is tried
                        // first. If that is unavailable, the asset is streamed directly into
                        // WallpaperManager, with the same pending flag and failure toast as
                        // setWallpaper.
                        if (WallpaperHelper.canUseFallback()) {
                            WallpaperHelper.startFallback(this);
                        } else {
                            try {
                                if (source != "") {
                                    try {
                                        wallpaperPending = true;
                                        final AssetManager assetManager = getResources().getAssets();
                                        InputStream sourceStream = assetManager.open(source);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(sourceStream);
                                        } finally {
                                            sourceStream.close();
                                        }
                                    } catch (IOException ve) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With the permission already granted, this sets the wallpaper at once. Otherwise the request
     * goes out with code 2, after an explanation dialog if the system asks for a rationale, and
     * the outcome comes back in onRequestPermissionsResult.
     */
    private void requestStoragePermissionAndSet() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only OK starts the request; Cancel closes the dialog and leaves the
                        // wallpaper untouched.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery189138_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }
}
