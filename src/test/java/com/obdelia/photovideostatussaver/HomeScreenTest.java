/*
 * Drives the home screen under Robolectric and follows each action to the intent it starts, then
 * builds that next activity from the captured intent to check it in turn. The tests cover the
 * tools tab's web page, settings and the policy page, a popup filled from a remote database JSON
 * tree, the exit confirmation, and a save flow in which no ad is ever shown. Remote data is
 * supplied through a system property that the @After method clears, so each test begins with the
 * default database.
 */
package com.obdelia.photovideostatussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdelia.photovideostatussaver.activity.HomeScreenActivity;
import com.obdelia.photovideostatussaver.activity.SettingsActivity;
import com.obdelia.photovideostatussaver.activity.SplashScreenActivity;
import com.obdelia.photovideostatussaver.activity.StatusFullScreenActivity;
import com.obdelia.photovideostatussaver.activity.TermsAndPolicyActivity;
import com.obdelia.photovideostatussaver.activity.WhatsappWebActivity;
import com.obdelia.photovideostatussaver.utilities.ConstPref;
import com.obdelia.photovideostatussaver.utilities.Constant;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** The home screen's tools, settings, remote message, exit, and the ad flows. */
public class HomeScreenTest extends AppTestBase {

    /**
     * grantAll is called before the build so the activity is created with those grants already in
     * place. setup then runs create through resume.
     */
    private HomeScreenActivity openHome() {
        grantAll();
        return Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
    }

    @Test
    public void toolsTabOpensWhatsAppWebAndItsBackCloses() {
        HomeScreenActivity home = openHome();
        home.findViewById(R.id.txtTools).performClick();
        // idle runs between the two clicks so the tab switch has been applied before the WhatsApp
        // Web entry is looked up.
        idle();
        home.findViewById(R.id.txtWhatsappWeb).performClick();
        Intent intent = nextStarted(home);
        assertEquals(WhatsappWebActivity.class.getName(), className(intent));

        // The captured intent is handed to the new activity, so it receives the same extras the
        // home screen sent.
        WhatsappWebActivity web = Robolectric.buildActivity(WhatsappWebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        // Only the page's origin is checked, so any path or query after the root URL passes.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://web.whatsapp.com/"));
        web.findViewById(R.id.imgWhatsBack).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void settingsShowsThePolicyWithoutAccept() {
        HomeScreenActivity home = openHome();
        home.findViewById(R.id.imgSettings).performClick();
        Intent intent = nextStarted(home);
        assertEquals(SettingsActivity.class.getName(), className(intent));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent policy = nextStarted(settings);
        // "Settings" tells the policy page where it was opened from. With this source the accept
        // button is GONE, while the "Splash" source shows it.
        assertEquals("Settings", policy.getStringExtra(ConstPref.POLICY_INTENT));
        TermsAndPolicyActivity terms = Robolectric.buildActivity(TermsAndPolicyActivity.class, policy).setup().get();
        assertEquals(View.GONE, terms.findViewById(R.id.btnAccept).getVisibility());
    }

    /** Points the remote database at a file holding this JSON tree. */
    private static void remoteDatabase(String json) throws Exception {
        // Each call makes a new temp file, so a second call in the same test just points the
        // property at a different tree.
        File database = File.createTempFile("database", ".json");
        Files.write(database.toPath(), json.getBytes());
        System.setProperty("firebase.database.file", database.getPath());
    }

    @After
    public void defaultRemoteDatabase() {
        // Clearing the property after every test stops one test's JSON tree from reaching the next
        // test.
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void remoteMessageFillsAndShowsThePopup() throws Exception {
        // This record has isShow true and every text field plus url. The install button is
        // expected to open that url and close the popup.
        remoteDatabase("{\"customAd\": {\"isShow\": true, \"title\": \"New app\", \"message\": \"Try it\","
                + " \"negative\": \"Later\", \"positive\": \"Get\", \"url\": \"https://example.com/app\"}}");
        HomeScreenActivity home = openHome();
        idle();
        Dialog popup = latestDialog();
        assertTrue(popup.isShowing());
        assertEquals("New app", ((TextView) popup.findViewById(R.id.txtFirebaseTitle)).getText().toString());
        popup.findViewById(R.id.btnFirebaseInstall).performClick();
        assertEquals(Uri.parse("https://example.com/app"), nextStarted(home).getData());
        assertFalse(popup.isShowing());
    }

    @Test
    public void remoteMessageWithoutIsShowOrUrlOrHomeDoesNoHarm() throws Exception {
        // Three cases. An empty tree shows no popup. A record that arrives after its home screen
        // is destroyed shows none. A record without url still shows, but clicking install leaves
        // the popup open.
        remoteDatabase("{}");
        openHome();
        idle();
        assertNull(latestDialog());

        remoteDatabase("{\"customAd\": {\"isShow\": true, \"title\": \"New app\"}}");
        // This home screen is resumed and then torn down before idle, so the remote read finishes
        // with no live screen and no dialog may appear.
        ActivityController<HomeScreenActivity> gone = Robolectric.buildActivity(HomeScreenActivity.class).create().start().resume();
        gone.pause().stop().destroy();
        idle();
        assertNull(latestDialog());

        // The url-less record is still set, so this fresh home screen shows the popup, yet install
        // has nothing to open.
        openHome();
        idle();
        Dialog popup = latestDialog();
        popup.findViewById(R.id.btnFirebaseInstall).performClick();
        assertTrue(popup.isShowing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        HomeScreenActivity home = openHome();
        home.onBackPressed();
        // Confirming the exit dialog starts the launcher's home intent and finishes the activity.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent launcher = nextStarted(home);
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void adFlowsEndWhenNoAdIsToBeHad() throws Exception {
        // This ad's show and callback setter do nothing, so no content callback is ever registered
        // or fired. The splash screen is still expected to leave Constant.interstitialAd null.
        Constant.interstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }
        };
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idle();
        assertNull(Constant.interstitialAd);

        addStatus("a.jpg", 1);
        openHome();
        idle();
        // The viewer is opened directly with the first photo's path and the "ImageFile" type,
        // without clicking a row.
        Intent intent = new Intent().putExtra("Status", Constant.imageList.get(0).getPath().toString()).putExtra("FileType", "ImageFile");
        StatusFullScreenActivity viewer = Robolectric.buildActivity(StatusFullScreenActivity.class, intent).setup().get();
        viewer.findViewById(R.id.imgFullDownload).performClick();
        // Saving first shows a ProgressDialog. After idle it is dismissed, the saved toast appears
        // and DOWNLOAD_SUCCESSFULL reads false, so the flow finishes with no ad.
        Dialog progress = latestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        idle();
        assertFalse(progress.isShowing());
        assertEquals("Saved to " + Constant.APP_DIR, lastToast());
        assertFalse(Constant.DOWNLOAD_SUCCESSFULL);
    }
}
