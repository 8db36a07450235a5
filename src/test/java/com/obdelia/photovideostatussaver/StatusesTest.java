/*
 * Exercises the status lists and the full-screen viewer on a home screen whose status folder is
 * granted and filled with known files. homeController puts in two photos, one video with a 5000 ms
 * length registered for the shadow player, and a .nomedia file, so the photo tab shows 2 rows and
 * the video tab 1. Saving copies a file into Constant.APP_DIR and adds a record under
 * SAVED_ITEM_LIST, and the saved tab, delete and restart tests read those records back from the
 * preference store. Sharing writes a copy under DCIM/Share, and the viewer is expected to remove
 * it when destroyed.
 */
package com.obdelia.photovideostatussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelia.photovideostatussaver.activity.HomeScreenActivity;
import com.obdelia.photovideostatussaver.activity.StatusFullScreenActivity;
import com.obdelia.photovideostatussaver.host.ExternalStorageDocumentsProvider;
import com.obdelia.photovideostatussaver.model.SavedItemModel;
import com.obdelia.photovideostatussaver.utilities.ConstPref;
import com.obdelia.photovideostatussaver.utilities.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Browsing, viewing, saving, sharing and deleting statuses. */
public class StatusesTest extends AppTestBase {

    /** A granted status folder with two photos, a video of 5 s and a .nomedia file. */
    private HomeScreenActivity openHome(boolean introsSeen) throws Exception {
        return homeController(introsSeen).get();
    }

    private ActivityController<HomeScreenActivity> homeController(boolean introsSeen) throws Exception {
        grantAll();
        // False makes the first-launch intros appear. Most tests pass true to skip them.
        preference.addToPref_Boolean(ConstPref.FIRST_TIME_LAUNCH, introsSeen);
        addStatus("a.jpg", 1);
        addStatus("b.jpg", 2);
        addStatus("c.mp4", 3);
        // The .nomedia file is not listed: with it in the folder, the photo tab still has 2 rows
        // and allStatusList holds only the media files.
        addStatus(".nomedia", 4);
        // The media info is registered under c.mp4's document URI within the granted tree. That
        // gives the shadow player a 5000 ms length, which the video row shows as "00:05".
        Uri video = DocumentsContract.buildDocumentUriUsingTree(ExternalStorageDocumentsProvider.treeUri(STATUS_PATH), "primary:" + STATUS_PATH + "/c.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return Robolectric.buildActivity(HomeScreenActivity.class).setup();
    }

    private static RecyclerView list(HomeScreenActivity home) {
        // idle runs first so work still queued for the list has finished before the RecyclerView
        // is read.
        idle();
        return home.findViewById(R.id.recyclerStatus);
    }

    private StatusFullScreenActivity openViewer(HomeScreenActivity home, int position) {
        // Clicking a row's image starts the viewer. The captured intent is then used to build the
        // real viewer.
        row(list(home), position).itemView.findViewById(R.id.imgStatus).performClick();
        Intent intent = nextStarted(home);
        assertEquals(StatusFullScreenActivity.class.getName(), className(intent));
        return Robolectric.buildActivity(StatusFullScreenActivity.class, intent).setup().get();
    }

    private static void swipe(View view, float fromX, float toX) {
        // A down, a midpoint move and an up at 0, 40 and 80 ms along y = 100 make a quick
        // horizontal swipe. The idle after it lets the viewer apply the change.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, toX, 100, 0));
        idle();
    }

    private static int drawableOf(View view) {
        // Returns the resource id the ImageView's drawable was made from, which tells
        // icon_download apart from ic_done.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browseListsPhotosAndVideosWithIntrosAndHint() throws Exception {
        HomeScreenActivity home = openHome(false);
        assertEquals(2, list(home).getAdapter().getItemCount());

        View downloadIntro = home.findViewById(R.id.relativeDownloadIntro);
        View savedIntro = home.findViewById(R.id.relativeSavedIntro);
        // Intros run in order: the download intro shows first, clicking it shows the saved intro,
        // and clicking that hides it and sets FIRST_TIME_LAUNCH to true.
        assertEquals(View.VISIBLE, downloadIntro.getVisibility());
        downloadIntro.performClick();
        assertEquals(View.VISIBLE, savedIntro.getVisibility());
        savedIntro.performClick();
        assertEquals(View.GONE, savedIntro.getVisibility());
        assertTrue(preference.getFromPref_Boolean(ConstPref.FIRST_TIME_LAUNCH));

        home.findViewById(R.id.linearMoreStatus).performClick();
        idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("HowUseDialogFragment"));

        home.findViewById(R.id.txtVideos).performClick();
        RecyclerView videos = list(home);
        assertEquals(1, videos.getAdapter().getItemCount());
        TextView duration = row(videos, 0).itemView.findViewById(R.id.txtDuration);
        assertEquals("00:05", duration.getText().toString());
    }

