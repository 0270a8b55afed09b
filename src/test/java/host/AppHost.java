/*
 * Boots the app under Robolectric and follows each activity it starts. start registers the
 * folder-backed media provider before any activity exists, optionally writes returning-user state,
 * and builds the launcher activity. Each screen is settled by idle, which waits on the
 * TaskExecutor thread and on running loaders while advancing the main looper clock, and is then
 * dumped by print. The next activity comes from the intents the shadow application recorded, and
 * the loop stops when none is left.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import app.task.TaskExecutor;

import com.cyvolio.photoview.base.CustomApplication;

import host.mediastore.FolderMediaStoreProvider;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (the host's part, not a test): starts the app under Robolectric as a launcher would, the application
 * from the manifest and then the launcher activity, and prints each screen that comes up with the texts it shows.
 * -Dphotoview.media.dir=DIR gives the media-store stand-in its photos; -Dphotoview.returning=true starts as a returning
 * user (first-run guide done, privacy agreed, permissions granted).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        String dir = System.getProperty(FolderMediaStoreProvider.DIR_PROPERTY);
        if (dir != null) {
            FolderMediaStoreProvider.setMediaDir(new File(dir));
        }
        // The authority "media" is the one MediaStore content uris use, so the app's resolver
        // queries reach the folder scan.
        Robolectric.buildContentProvider(FolderMediaStoreProvider.class).create("media");
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; if it is
        // unset the app starts as a first-time user.
        if (Boolean.getBoolean("photoview.returning")) {
            // commit writes synchronously, so these flags are in place before the launcher
            // activity is created.
            app.getSharedPreferences("global_preference", 0).edit()
                    .putBoolean("first_guide_showed", true).putBoolean("guide_agree_privacy", true).commit();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            CustomApplication.initServices();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(launcherClass(intent), intent).setup().get();
        while (activity != null) {
            idle(activity);
            print(activity);
            // Takes and removes the oldest intent started since the last call; if a screen started
            // several, the rest are taken in later rounds.
            Intent next = shadowOf(app).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(launcherClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper on for 5 s of clock time; at each step it also waits (real time) for the app's background thread
     * (TaskExecutor) and for the activity's loaders (the media-store queries run on a thread of their own).
     */
    private static void idle(Activity activity) {
        // 50 rounds of 100 ms of looper time make the 5 s; the real waits inside a round do not
        // advance that clock.
        for (int i = 0; i < 50; i++) {
            try {
                TaskExecutor.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
                // Polls up to 1000 times 10 ms, about 10 s of real time, idling the main looper
                // each step so that loader results delivered there are handled and
                // hasRunningLoaders can turn false.
                for (int w = 0; w < 1000 && activity instanceof FragmentActivity
                        && LoaderManager.getInstance((FragmentActivity) activity).hasRunningLoaders(); w++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Advances the paused looper's clock by 100 ms and runs every message that falls due,
            // delayed posts included.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(activity.getWindow().getDecorView(), "   ");
    }

    private static void printTexts(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(indent + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the dump is a flat list in child order.
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
