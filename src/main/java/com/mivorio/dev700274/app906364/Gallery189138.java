/*
 * Shows a grid of bundled asset photos and lets the user open one, set it as wallpaper, or share
 * it. onCreate sizes square tiles from the display, builds GalleryAdapter over one string array of
 * asset names and registers a receiver for wallpaper changes. Taps go through ThumbnailHolder to
 * onItemClick, which starts a detail activity. Long presses build a context menu whose group id
 * picks the action and whose item id carries the position, which onContextItemSelected reads back.
 * Wallpaper setting first copies the asset to public storage, registers it with MediaStore and
 * offers it to other apps, falling back to WallpaperManager.setStream.
 */
package com.mivorio.dev700274.app906364;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Index
 */
public class Gallery189138 extends MivorioActivity implements ItemClickListener {

    /**
     * Evaluated once when the class loads and never reassigned here; it gates the wallpaper menu
     * entry, applyWallpaper and setAsWallpaper.
     */
    private static boolean hasWallpaperSupport = !FeatureCheck.isWallpaperUnsupported();

    /**
     * Never reassigned in this class, so the share entry and share() are always active.
     */
    private static boolean hasShareSupport = true;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    GalleryAdapter adapter;

    /**
     * Set to 2 before a permission request; onRequestPermissionsResult handles only that code for
     * the wallpaper flow.
     */
    int permissionRequestCode;

    /**
     * Keeps the position chosen before the storage permission prompt so the result callback can
     * apply the right photo.
     */
    private int pendingPosition;

    private static ActivityHelper activityHelper = new ActivityHelper();

    /**
     * -1 marks it as not yet loaded; onCreate then reads it from AppPreferences.
     */
    int contentIndex = -1;
    private int pendingIndex = -1;
    /**
     * Raised just before a wallpaper write started here and lowered on failure or after the toast,
     * so wallpaper changes made elsewhere show no message.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * tileSize and columnCount are computed from the display in onCreate; layoutType 1 selects the
     * grid, 0 or any other value a vertical list.
     */
    private int tileSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and confirms success only for a change this activity
     * started.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportPhoto(int index, boolean forWallpaper) {
        String filePath = getPhotoPath(index);
        File file = null;
        if (filePath != "") {
            Uri assetUri = Uri.parse(filePath);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                // The extension keeps its dot and comes from the last dot, so "sea.night.png"
                // gives ".png".
                String fileType = filename.substring(filename.lastIndexOf("."));
                // For wallpaper the base name becomes "wallpaper" but the extension is kept, e.g.
                // "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" if that exists.
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        fileType = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        fileType = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    fileType = ".jpg";
                }

                File photoDir;
                // getExternalStoragePublicDirectory exists from API 8; older devices get the same
                // Pictures path built from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Neon Wallpaper");
                } else {
                    photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Neon Wallpaper");
                }