    @Test
    public void viewerSwipesThroughPhotosWrappingRoundBothEnds() throws Exception {
        HomeScreenActivity home = openHome(true);
        StatusFullScreenActivity viewer = openViewer(home, 0);
        TextView time = viewer.findViewById(R.id.txtTime);
        View swipeArea = viewer.findViewById(R.id.relativeSwipe);
        // With only two photos, each swipe moves between index 0 and 1, so going both ways has to
        // step past an end. The expected order of times is 0, 1, 0, 1, 0.
        List<String> times = Arrays.asList(Constant.imageList.get(0).getTime(), Constant.imageList.get(1).getTime());
        assertEquals(times.get(0), time.getText().toString());
        swipe(swipeArea, 100, 600);
        assertEquals(times.get(1), time.getText().toString());
        swipe(swipeArea, 600, 100);
        assertEquals(times.get(0), time.getText().toString());
        swipe(swipeArea, 600, 100);
        assertEquals(times.get(1), time.getText().toString());
        swipe(swipeArea, 600, 100);
        assertEquals(times.get(0), time.getText().toString());
    }

    @Test
    public void rowSaveCopiesIntoAppFolderOnceAndMarksItDone() throws Exception {
        HomeScreenActivity home = openHome(true);
        View download = row(list(home), 0).itemView.findViewById(R.id.imgDownload);
        download.performClick();
        idle();
        // One save gives exactly one file in APP_DIR with the same bytes as a.jpg, a record titled
        // "a.jpg", the saved toast and the ic_done icon.
        File[] saved = new File(Constant.APP_DIR).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals("content of a.jpg".getBytes(), Files.readAllBytes(saved[0].toPath()));
        assertEquals("a.jpg", preference.getList(ConstPref.SAVED_ITEM_LIST).get(0).getTitle());
        assertEquals("Saved to " + Constant.APP_DIR, lastToast());
        assertEquals(R.drawable.ic_done, drawableOf(download));

        // Saving the same row again only shows "Already Downloaded"; the file count stays at 1.
        download.performClick();
        idle();
        assertEquals("Already Downloaded", lastToast());
        assertEquals(1, new File(Constant.APP_DIR).listFiles().length);
    }

