/*
 * Shows the gallery's photos one per page in a swipeable pager, and lets the user toggle captions,
 * share the current photo or set it as wallpaper. The pager adapter builds one viewer fragment per
 * entry of the photo file array and keeps weak references to live pages. Through those references
 * the caption toggle and the scroll callbacks reach pages that already exist. captionState is
 * shared by the adapter, the menu handler and the page listener, and it is saved across
 * recreation. Sharing copies the asset into app-private files and sends it through a content URI.
 * Setting a wallpaper first needs storage write permission, then exports the asset to public
 * Pictures, registers it with MediaStore and opens a "set as" chooser, with direct
 * WallpaperManager fallbacks.
 */
package com.ixlerel.dev361940.app855131;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

/**
 * Implements the page change listener so that swipes keep each visible page's caption in step with
 * captionState.
 */
public class Photogallery_1596183928_2914cc35e1_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	
	PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    
    /**
     * Set to 2 by setWallpaperWithPermission and used by the rationale dialog's request;
     * onRequestPermissionsResult matches the literal 2, so the two must agree.
     */
    private int permissionRequestCode; 
    int lastPosition = -1;

    /**
     * When true, onCreate opens the pager at the "index_position" intent extra.
     */
    private boolean restoreIndex = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu items and both
     * wallpaper methods.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    /**
     * Caption visibility used when there is no saved state; when false, the captions menu item is
     * also removed.
     */
    private boolean captionsDefault = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only while a direct WallpaperManager.setStream call is waiting for its
     * WALLPAPER_CHANGED broadcast, so the receiver toasts for that change and no other.
     */
    private boolean wallpaperPending = false;

    /**
     * Current caption visibility, passed to every fragment that getItem creates and flipped by the
     * captions menu item.
     */
    private boolean captionState = captionsDefault;
    /**
     * Loaded in onCreate before the adapter exists, so every fragment receives a non-initial
     * value.
     */
    private PhotoViewerSettings settings = null;
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1596183928_2914cc35e1_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
    
    /**
     * Swaps the unpinned detail styles for their pinned counterparts, e.g. UnpinnedNoImage becomes
     * PinnedNoImage; any other style from the base class passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private static AndromoActivity.ParentActivityHelper parentChecker = new AndromoActivity.ParentActivityHelper();

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match onCreateContextMenu: group 1 is wallpaper and group 3 is share, and each
     * still checks its enabled flag. Group 2 is consumed with no action, and any other group goes
     * to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    setWallpaperWithPermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent intent = createShareChooser(position);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1596183928_2914cc35e1_activity_title);

        // A saved "CaptionState" wins, defaulting to true if the key is absent; a fresh start uses
        // captionsDefault.
        this.captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true)
                : this.captionsDefault;
        this.settings = PhotoViewerSettings.getInstance(this);

        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered in onDestroy; the two calls must stay paired on the
        // same receiver instance.
        registerReceiver(this.wallpaperReceiver, intentFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        this.viewPager = findViewById(R.id.pager);
        // A 16dp gap between pages converted to pixels, e.g. 32 px at a display density of 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);

        // A missing extra or a value of -1 leaves the pager where it is; any other index jumps
        // there without animation.
        if (restoreIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.viewPager.setCurrentItem(index, false);
            }
        }
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout),
                              AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Both items use item id 0, so only the group ids 1 and 3 tell onContextItemSelected which
        // action was picked.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated items are removed when their feature is off; share is added separately below.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Share is added in code under R.id.share, so onOptionsItemSelected handles it like an
            // inflated item. It always shows in the toolbar.
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the same content banner into the same layout as onCreate.
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout),
                              AdConfig.Placement.CONTENT);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.captions) {
            // The current page animates its caption change, and the other live pages switch
            // without animation.
            captionState = !captionState;

            final int currentItem = viewPager.getCurrentItem();
            updatePageState(currentItem, captionState, true);

            // Apply the new caption state to every other page that is still alive.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = null;
                // A missing or cleared reference means the page is not alive; when it is rebuilt
                // it takes captionState from getItem, or from updatePageState during a scroll.
                WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                if (fragmentRef != null) {
                    fragment = fragmentRef.get();
                }
                PhotoViewerFragment pageFragment = (PhotoViewerFragment) fragment;
                if (i != currentItem && pageFragment != null) {
                    pageFragment.setCaptionVisible(captionState, false);
                }
            }

            return true;
        }else if (id == R.id.share) {
            // A null chooser (sharing off or copy failed) is ignored silently.
            Intent intent = createShareChooser(viewPager.getCurrentItem());
            if (intent != null) {
                startActivity(intent);
            }
            return true;
        }else if (id == R.id.set_as_wallpaper) {
            setWallpaperWithPermission();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here. On grant it uses the page shown
        // when the result arrives; a denial or an empty result (a cancelled request) does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(viewPager.getCurrentItem());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores before the base call so captionState is set before fragments are restored; the
        // default true matches onCreate.
        if (savedInstanceState != null) {
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written after the base call into the same bundle that onCreate and
        // onRestoreInstanceState read back.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While dragging, both the page at position and the one to its right can be visible, so
        // both get the caption state. position + 1 past the last page is dropped by the range
        // check in updatePageState.
        updatePageState(position, captionState, false);
        updatePageState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's currentView before the newly selected page's caption is applied.
        this.viewPager.currentView = null;
        updatePageState(position, captionState, false);
    }
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    private static Uri exportPhotoToPictures(Context context, String assetPath, boolean isWallpaper) {
        Uri photoUri = assetPath != "" ? Uri.parse(assetPath) : null;
        if (photoUri != null) {
            String photoFilename = photoUri.getLastPathSegment();
            String prefix = photoFilename;
            String suffix = photoFilename.substring(photoFilename.lastIndexOf("."));
            if (isWallpaper) {
                if (photoFilename == null || "".equals(photoFilename)) {
                    prefix = "wallpaper";
                    suffix = ".jpg";
                } else {
                    prefix = "wallpaper";
                    suffix = photoFilename.substring(photoFilename.lastIndexOf("."));
                }
            } else if (photoFilename == null || "".equals(photoFilename)) {
                prefix = "image";
                suffix = ".jpg";
            }
            File folder;
            // API 8 and later ask the platform for the public Pictures directory; older builds put
            // together the same path under external storage by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                folder = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "My Condolences");
            } else {
                folder = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "My Condolences");
            }
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String filename = folder.getAbsolutePath();
            if (filename != null) {
                filename = uniqueFileUri(filename, prefix, suffix);
            }
            Uri exportedPhotoUri = filename != null ? Uri.parse(filename) : null;
            File exportedPhotoFile = exportedPhotoUri != null ? new File(exportedPhotoUri.getPath()) : null;
            if (exportedPhotoFile != null) {
                try {
                    // AssetManager.openFd throws for assets stored compressed; that IOException,
                    // like a write failure, ends in the catch and a null result.
                    copyAssetToFile(context.getResources().getAssets().openFd(assetPath), exportedPhotoFile);
                    // Broadcasts the scan request so the new file appears in media queries and
                    // gallery apps.
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", exportedPhotoUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return exportedPhotoUri;
        }
        return null;
    }
    
    private static Uri findOrInsertMediaUri(Context context, File newFile) {
        String newFileAbsolutePath = newFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{newFileAbsolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (!newFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("_data", newFileAbsolutePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String uniqueFileUri(String parent, String prefix, String extension) {
        String filename = prefix + extension;
        File file = new File(parent, filename);
        int i = 0;
        while (file.exists()) {
            i++;
            filename = prefix + i + extension;
            file = new File(parent, filename);
        }
        return "file://" + parent + File.separator + filename;
    }

    /**
     * With the permission already granted, it sets the wallpaper at once. If a rationale is due, a
     * dialog asks first, and only its OK button sends the request. Otherwise it requests directly.
     * Either request's result returns through onRequestPermissionsResult with code 2.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1596183928_2914cc35e1_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setAsWallpaper(viewPager.getCurrentItem());
    }
    
    /**
     * instantiateItem returns the existing fragment for the position or creates one via getItem,
     * and refreshes its weak reference. Positions outside 0 to getCount() - 1 are ignored.
     */
    private void updatePageState(int position, boolean showCaption, boolean animateCaption) {
        PhotoViewerFragment fragment;
        if (position >= 0 && position < this.pagerAdapter.getCount() &&
                (fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position)) != null) {
            fragment.setCaptionVisible(showCaption, animateCaption);
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Errors are printed and rethrown. Both streams
     * are closed in finally, input first; closing the buffered output is what flushes its last
     * bytes.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int numRead = in.read(buffer);
                if (numRead == -1) {
                    break;
                }
                out.write(buffer, 0, numRead);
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
     * OK and Cancel share one listener; the caller tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create()
                .show();
    }

    /**
     * Returns null when sharing is off or no share intent could be built; both callers check for
     * null before starting it.
     */
    private Intent createShareChooser(int index) {
        if (this.shareEnabled) {
            Intent intent = createShareIntent(index);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * The asset is copied into app-private storage as <currentTimeMillis><extension>, e.g.
     * 1234.jpg. It is then shared through a FileProvider content URI with the authority
     * "<package>.provider", and the receiver is granted read access to that URI. Any failure
     * yields null.
     */
    private Intent createShareIntent(int index) {
        if (this.shareEnabled) {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(index);
            // An empty path (index out of range or empty array entry) skips the copy and returns
            // null.
            if (assetPath != "") {
                // The extension is everything from the last dot, e.g. "gallery_0/beach.jpg" gives
                // ".jpg"; it names the timestamped copy.
                String photoExtension = assetPath.substring(assetPath.lastIndexOf("."));
                File photoFile = new File(getFilesDir(), System.currentTimeMillis() + photoExtension);
                InputStream inputStream;
                try {
                    inputStream = getAssets().open(assetPath);
                    byte[] buf = new byte[1024];
                    FileOutputStream outputStream = new FileOutputStream(photoFile);
                    while (true) {
                        // Copies in 1 KB chunks until read reports no more bytes.
                        int len = inputStream.read(buf, 0, buf.length);
                        if (len <= 0) {
                            break;
                        }
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.close();
                    inputStream.close();
                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);

                    // Without the read grant, the receiving app could not open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Builds the asset path from the photo files array, e.g. an entry "c.jpg" becomes
     * "Photogallery_1596183928_2914cc35e1/gallery_0/c.jpg". An out-of-range index or an empty
     * entry yields "", which callers test for.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1596183928_2914cc35e1_photo_files);
        if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
            return "Photogallery_1596183928_2914cc35e1" + "/gallery_0/" + photoFiles[index];
        }
        return "";
    }

    // Old devices set the wallpaper directly; all others go through the "set as" chooser.
    private void setAsWallpaper(int index) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceCompat.supportsAttachData()) {
                attachAsWallpaper(index);
                return;
            }

            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    // Set before setStream so the broadcast that follows is toasted by the
                    // receiver; an IOException clears it and shows a failure toast instead.
                    this.wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(is);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
    }

    /**
     * Exports the asset to public Pictures, resolves its MediaStore URI and opens an ATTACH_DATA
     * "set as" chooser with read and write grants. A failed export shows a failure toast, and a
     * null media URI ends the method silently.
     */
    private void attachAsWallpaper(int index) {
        if (this.wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                Uri photoUri = exportPhotoToPictures(this, assetPath, this.wallpaperEnabled);
                if (photoUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri photoMediaUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
                if (photoMediaUri != null) {
                    Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                    attachIntent.setDataAndType(photoMediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // With no activity to handle ATTACH_DATA, the device's own wallpaper
                        // setter is used if DeviceCompat reports one. Otherwise the asset is
                        // streamed straight into WallpaperManager, with the same pending flag and
                        // failure toast as setAsWallpaper.
                        if (DeviceCompat.hasWallpaperSetter()) {
                            DeviceCompat.openWallpaperSetter(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(assetPath);
                                    WallpaperManager.getInstance(this).setStream(is);
                                    is.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException ex) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                            return;
                        } catch (NullPointerException ex2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * One page per entry of the photo files array; getCount reads the array again on each call.
     * fragmentRefs holds weak references keyed by position so that the activity can reach live
     * pages without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1596183928_2914cc35e1_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                // Titles and captions are indexed by the same position as the files, so neither
                // array may be shorter than the files array.
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1596183928_2914cc35e1_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1596183928_2914cc35e1_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1596183928_2914cc35e1_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1596183928_2914cc35e1" + "/gallery_0/" + photoFiles[position],
                                                 photoTitles[position],
                                                 photoCaptions[position],
                                                 captionState,
                                                 settings);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds or a new one from getItem; the
            // old reference for the position is cleared and replaced.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;

                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map key stays but its reference is cleared, which onOptionsItemSelected treats
            // the same as a missing page.
            super.destroyItem(container, position, object);

            final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }
    }

    /**
     * Reads and resets the outer activity's wallpaperPending; the chooser path never sets the
     * flag, so it gets no success toast here.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
