/*
 * Sets up Robolectric tests of the photo viewer by writing small JPEG folders that the media-store
 * provider serves, marking the app as already set up, and running queued work until it settles.
 * `photos` and `returningUser` run before an activity starts, and `resetBin` runs before each
 * test. `idle`, `awaitLoaders` and `drainTasks` step the paused main looper and the background
 * task executor together. Loader results and task results each post to the other side, so both
 * have to be drained.
 */
package com.cyvolio.photoview;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import app.database.DatabaseHolder;
import app.photo.recyclebin.RecycleBinManager;
import app.task.TaskExecutor;
import host.mediastore.FolderMediaStoreProvider;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Shared test set-up: photos served by the media-store stand-in, a returning user, and waiting for the app's threads. */
public final class TestSupport {
    /**
     * One day in milliseconds (86,400,000), used to space the test photos' modification times
     * apart.
     */
    public static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * A fixed epoch-millisecond time given to the first photo; later photos are one `DAY` older
     * each, so tests can compute every expected date.
     */
    public static final long NEWEST = 1_700_000_000_000L;

    private TestSupport() {
    }

    /** A folder of JPEG files named as given, the first the newest (one day apart), served as the device's photos. */
    public static File photos(String... names) throws IOException {
        // Each call gets a new temporary directory, so files from an earlier test never appear. An
        // empty name list gives an empty folder.
        File dir = Files.createTempDirectory("photos").toFile();
        for (int i = 0; i < names.length; i++) {
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            // Colours the top-left pixel with a hue spread evenly by index, so every file has
            // different content. For 8 names, index 2 gets hue 0.25.
            image.setRGB(0, 0, Color.HSBtoRGB(i / (float) names.length, 1f, 1f));
            File file = new File(dir, names[i]);
            ImageIO.write(image, "jpg", file);
            // With i = 1 the file is `NEWEST - DAY`, so the order of the names is the newest-first
            // order the app should show.
            file.setLastModified(NEWEST - i * DAY);
        }
        FolderMediaStoreProvider.setMediaDir(dir);
        // The provider must learn its folder before it is created and registered under the "media"
        // authority, so these two lines keep their order.
        Robolectric.buildContentProvider(FolderMediaStoreProvider.class).create("media");
        return dir;
    }

    /** First-run guide done, privacy agreed and permissions granted, as a returning user. */
    public static void returningUser() {
        Application app = RuntimeEnvironment.getApplication();
        // `commit` writes synchronously, so the flags are in place before an activity built later
        // reads them.
        app.getSharedPreferences("global_preference", 0).edit()
                .putBoolean("first_guide_showed", true).putBoolean("guide_agree_privacy", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The bin singletons outlive a test method; a fresh DatabaseHolder opens this test's database. */
    public static void resetBin() {
        RecycleBinManager.getInstance().items = null;
        RecycleBinManager.getInstance().itemsByKey = null;
        DatabaseHolder.instance = null;
    }

    /** Lets the main looper and the background task thread run until both are quiet (time moves on by ms). */
    public static void idle(long ms) {
        // Each pass runs queued tasks, then moves the clock 100 ms. `ms` = 0 gives one pass; `ms`
        // = 1000 gives 11 passes (1,100 ms) before the final drain.
        for (long t = 0; t <= ms; t += 100) {
            drainTasks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        drainTasks();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits (real time, up to 10 s) until the activity's media-store loaders (ids 0 and 1), which query on a thread of their
     * own, have delivered and been destroyed by their callbacks; then idles as idle(0). After a second the clock moves on
     * a frame at a time.
     */
    public static void awaitLoaders(FragmentActivity activity) throws InterruptedException {
        LoaderManager loaders = LoaderManager.getInstance(activity);
        // At most 1000 rounds of 10 ms sleep, about 10 s of real time. The first 100 rounds (about
        // 1 s) leave the clock alone.
        for (int i = 0; loaders.getLoader(0) != null || loaders.getLoader(1) != null; i++) {
            if (i == 1000) {
                throw new IllegalStateException("the media-store loaders did not finish");
            }
            Thread.sleep(10);
            if (i < 100) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                // A frame held by a paused choreographer keeps its sync barrier, which blocks the loaders' results
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            }
        }
        idle(0);
    }

    /**
     * Submits an empty task and waits up to 10 s for it, so the call returns only after the tasks
     * queued ahead of it have run. A timeout, an interrupt or a failure is rethrown unchecked,
     * which fails the test.
     */
    public static void drainTasks() {
        try {
            TaskExecutor.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
