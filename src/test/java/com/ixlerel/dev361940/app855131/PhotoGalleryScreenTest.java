/*
 * Runs the gallery screen under Robolectric, always started from the manifest's launcher intent,
 * and checks its pages, caption toggling, long-press menu, Share and Set as wallpaper, and the
 * storage permission flow. The helpers start the screen, run the main looper, reach a page's views
 * through the pager's adapter, and unwrap the intent a chooser carries. Each test builds its own
 * screen through launch, and each action is followed by idle so that posted work and caption fades
 * finish before anything is checked.
 */
package com.ixlerel.dev361940.app855131;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryScreenTest {

    /**
     * Read from disk relative to the working directory, so exported bytes can be compared with the
     * gallery's source photos.
     */
    private static final String GALLERY = "src/main/assets/Photogallery_1596183928_2914cc35e1/gallery_0/";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen from the manifest's launcher intent, as the system would. */
    private ActivityController<Photogallery_1596183928_2914cc35e1_Content> launch(int index) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry stops naming the gallery screen.
        assertEquals(Photogallery_1596183928_2914cc35e1_Content.class.getName(), intent.getComponent().getClassName());
        // -1 adds no extra, which leaves the screen to choose its first page; the first test
        // expects that to be page 0.
        if (index != -1) {
            intent.putExtra("index_position", index);
        }
        ActivityController<Photogallery_1596183928_2914cc35e1_Content> controller =
                Robolectric.buildActivity(Photogallery_1596183928_2914cc35e1_Content.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // Advances the main looper's clock by two seconds and runs whatever falls due, including
        // delayed tasks and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static ViewPager pager(Photogallery_1596183928_2914cc35e1_Content screen) {
        return screen.findViewById(R.id.pager);
    }

    private static View page(Photogallery_1596183928_2914cc35e1_Content screen, int position) {
        ViewPager pager = pager(screen);
        // For a page the pager already holds, instantiateItem returns that page's fragment, and
        // the fragment's view holds the title, caption and photo.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static boolean captionShown(Photogallery_1596183928_2914cc35e1_Content screen, int position) {
        // Only VISIBLE counts as shown; a fade-out sets GONE only when it ends, so callers run
        // idle first.
        return page(screen, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    private static void menu(Photogallery_1596183928_2914cc35e1_Content screen, int id) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when the toolbar has no item with that id, so a
        // missing menu entry fails here.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    /** Long-presses the current photo's context menu open, as its page registered it. */
    private static ContextMenuBuilder contextMenu(Photogallery_1596183928_2914cc35e1_Content screen) {
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        // createContextMenu fills the builder through the listener that the page's
        // registerForContextMenu set on the photo, the same path a long press takes.
        page(screen, pager(screen).getCurrentItem()).findViewById(R.id.photo).createContextMenu(menu);
        return menu;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    private static Intent chooserTarget(Photogallery_1596183928_2914cc35e1_Content screen, String action) {
        // Each call removes the oldest started intent, so consecutive calls see successive
        // launches.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        assertEquals("image/*", target.getType());
        return target;
    }

    @Test
    public void opensFromTheLauncherIntentWithOnePagePerPhotoOnTheChosenPage() {
        Photogallery_1596183928_2914cc35e1_Content screen = launch(-1).get();
        assertEquals("Photo Gallery", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertEquals(3, pager(screen).getAdapter().getCount());
        assertEquals(0, pager(screen).getCurrentItem());
        assertEquals("Red circle", ((TextView) page(screen, 0).findViewById(R.id.title)).getText());

        // Index 2 is the third photo, which is also the last one of the three pages.
        screen = launch(2).get();
        assertEquals(2, pager(screen).getCurrentItem());
        assertEquals("Blue triangle", ((TextView) page(screen, 2).findViewById(R.id.title)).getText());
        assertEquals("A blue triangle on white.", ((TextView) page(screen, 2).findViewById(R.id.caption)).getText());
    }

    @Test
    public void captionsToggleOnLivePagesLaterPagesAndAcrossRecreation() {
        ActivityController<Photogallery_1596183928_2914cc35e1_Content> controller = launch(-1);
        Photogallery_1596183928_2914cc35e1_Content screen = controller.get();
        assertTrue(captionShown(screen, 0));

        // Pages 0 and 1 both exist already, so one toggle must reach every live page, not just the
        // current one.
        menu(screen, R.id.captions);
        assertFalse(captionShown(screen, 0));
        assertFalse(captionShown(screen, 1));
        menu(screen, R.id.captions);
        assertTrue(captionShown(screen, 0));
        assertTrue(captionShown(screen, 1));

        // Page 2 is built only after captions are hidden, so it must start with them hidden as
        // well.
        menu(screen, R.id.captions);
        pager(screen).setCurrentItem(2, false);
        idle();
        assertFalse(captionShown(screen, 2));

        // After recreation the pages come back from their saved arguments, which setCaptionVisible
        // keeps up to date; the current page and the hidden caption must both survive.
        screen = controller.recreate().get();
        idle();
        assertEquals(2, pager(screen).getCurrentItem());
        assertFalse(captionShown(screen, 2));
        menu(screen, R.id.captions);
        assertTrue(captionShown(screen, 2));
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        ContextMenuBuilder menu = contextMenu(launch(-1).get());
        assertEquals("Photo", menu.getHeaderTitle());
        // Exactly two items: the group ids and titles pin down their order and grouping.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals("Share", menu.getItem(1).getTitle());
    }

    @Test
    public void shareSendsACopyOfTheCurrentPhotoThroughTheFileProvider() throws IOException {
        Photogallery_1596183928_2914cc35e1_Content screen = launch(-1).get();
        pager(screen).setCurrentItem(1, false);
        idle();
        byte[] photo = Files.readAllBytes(Paths.get(GALLERY + "photo2.jpg"));

        menu(screen, R.id.share);
        Intent send = chooserTarget(screen, Intent.ACTION_SEND);
        // Masks the flags because the intent may carry other flags besides the read grant.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", as FileProviderWrapper is declared
        // in the manifest.
        assertEquals("com.ixlerel.dev361940.app855131.provider", stream.getAuthority());
        // The Uri has to open through the provider and yield the same bytes as photo2.jpg, the
        // second page's photo.
        assertArrayEquals(photo, read(screen.getContentResolver().openInputStream(stream)));

        ContextMenuBuilder menu = contextMenu(screen);
        // Item 1 is Share; choosing it from the context menu takes the same path as the toolbar
        // item.
        assertTrue(screen.onContextItemSelected(menu.getItem(1)));
        stream = chooserTarget(screen, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(photo, read(screen.getContentResolver().openInputStream(stream)));

        // When the copy can't be written, the Share action starts nothing and the screen stays.
        File filesDir = screen.getFilesDir();
        for (File copy : filesDir.listFiles()) {
            assertTrue(copy.delete());
        }
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        menu(screen, R.id.share);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOffersItToTheSetAsChooser() throws IOException {
        // Granted before launch, so Set as wallpaper runs without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1596183928_2914cc35e1_Content screen = launch(-1).get();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "My Condolences");
        byte[] photo = Files.readAllBytes(Paths.get(GALLERY + "photo1.jpg"));

        menu(screen, R.id.set_as_wallpaper);
        // The first export is written as wallpaper.jpg.
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent attach = chooserTarget(screen, Intent.ACTION_ATTACH_DATA);
        // A content Uri with the media authority shows the exported file was handed over through
        // the media store, and the scan broadcast below announces the new file.
        assertEquals("content", attach.getData().getScheme());
        assertEquals("media", attach.getData().getAuthority());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(app).getBroadcastIntents().get(0).getAction());

        MenuItem wallpaperItem = contextMenu(screen).getItem(0);
        assertTrue(screen.onContextItemSelected(wallpaperItem));
        // wallpaper.jpg exists already, so the second export gets the name wallpaper1.jpg and
        // leaves the first file untouched.
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertEquals("media", chooserTarget(screen, Intent.ACTION_ATTACH_DATA).getData().getAuthority());
    }

    @Test
    public void withoutThePermissionItAsksAndGoesOnOnlyWhenGranted() {
        Photogallery_1596183928_2914cc35e1_Content screen = launch(-1).get();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        menu(screen, R.id.set_as_wallpaper);
        // Robolectric records a permission request as a started ACTION_REQUEST_PERMISSIONS
        // activity, which is consumed here so that later checks start from an empty queue.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());

        screen.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result, as when the request is cancelled, must be treated like a denial and
        // must not throw.
        screen.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Neither result may create the export folder.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "My Condolences").exists());
        // Only a grant carries on with the pending wallpaper action.
        screen.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        chooserTarget(screen, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void theRationaleDialogAsksOnlyOnOk() {
        // With a rationale due, the screen shows a dialog before asking for the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Photogallery_1596183928_2914cc35e1_Content screen = launch(-1).get();

        menu(screen, R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel must not request the permission.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        menu(screen, R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aWallpaperChangeFromElsewhereShowsNoToast() {
        Photogallery_1596183928_2914cc35e1_Content screen = launch(-1).get();
        // The broadcast comes from outside the screen's own wallpaper action, so no toast may
        // follow it.
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
