/*
 * Walks the app's start path: the splash screen's delayed routing, the policy page, the runtime
 * permission request, and the status-folder grant made through the document tree picker. Each test
 * adds one more condition to preferences or the shadow package manager, so the same splash check
 * gives a new next screen each time: policy, then permissions, then folder grant, then home. Every
 * route is read from the next started intent, along with whether the screen finishes and what it
 * stored.
 */
package com.obdelia.photovideostatussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.View;

import com.obdelia.photovideostatussaver.activity.DirectoryAccessPermissionActivity;
import com.obdelia.photovideostatussaver.activity.HomeScreenActivity;
import com.obdelia.photovideostatussaver.activity.PermissionActivity;
import com.obdelia.photovideostatussaver.activity.SplashScreenActivity;
import com.obdelia.photovideostatussaver.activity.TermsAndPolicyActivity;
import com.obdelia.photovideostatussaver.host.ExternalStorageDocumentsProvider;
import com.obdelia.photovideostatussaver.utilities.ConstPref;
import com.obdelia.photovideostatussaver.utilities.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Start and route, the policy, the permissions and the status folder grant. */
public class StartAndPermissionsTest extends AppTestBase {

    private SplashScreenActivity splashAfterDelay() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Idling the main looper for 2500 ms runs the splash screen's delayed step, so the checks
        // that follow see the intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return splash;
    }

    @Test
    public void splashRoutesByPolicyPermissionsAndFolderGrant() {
        // With nothing stored yet, the policy page opens first and is told its source is "Splash".
        Intent policy = nextStarted(splashAfterDelay());
        assertEquals(TermsAndPolicyActivity.class.getName(), className(policy));
        assertEquals("Splash", policy.getStringExtra(ConstPref.POLICY_INTENT));

        preference.addToPref_Boolean(ConstPref.PRIVACY_POLICY, true);
        assertEquals(PermissionActivity.class.getName(), className(nextStarted(splashAfterDelay())));

        // With permissions granted and WhatsApp installed but no folder grant, the route stops at
        // the folder access screen.
        grantPermissions();
        installWhatsApp();
        assertEquals(DirectoryAccessPermissionActivity.class.getName(), className(nextStarted(splashAfterDelay())));

        // "ScoopedPermission" is the flag the folder grant stores (see
        // folderGrantIsKeptAndOpensHome). With it set, the splash goes home and finishes.
        preference.addToPref_Boolean("ScoopedPermission", true);
        SplashScreenActivity splash = splashAfterDelay();
        assertEquals(HomeScreenActivity.class.getName(), className(nextStarted(splash)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutWhatsAppOffersTheStoreOrGoesHome() {
        preference.addToPref_Boolean(ConstPref.PRIVACY_POLICY, true);
        grantPermissions();
        SplashScreenActivity splash = splashAfterDelay();
        // Without WhatsApp installed, the splash stores "NoWhatsAppFound" under "NoWhatsApp" and
        // shows a dialog. Positive opens the store page and finishes the splash. Negative goes
        // home and sets NO_WHATSAPP_FOUND.
        assertEquals("NoWhatsAppFound", preference.getFromPref_String("NoWhatsApp"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), nextStarted(splash).getData());
        assertTrue(splash.isFinishing());

        // A new splash is needed because the first one finished after the positive choice.
        splash = splashAfterDelay();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HomeScreenActivity.class.getName(), className(nextStarted(splash)));
        assertTrue(Constant.NO_WHATSAPP_FOUND);
    }

    @Test
    public void splashLeftWithinTheDelayOpensNothing() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Back is pressed and the activity destroyed before the delay runs out, so when the
        // delayed step later runs, it must start nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void acceptingThePolicyStoresItAndOpensPermissions() {
        Intent intent = new Intent().putExtra(ConstPref.POLICY_INTENT, "Splash");
        TermsAndPolicyActivity terms = Robolectric.buildActivity(TermsAndPolicyActivity.class, intent).setup().get();
        View accept = terms.findViewById(R.id.btnAccept);
        // The "Splash" source shows the accept button, and the policy flag is still false until it
        // is clicked.
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertFalse(preference.getFromPref_Boolean(ConstPref.PRIVACY_POLICY));
        accept.performClick();
        // The flag is stored when accept is clicked, and the permission screen is started next.
        assertTrue(preference.getFromPref_Boolean(ConstPref.PRIVACY_POLICY));
        assertEquals(PermissionActivity.class.getName(), className(nextStarted(terms)));
    }

    @Test
    public void permissionsAreAskedThenTheFolderGrantFollowsOnce() {
        installWhatsApp();
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 100 with four permissions. The result calls below reuse that code and pass
        // a four-entry result array to match.
        assertEquals(100, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);

        grantPermissions();
        int granted = PackageManager.PERMISSION_GRANTED;
        // Clearing earlier starts means the next check sees only what the permission result
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        // The result arrives between pause and resume, as when the system dialog covers the
        // activity. The folder screen must start exactly once, and the null check shows that
        // resume did not start it a second time.
        controller.pause();
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{granted, granted, granted, granted});
        controller.resume();
        assertEquals(DirectoryAccessPermissionActivity.class.getName(), className(nextStarted(activity)));
        assertNull(nextStarted(activity));
    }

    @Test
    public void getActivityRoutesByFolderGrantAndWhatsApp() {
        // Only create runs, so no permission request is made and getActivity's routing can be
        // called on its own.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).create().get();
        activity.getActivity();
        // No WhatsApp installed: the negative choice in the dialog goes home and sets
        // NO_WHATSAPP_FOUND.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HomeScreenActivity.class.getName(), className(nextStarted(activity)));
        assertTrue(Constant.NO_WHATSAPP_FOUND);

        // Each later getActivity call adds one condition: with WhatsApp the folder screen opens,
        // and with the folder grant too, home opens.
        installWhatsApp();
        activity.getActivity();
        assertEquals(DirectoryAccessPermissionActivity.class.getName(), className(nextStarted(activity)));

        preference.addToPref_Boolean("ScoopedPermission", true);
        activity.getActivity();
        assertEquals(HomeScreenActivity.class.getName(), className(nextStarted(activity)));
    }

    /** The user denies in the system dialog; the system then wants a rationale or, denied for good, not. */
    private void deny(ActivityController<PermissionActivity> controller, boolean rationale) {
        PermissionActivity activity = controller.get();
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The rationale state is set for each requested permission before the result arrives, so
        // the activity sees that state while it handles the denial.
        for (String permission : permissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        int denied = PackageManager.PERMISSION_DENIED;
        controller.pause();
        activity.onRequestPermissionsResult(100, permissions, new int[]{denied, denied, denied, denied});
        controller.resume();
    }

    @Test
    public void aPermissionDeniedOnceIsAskedAgainAndDeniedForGoodOpensTheAppSettings() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Denied with a rationale: no dialog appears and a new request object is made, which means
        // the permissions are asked for again.
        deny(controller, true);
        assertNull(latestDialog());
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        // Denied with no rationale: a dialog appears, and its positive button opens this app's
        // details page in settings through a package: URI.
        deny(controller, false);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    @Test
    public void folderGrantIsKeptAndOpensHome() {
        DirectoryAccessPermissionActivity activity = Robolectric.buildActivity(DirectoryAccessPermissionActivity.class).setup().get();
        activity.findViewById(R.id.btnAllowAccess).performClick();
        Intent picker = nextStarted(activity);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker opens at the status folder: a document URI on the provider's authority whose
        // id is "primary:" followed by STATUS_PATH.
        assertEquals(DocumentsContract.buildDocumentUri(ExternalStorageDocumentsProvider.AUTHORITY, "primary:" + STATUS_PATH),
                picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));

        // Cancelling the picker keeps the screen open and stores no grant.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        assertFalse(preference.getFromPref_Boolean("ScoopedPermission"));

        Uri tree = ExternalStorageDocumentsProvider.treeUri(STATUS_PATH);
        // The result carries read and persistable flags. The activity then keeps the tree
        // permission, stores the URI string under "StatusUri", sets "ScoopedPermission", starts
        // home and finishes.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        assertEquals(tree.toString(), preference.getFromPref_String("StatusUri"));
        assertTrue(preference.getFromPref_Boolean("ScoopedPermission"));
        assertEquals(tree, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals(HomeScreenActivity.class.getName(), className(nextStarted(activity)));
        assertTrue(activity.isFinishing());
    }
}
