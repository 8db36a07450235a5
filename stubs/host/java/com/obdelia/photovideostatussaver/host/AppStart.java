/*
 * The start: runs the app under Robolectric as a phone would. The phone's storage stand-ins are
 * registered, the launcher activity is started, its delay is run, and each screen that it then
 * opens is started in turn, until one waits for the user. Not a test: the README's start command
 * runs it through main().
 */
package com.obdelia.photovideostatussaver.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Makes external storage one folder, as on a phone (Robolectric keeps the public folders apart
     * from it), and registers the folder picker's documents provider and the media store.
     * FileProvider keeps its roots for good, as a phone's storage stays put, so they are forgotten
     * when the storage moves.
     */
    public static void setUpStorage() {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.buildContentProvider(ExternalStorageDocumentsProvider.class).create(ExternalStorageDocumentsProvider.AUTHORITY);
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    @Test
    public void start() throws ClassNotFoundException {
        setUpStorage();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(screenClass, intent).setup().get();
            System.out.println("Screen: " + screenClass.getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            intent = shadowOf(screen).getNextStartedActivity();
        }
        if (intent != null) {
            System.out.println("Leaves the app: " + intent);
        } else if (screen != null) {
            System.out.println("Waits for the user on " + screen.getClass().getSimpleName());
        }
    }
}