                // Creates the folder, including missing parents, so the output file can be opened
                // for writing.
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }

                String absolutePath = photoDir.getAbsolutePath();

                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, filename, fileType);
                }

                Uri uri;

                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (file != null) {
                    AssetFileDescriptor assetFd = null;
                    try {
                        // Opens the asset by the same relative path that getPhotoPath built; any
                        // open or copy failure lands in the catch below.
                        assetFd = getResources().getAssets().openFd(filePath);
                        copyStream(assetFd, file);
                        // Asks the media scanner to index the copy so that findOrInsertMediaUri can
                        // find it in MediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Returns the MediaStore content Uri for the file, matched by its DATA path. The scan started
     * by exportPhoto runs asynchronously, so when no row exists yet but the file does, a row is
     * inserted. Returns null when neither case applies.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri uri = null;

        String path = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectColumns = new String[]{MediaStore.Images.Media._ID};
        // Matches the row whose DATA column equals the absolute path, passed as a bound argument.
        String selectColumn = MediaStore.Images.Media.DATA + "=? ";
        String[] selectColumnArgs = new String[]{path};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selectColumns, selectColumn, selectColumnArgs, null);
        if (cursor != null
                && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Closes the cursor on both branches, after the row id has been read.
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private static String uniqueFileUri(String outputFolder, String filename, String fileType) {
        String uniqueFilename = String.format("%s%s", filename, fileType);
        File file = new File(outputFolder, uniqueFilename);

        int count = 0;
        while (file.exists()) {
            count++;
            uniqueFilename = filename + count + fileType;
            file = new File(outputFolder, uniqueFilename);
        }

        return String.format("file://%s%s%s", outputFolder, File.separator, uniqueFilename);
    }

    /**
     * Streams the asset into destFile through buffered streams. Errors are logged and rethrown,
     * and both streams are closed in finally.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {

            // 0x2000 is an 8192-byte copy buffer.
            byte[] buf = new byte[0x2000];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at end of stream; only the n bytes actually read are written each
            // pass.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path by prefixing the name from the photo_files array. Positions
     * come from the thumbnail adapter, which reads a different array, so both arrays must list
     * photos in the same order and index must be within range.
     */
    private String getPhotoPath(int index) {
        String path = "";
        String[] contentImages = getResources().getStringArray(R.array.Gallery189138_photo_files);

        if (contentImages[index] != path) {
            path = "Gallery189138/gallery_0/" + contentImages[index];
        }
        return path;
    }

    /**
     * From Gingerbread on, or when WallpaperHelper reports chooser support, the photo is offered
     * to other apps. Otherwise the asset stream is written straight to WallpaperManager.
     */
    private void applyWallpaper(int index) {
        if (hasWallpaperSupport) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                setAsWallpaper(index);
            } else {
                String path = getPhotoPath(index);
                if (path != "") {
                    try {
                        // Set before setStream so the change broadcast that follows is recognised
                        // by WallpaperReceiver.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(is);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            is.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, gets or creates its MediaStore entry, and opens a chooser for
     * ACTION_ATTACH_DATA so the user can pick an app to use the image. When no app can handle it,
     * it falls back to WallpaperHelper or to a direct WallpaperManager write.
     */
    private void setAsWallpaper(int index) {
        if (hasWallpaperSupport) {
            String path = getPhotoPath(index);
            if (path != "") {
                // Inside this guard hasWallpaperSupport is true, so the copy is named after
                // "wallpaper".
                Uri uri = exportPhoto(index, hasWallpaperSupport);
                Uri wallpaper = findOrInsertMediaUri(this, new File(uri.getPath()));
                if (wallpaper != null) {
                    // The content Uri and type let a receiving app open the image; the grant flags
                    // extend read and write access on that Uri to it.
                    Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA)
                            .setDataAndType(wallpaper, "image/*")
                            .putExtra("mimeType", "image/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK launches the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // Uses the helper's fallback when it allows it; otherwise the asset is
                        // written directly, as in applyWallpaper.
                        if (WallpaperHelper.canUseFallback()) {
                            WallpaperHelper.startFallback(this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(path);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        try {
                                            wpm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException io) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the detail activity class by name at run time and starts it through Navigator with
     * the tapped position as "index_position". CLEAR_TOP reuses an existing instance lower in the
     * stack. If the class is absent, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        String className = "com.mivorio.dev700274.app906364.Gallery189138_Content";
        try {
            Class<?> classDef = Class.forName(className);
            Intent intent = new Intent(this, classDef);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.start(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    /**
     * Binds one square thumbnail per name in photo_index_files, read once in the constructor.
     * getItemCount is that array's length.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private BitmapLoader imageLoader = null;
        String[] photoFiles;
        int photoArrayId = R.array.Gallery189138_photo_index_files;
        private int tileSize;
        private final LayoutInflater inflater;
        Resources resources;

        private ItemClickListener listener;

        public GalleryAdapter(Context context, int tileSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = BitmapLoader.create(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.tileSize = tileSize;
            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder receives the tile size and the activity as click listener.
            return new ThumbnailHolder(view, tileSize, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Uses the same asset folder prefix as getPhotoPath.
                String path = "Gallery189138/gallery_0/" + photoFiles[position];
                ImageCallback callback = new ImageCallback(thumbnailHolder.thumbnail, path);
                // The tag records the path this view is waiting for. When the loader returns a
                // drawable at once, it is shown and the tag is cleared; otherwise the callback
                // gets the view and path.
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable bd = imageLoader.load(path, callback);
                if (bd != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bd);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
                return photoFiles.length;
        }

        /**
         * Holds one tile sized tileSize by tileSize. Taps are forwarded as the adapter position,
         * and a context menu is registered only when wallpaper or share is available.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener listener;

            public ThumbnailHolder(View view, int tileSize, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                if (hasWallpaperSupport || hasShareSupport) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tileSize, tileSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // Can be RecyclerView.NO_POSITION while the adapter is updating; it is passed
                    // on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            /*
             * Adds the wallpaper and share entries to the context menu.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and the group encodes the action: 1
                // for wallpaper, 3 for share, matching the cases in onContextItemSelected.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (hasWallpaperSupport) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (hasShareSupport) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

    }

    @Override
    protected final boolean isRootActivity() {
        // Marks this screen as not the app's root activity.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189138_activity_title);
    }

    /**
     * Asks the shared helper whether this screen is enabled, using the key "none".
     */
    @Override
    protected final boolean isFeatureEnabled() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Registers the wallpaper receiver, loads the content index, runs initializeActivity, then
     * builds the grid. If the recycler view is absent, grid setup is skipped but ads still load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (contentIndex == -1) {
            contentIndex = AppPreferences.getContentIndex(this);
        }

        initializeActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The start size is a third of the shorter side, then columns are rounded up and tiles
            // shrunk to fill the width. For 1000x1600: min(333, 533) = 333; 1000 / 333 = 3, but 3
            // < 3.003, so 4 columns and tileSize = 250. For 1080x1920 this gives 3 columns of 360.
            tileSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / tileSize;
            if (columnCount < (display.getWidth() / (double) tileSize)) {
                columnCount++;
            }
            tileSize = display.getWidth() / columnCount;

            // Items do not change the RecyclerView's own size, so it can skip re-measuring itself
            // on content changes.
            recyclerView.setHasFixedSize(true); // performance

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, tileSize, this);
            if (layoutType == 1) {
                // Spacing between cells applies only to the grid layout.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item id is the photo position and the group id the action, both set in
     * ThumbnailHolder.onCreateContextMenu. A handled group returns true; unknown groups go to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {

            switch (item.getGroupId()) {
                case 1:
                    if (hasWallpaperSupport) {
                        // Wallpaper writes a file to public storage, so WRITE_EXTERNAL_STORAGE is
                        // checked first and the position is kept for after the prompt.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != android.content.pm.PackageManager.PERMISSION_GRANTED) {

                            // When Android advises explaining the request, a dialog shows first.
                            // Both buttons share one listener, and only OK triggers the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery189138.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                // Uses the literal 2, the same value just stored in
                                // permissionRequestCode.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission already held, so the wallpaper is applied at once.
                            applyWallpaper(position);
                        }
                    }
                    break;
                // Group 2 is never added to the menu here; it is consumed without action.
                case 2:
                    break;
                case 3:
                    if (hasShareSupport) {
                        share(position);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the photo through a chooser as an EXTRA_STREAM content Uri formed from the provider
     * authority plus the asset path, e.g. ".../FileAssetProvider/Gallery189138/gallery_0/<name>".
     * The type is always image/jpeg. An empty path sends nothing.
     */
    private void share(int position) {
        Intent shareIntent = null;
        if (hasShareSupport) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String path = getPhotoPath(position);
            if (path != "") {
                String uri = "content://com.mivorio.dev700274.app906364.provider.FileAssetProvider/";
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri + path));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null) {
            startActivity(shareIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Applies the stored position only if the first result is a grant; a denial does nothing.
     * Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
