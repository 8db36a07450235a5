/*
 * Gives the app's Robolectric tests a shared setup and helpers for what the phone and the user
 * supply. Before each test it resets Constant's lists, ad and flags and points the save folder at
 * a DCIM subfolder, so one test's state does not carry into the next. Subclasses arrange a case
 * with grantPermissions, installWhatsApp, addStatus or grantAll, drive the screens, and check the
 * outcome with the helpers for dialogs, started intents, toasts and list rows.
 */
package com.obdelia.photovideostatussaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelia.photovideostatussaver.host.AppStart;
import com.obdelia.photovideostatussaver.host.ExternalStorageDocumentsProvider;
import com.obdelia.photovideostatussaver.utilities.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/** What the phone and the user give the app: storage, permissions, WhatsApp, a status folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Relative to external storage and equal to the path of Constant.STATUS_DIRECTORY_NEW, so
     * files written here land where the app looks.
     */
    protected static final String STATUS_PATH = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    protected Application app;
    protected SharedPreference preference;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // Built on the test application, so it uses the same preferences file the app's screens
        // read.
        preference = new SharedPreference(app);
        AppStart.setUpStorage();
        Constant.allStatusList.clear();
        Constant.imageList.clear();
        Constant.videoList.clear();
        Constant.savedList.clear();
        Constant.savedItemLists = new ArrayList<>();
        Constant.savedFileNameList.clear();
        Constant.interstitialAd = null;
        Constant.NO_WHATSAPP_FOUND = false;
        Constant.OPEN_WHATSAPP = false;
        Constant.DOWNLOAD_SUCCESSFULL = false;
        // The Saved tab lists this folder, so tests find saved files under DCIM/Photo Video Status
        // Saver.
        Constant.APP_DIR = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Photo Video Status Saver").getPath();
    }

    protected void grantPermissions() {
        // Granted at the application level, so later permission checks pass with no dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /** Installs WhatsApp with a launcher activity. */
    protected void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // A bare package has no launcher activity. The MAIN/LAUNCHER filter on com.whatsapp.Main
        // lets the package manager resolve a launch intent for it.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Writes a file into WhatsApp's status folder, modified the given minutes after the epoch. */
    protected File addStatus(String name, int minute) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), STATUS_PATH);
        // mkdirs creates any missing parents and does nothing harmful if the folder already
        // exists.
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), ("content of " + name).getBytes());
        // Example: minute 5 gives 300000 ms. The long literal keeps the product from overflowing
        // int above about 35791 minutes.
        file.setLastModified(minute * 60_000L);
        return file;
    }

    /** The state after the folder grant: policy, permissions and folder given, intros seen. */
    protected void grantAll() {
        grantPermissions();
        // Writes the same keys the app itself sets. The StatusUri value comes from
        // ExternalStorageDocumentsProvider.treeUri for STATUS_PATH.
        preference.addToPref_Boolean("PrivacyPolicy", true);
        preference.addToPref_Boolean("ScoopedPermission", true);
        preference.addToPref_String("StatusUri", ExternalStorageDocumentsProvider.treeUri(STATUS_PATH).toString());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the latest MaterialAlertDialog and runs what it posts. */
    protected static void clickDialogButton(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        // Button clicks hand their listener and dismissal to the main looper, so without idling
        // they would not have run when the test checks.
        idle();
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due now; tasks delayed to a later time stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns, so repeated calls step through started
        // activities in order and give null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String className(Intent intent) {
        // Only explicit intents have a component; an implicit one makes this throw a
        // NullPointerException.
        return intent.getComponent().getClassName();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out in a 1000 by 2000 box first. A position outside that box still gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }
}