    @Test
    public void aRecycledVideoRowShowsItsOwnIconAndDuration() throws Exception {
        // Adding d.mp4 makes two video rows, and only c.mp4 has a registered length.
        addStatus("d.mp4", 5);
        HomeScreenActivity home = openHome(true);
        home.findViewById(R.id.txtVideos).performClick();
        RecyclerView videos = list(home);
        RecyclerView.ViewHolder holder = row(videos, 0);
        holder.itemView.findViewById(R.id.imgDownload).performClick();
        idle();
        assertEquals(R.drawable.ic_done, drawableOf(holder.itemView.findViewById(R.id.imgDownload)));

        // Rebinding the saved row's holder to position 1 must reset the icon to icon_download and
        // hide the duration there, not keep what position 0 showed.
        videos.getAdapter().bindViewHolder(holder, 1);
        assertEquals(R.drawable.icon_download, drawableOf(holder.itemView.findViewById(R.id.imgDownload)));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.linearDuration).getVisibility());
    }

    @Test
    public void savedRecordsAreKeptAcrossARestart() throws Exception {
        // A separate SharedPreference instance writes the record before the home screen starts, as
        // an earlier run would have. Row 1 (b.jpg) then shows ic_done straight away.
        SharedPreference earlier = new SharedPreference(app);
        earlier.setList(ConstPref.SAVED_ITEM_LIST, Arrays.asList(new SavedItemModel("IMG_1.jpg", "b.jpg")));
        HomeScreenActivity home = openHome(true);
        assertEquals(R.drawable.ic_done, drawableOf(row(list(home), 1).itemView.findViewById(R.id.imgDownload)));
        row(list(home), 0).itemView.findViewById(R.id.imgDownload).performClick();
        idle();
        // Saving a.jpg adds its record after the existing one, so the list reads b.jpg and then
        // a.jpg.
        List<SavedItemModel> records = preference.getList(ConstPref.SAVED_ITEM_LIST);
        assertEquals(2, records.size());
        assertEquals("b.jpg", records.get(0).getTitle());
        assertEquals("a.jpg", records.get(1).getTitle());
    }

    /** A file in the app's folder with its save record, as copyFile leaves them. */
    private File savedFile(String name, String title) throws Exception {
        // The file's bytes are its own name, and the new record (saved name, status title) is
        // added to the list read from the store and written back.
        File file = new File(Constant.APP_DIR, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        List<SavedItemModel> records = preference.getList(ConstPref.SAVED_ITEM_LIST);
        records.add(new SavedItemModel(name, title));
        preference.setList(ConstPref.SAVED_ITEM_LIST, records);
        return file;
    }

    @Test
    public void savedTabListsSavedFilesAndDeletesOneWithItsRecord() throws Exception {
        File kept = savedFile("IMG_1.jpg", "a.jpg");
        File deleted = savedFile("IMG_2.jpg", "b.jpg");
        HomeScreenActivity home = openHome(true);
        home.findViewById(R.id.txtSaved).performClick();
        RecyclerView saved = list(home);
        assertEquals(2, saved.getAdapter().getItemCount());
        // The test does not fix the saved list's order, so IMG_2.jpg's position is looked up in
        // Constant.savedList.
        int position = Constant.savedList.get(0).getTitle().equals("IMG_2.jpg") ? 0 : 1;
        // In the saved tab the row's download button deletes instead, after the confirmation
        // dialog's positive choice.
        row(saved, position).itemView.findViewById(R.id.imgDownload).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        assertEquals(1, saved.getAdapter().getItemCount());
        List<SavedItemModel> records = preference.getList(ConstPref.SAVED_ITEM_LIST);
        assertEquals(1, records.size());
        // Only the record for the file that was kept remains, matched by its saved name.
        assertEquals("IMG_1.jpg", records.get(0).getSavedName());
    }

    @Test
    public void savedTabShowsAVideoThePlayerCannotOpen() throws Exception {
        // VID_1.mp4 holds only its name's bytes and has no registered media info, so its row's
        // duration stays hidden.
        savedFile("VID_1.mp4", "c.mp4");
        HomeScreenActivity home = openHome(true);
        home.findViewById(R.id.txtSaved).performClick();
        View row = row(list(home), 0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.linearDuration).getVisibility());
    }

    @Test
    public void viewerDeletesASavedFileWithItsRecord() throws Exception {
        File file = savedFile("IMG_1.jpg", "a.jpg");
        HomeScreenActivity home = openHome(true);
        home.findViewById(R.id.txtSaved).performClick();
        StatusFullScreenActivity viewer = openViewer(home, 0);
        // In the saved tab the viewer's download button also deletes after confirmation. It then
        // removes the record, shows "Delete Successfully" and finishes the viewer.
        viewer.findViewById(R.id.imgFullDownload).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertTrue(preference.getList(ConstPref.SAVED_ITEM_LIST).isEmpty());
        assertEquals("Delete Successfully", lastToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareSendsACopyThatIsDeletedWhenTheViewerCloses() throws Exception {
        HomeScreenActivity home = openHome(true);
        ActivityController<StatusFullScreenActivity> viewer = Robolectric.buildActivity(StatusFullScreenActivity.class,
                new Intent().putExtra("Status", Constant.imageList.get(0).getPath().toString()).putExtra("FileType", "ImageFile")).setup();
        File shareFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Share");

        viewer.get().findViewById(R.id.imgShare).performClick();
        Intent chooser = nextStarted(viewer.get());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI on the app's own provider authority, not a file path.
        assertEquals("com.obdelia.photovideostatussaver.provider", stream.getAuthority());
        File copy = shareFolder.listFiles()[0];
        assertArrayEquals("content of a.jpg".getBytes(), Files.readAllBytes(copy.toPath()));

        // The WhatsApp button sends to the com.whatsapp package directly, with a stream attached
        // as well.
        viewer.get().findViewById(R.id.imgWhatsapp).performClick();
        Intent whatsApp = nextStarted(viewer.get());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertNotNull(whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));

        // Destroying the viewer empties the share folder, so share copies exist only while the
        // viewer is alive.
        viewer.pause().stop().destroy();
        assertEquals(0, shareFolder.listFiles().length);
    }

    @Test
    public void aVideoIsSharedAsAVideo() throws Exception {
        HomeScreenActivity home = openHome(true);
        home.findViewById(R.id.txtVideos).performClick();
        StatusFullScreenActivity viewer = openViewer(home, 0);
        viewer.findViewById(R.id.imgShare).performClick();
        Intent share = nextStarted(viewer).getParcelableExtra(Intent.EXTRA_INTENT);
        // A video row's share and WhatsApp intents both carry the "video/mp4" type.
        assertEquals("video/mp4", share.getType());
        viewer.findViewById(R.id.imgWhatsapp).performClick();
        assertEquals("video/mp4", nextStarted(viewer).getType());
    }

    @Test
    public void openWhatsAppGoesToTheStoreOrLaunchesItAndReloadsOnReturn() throws Exception {
        ActivityController<HomeScreenActivity> controller = homeController(true);
        HomeScreenActivity home = controller.get();
        // Without WhatsApp the button opens the store page. Once it is installed, the same button
        // launches that package.
        home.findViewById(R.id.btnOpenWhatsApp).performClick();
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), nextStarted(home).getData());

        installWhatsApp();
        home.findViewById(R.id.btnOpenWhatsApp).performClick();
        assertEquals("com.whatsapp", nextStarted(home).getComponent().getPackageName());
        // A status added while away is picked up when the screen pauses and resumes. Five files
        // minus .nomedia makes 4 entries in allStatusList, and OPEN_WHATSAPP is false again after
        // the reload.
        addStatus("d.jpg", 5);
        controller.pause().resume();
        assertEquals(4, Constant.allStatusList.size());
        assertFalse(Constant.OPEN_WHATSAPP);
    }
}
