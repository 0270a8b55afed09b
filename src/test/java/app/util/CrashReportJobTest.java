/*
 * Checks that start-up installed Bugly's upgrade hooks and CrashHandler as the default
 * uncaught-exception handler. It then swaps the handler's next-in-line for a recording lambda. A
 * crash on a worker thread must land in Bugly's crash store without being passed on, while one on
 * the main thread is passed on. The original next handler is put back in finally.
 */
package app.util;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import app.upgrade.UpgradeStateLogger;

import com.cyvolio.photoview.LaunchActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Upgrade and crash report: Bugly and Beta set up at start; CrashHandler reports crashes off the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportJobTest {

    @Test
    public void crashOffTheMainThreadIsReportedOnTheMainThreadPassedOn() throws Exception {
        assertTrue(Beta.upgradeStateListener instanceof UpgradeStateLogger);
        assertTrue(Beta.canNotShowUpgradeActs.contains(LaunchActivity.class));
        CrashHandler handler = CrashHandler.getInstance();
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        Thread.UncaughtExceptionHandler previous = handler.defaultHandler;
        List<Throwable> passedOn = new ArrayList<>();
        handler.defaultHandler = (thread, ex) -> passedOn.add(ex);
        try {
            // nanoTime makes the message unique, so a crash stored by an earlier run cannot
            // satisfy the check.
            String message = "crash-" + System.nanoTime();
            Thread worker = new Thread(() -> {
                throw new IllegalStateException(message);
            }, "worker");
            worker.start();
            worker.join();
            // Looks for the report up to 300 times at 100 ms, about 30 seconds.
            for (int i = 0; i < 300 && !reportedToBugly(message); i++) {
                Thread.sleep(100);
            }
            assertTrue(reportedToBugly(message));
            assertTrue(passedOn.isEmpty());

            IllegalStateException onMain = new IllegalStateException("main");
            // Called directly with the main thread, which is the case the handler passes on.
            handler.uncaughtException(Looper.getMainLooper().getThread(), onMain);
            assertEquals(List.of(onMain), passedOn);
        } finally {
            handler.defaultHandler = previous;
        }
    }

    /** Bugly keeps each reported crash in its store (database photo_bugly_main_, table t_cr) until uploaded. */
    private static boolean reportedToBugly(String message) {
        File file = CrashReport.getContext().getDatabasePath("photo_bugly_main_");
        if (!file.isFile()) {
            return false;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT _dt FROM t_cr", null)) {
            while (c.moveToNext()) {
                // ISO-8859-1 maps every byte to one char, so an ASCII message stored as plain
                // bytes inside the blob is found by contains.
                if (new String(c.getBlob(0), StandardCharsets.ISO_8859_1).contains(message)) {
                    return true;
                }
            }
            return false;
        } catch (SQLiteException notYetMade) {
            return false;
        } finally {
            db.close();
        }
    }
}
