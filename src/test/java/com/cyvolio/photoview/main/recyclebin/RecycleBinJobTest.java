/*
 * Drives the recycle bin end to end under Robolectric. A test creates photos, builds MainActivity
 * and uses slides to move photos into the bin. It then opens the bin view through its icon and
 * works it by clicking buttons and confirming dialogs. The bin, the global config and the quota
 * counters are singletons, so every test starts and ends with them cleared. Otherwise counts and
 * config would carry over between tests. One test reloads the stored bin after a restart, one
 * checks that a stored row keeps every field, and one walks the daily delete quota through its
 * share dialog.
 */
package com.cyvolio.photoview.main.recyclebin;

import static com.cyvolio.photoview.main.DeleteUndoJobTest.dbItems;
import static com.cyvolio.photoview.main.DeleteUndoJobTest.names;
import static com.cyvolio.photoview.main.DeleteUndoJobTest.slide;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.GlobalConfig;
import app.database.DatabaseHolder;
import app.photo.recyclebin.DeleteQuotaManager;
import app.photo.recyclebin.RecycleBinManager;
import app.photo.recyclebin.RecycleItem;
import app.share.ShareWeChatDialog;
import app.util.SizeUtils;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.TestSupport;
import com.cyvolio.photoview.main.MainActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The recycle bin: list, select, restore, delete for good, persistence, the daily delete quota and its share dialog. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinJobTest {

    /**
     * The reset runs both before and after each test, so neither this test nor any later test
     * class sees bin items, parsed config or quota counts left behind.
     */
    @Before
    @After
    public void resetSingletons() {
        TestSupport.resetBin();
        // Clearing the config instance drops any config a test parsed, such as the share flag that
        // the quota test turns on.
        GlobalConfig.instance = null;
        // The quota instance itself is kept, but all five of its counters are zeroed by hand so
        // each test starts with no deletes and no shares recorded.
        DeleteQuotaManager q = DeleteQuotaManager.getInstance();
        q.shareCount = 0;
        q.lastShareTime = 0;
        q.todayDeleteCount = 0;
        q.todayDeleteNum = 0;
        q.lastDeleteTime = 0;
    }

    /**
     * Builds and sets up MainActivity, then waits for its loaders and an extra idle so the image
     * list and the bin badge are filled before a test reads them.
     */
    static ActivityController<MainActivity> start() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.awaitLoaders(c.get());
        TestSupport.idle(1000);
        return c;
    }

    /**
     * The bin is opened by clicking its icon, taking the same path as a user tap; the idle after
     * it gives the view time to show and bind its list.
     */
    static RecycleBinView open(MainActivity a) {
        a.findViewById(R.id.recycle_bin_icon).performClick();
        TestSupport.idle(500);
        return a.getRecycleBinView();
    }

    /**
     * Reads the title of the bin's own confirm dialog held in dialogView; that title carries the
     * number of photos the action will apply to.
     */
    static String dialogTitle(RecycleBinView v) {
        return ((TextView) v.dialogView.findViewById(R.id.dlg_title)).getText().toString();
    }

    /**
     * Clicking confirm runs the restore or delete; the longer idle lets the file and database work
     * finish before the caller checks files, lists and rows.
     */
    static void confirm(RecycleBinView v) {
        v.dialogView.findViewById(R.id.dlg_confirm_btn).performClick();
        TestSupport.idle(1000);
    }

    /**
     * Toasts in this app use a custom layout, so the text is read from its xl_toast_txt child
     * rather than from the toast itself.
     */
    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.xl_toast_txt)).getText().toString();
    }

    @Test
    public void binListsSelectsRestoresAndDeletesForGood() throws Exception {
        File dir = TestSupport.photos("a.jpg", "b.jpg", "c.jpg", "d.jpg");
        TestSupport.returningUser();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The view is looked up right after setup and before the loaders are awaited, while
        // recycleItems is still null.
        RecycleBinView unloaded = c.get().findViewById(R.id.recycle_bin_root_view);
        assertNull(unloaded.recycleItems);
        unloaded.deleteAllButton.performClick(); // before the bin is loaded: no dialog, no crash
        TestSupport.awaitLoaders(c.get());
        TestSupport.idle(1000);
        MainActivity a = c.get();
        // Each slide sends the shown photo to the bin: after two, a.jpg and b.jpg are binned and
        // c.jpg, d.jpg stay in the main list.
        slide(a, 0.5f);
        TestSupport.idle(1000);
        slide(a, 0.5f);
        TestSupport.idle(1000);

        RecycleBinView v = open(a);
        assertEquals(View.VISIBLE, v.getVisibility());
        // One child for each binned photo.
        assertEquals(2, v.recyclerView.getChildCount());
        // The subtitle gives the count and the summed size of the binned files; here that is 2 and
        // the length of a.jpg plus that of b.jpg, passed through SizeUtils.formatSize with 0.
        long size = new File(dir, "a.jpg").length() + new File(dir, "b.jpg").length();
        assertEquals(a.getString(R.string.recycle_sub_title, 2, SizeUtils.formatSize(size, 0)), v.subTitleView.getText().toString());
        // The second column keeps its spacing when measured again alone.
        RecyclerView.ItemDecoration grid = v.recyclerView.getItemDecorationAt(0);
        // once is reused for both children, so the second call starts from what the first wrote,
        // while again starts empty; equal results show the offsets for column two do not depend on
        // what the rect held before.
        Rect once = new Rect(), again = new Rect();
        grid.getItemOffsets(once, v.recyclerView.getChildAt(0), v.recyclerView, new RecyclerView.State());
        grid.getItemOffsets(once, v.recyclerView.getChildAt(1), v.recyclerView, new RecyclerView.State());
        grid.getItemOffsets(again, v.recyclerView.getChildAt(1), v.recyclerView, new RecyclerView.State());
        assertEquals(once, again);

        // The newest (b) comes first; selecting it makes the buttons speak of one photo.
        v.recyclerView.getChildAt(0).performClick();
        // With one item selected, both buttons switch to wording for the selection, and the delete
        // label carries the count 1.
        assertTrue(v.deleteAllButton.getText().toString().contains("1张"));
        assertEquals(a.getString(R.string.recover_selected_photo), v.recoverAllButton.getText().toString());
        v.recoverAllButton.performClick();
        assertEquals(a.getString(R.string.confirm_recover_photos, 1), dialogTitle(v));
        // Restoring b.jpg puts it back ahead of c and d and leaves only a.jpg in the bin, so the
        // main screen badge reads 1.
        confirm(v);
        assertEquals("[b.jpg, c.jpg, d.jpg]", names(a.getImageList()));
        assertEquals(1, v.recycleItems.size());
        assertEquals("1", a.getRecycledPhotoNumView().getText().toString());

        // Nothing selected: the whole bin (a) is deleted for good.
        v.deleteAllButton.performClick();
        // With nothing selected, the dialog counts the whole bin, which now holds only a.jpg.
        assertEquals(a.getString(R.string.confirm_delete_photos, 1), dialogTitle(v));
        confirm(v);
        // Deleting for good removes the file from disk, while the restored b.jpg stays.
        assertFalse(new File(dir, "a.jpg").exists());
        assertTrue(new File(dir, "b.jpg").exists());
        // The ding is checked through the SoundPool shadow and is played once the delete has gone
        // through.
        assertTrue(shadowOf(v.soundPool).wasResourcePlayed(R.raw.ding));
        assertTrue(v.recycleItems.isEmpty());
        // An empty bin hides the badge on the main screen rather than showing 0.
        assertEquals(View.GONE, a.getRecycledPhotoNumView().getVisibility());
        // The database rows are removed as well, so a restart would not bring a.jpg back.
        assertTrue(dbItems().isEmpty());

        a.onBackPressed();
        TestSupport.idle(500);
        assertNotEquals(View.VISIBLE, v.getVisibility());
        // Delivering an intent with main_key_action 1 to the running activity reopens the bin view
        // that back had closed.
        c.newIntent(new Intent().putExtra("main_key_action", 1));
        TestSupport.idle(500);
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    @Test
    public void binSurvivesRestartNewestFirstAndDropsItemsWhoseFileIsGone() throws Exception {
        File dir = TestSupport.photos("a.jpg", "b.jpg", "c.jpg", "d.jpg");
        TestSupport.returningUser();
        ActivityController<MainActivity> c = start();
        // Three slides bin a.jpg, b.jpg and c.jpg, leaving only d.jpg in the main list.
        slide(c.get(), 0.5f);
        TestSupport.idle(1000);
        slide(c.get(), 0.5f);
        TestSupport.idle(1000);
        slide(c.get(), 0.5f);
        TestSupport.idle(1000);
        // Draining tasks lets the bin rows be written before the activity is torn down.
        TestSupport.drainTasks();
        c.pause().stop().destroy();
        // b.jpg is removed from disk while it sits in the bin; the next start must drop its entry.
        assertTrue(new File(dir, "b.jpg").delete());

        // Clearing the in-memory items and the database holder makes the next start rebuild the
        // bin from stored rows rather than reuse what is in memory.
        RecycleBinManager.getInstance().items = null;
        DatabaseHolder.instance = null;
        MainActivity a = start().get();
        assertEquals("[d.jpg]", names(a.getImageList()));
        List<RecycleItem> bin = RecycleBinManager.getInstance().getItems();
        // Two of the three entries come back: b.jpg is dropped because its file is gone, and the
        // rest are ordered newest first, so c.jpg comes before a.jpg.
        assertEquals(2, bin.size());
        assertEquals("c.jpg", bin.get(0).getTitle());
        assertEquals("a.jpg", bin.get(1).getTitle());
        assertEquals("2", a.getRecycledPhotoNumView().getText().toString());
        // The dropped entry's row is deleted too, leaving two rows in the database.
        assertEquals(2, dbItems().size());

        // Nothing selected: the dialog counts the whole bin and all go back at their places.
        RecycleBinView v = open(a);
        v.recoverAllButton.performClick();
        assertEquals(a.getString(R.string.confirm_recover_photos, 2), dialogTitle(v));
        confirm(v);
        // Restored photos return to their places in the list: a before c before d.
        assertEquals("[a.jpg, c.jpg, d.jpg]", names(a.getImageList()));
        assertTrue(RecycleBinManager.getInstance().getItems().isEmpty());
        assertTrue(dbItems().isEmpty());
    }

    @Test
    public void daoKeepsEveryStoredField() {
        RecycleItem item = new RecycleItem("t.jpg", "/p/t.jpg", 123, "/p/thumb.jpg", "image/png", 5000L, 4000L, 2, 5000L);
        // dateTaken is not a constructor argument, so setting it here checks that a field assigned
        // later is stored as well.
        item.dateTaken = 3000L;
        DatabaseHolder.getInstance().getDaoSession().getRecycleItemDao().insert(item);
        // Dropping the holder makes the load go through a new session, and assertNotSame confirms
        // the object read back is not the one inserted.
        DatabaseHolder.instance = null;
        RecycleItem back = DatabaseHolder.getInstance().getDaoSession().getRecycleItemDao().loadAll().get(0);
        assertNotSame(item, back);
        assertEquals("t.jpg", back.getTitle());
        assertEquals("/p/t.jpg", back.getPath());
        assertEquals(123, back.getSize());
        assertEquals("/p/thumb.jpg", back.getThumbnailPath());
        assertEquals("image/png", back.getMimeType());
        assertEquals(5000L, back.getDeleteTime());
        assertEquals(4000L, back.getModifyTime());
        assertEquals(2, back.getType());
        assertEquals(5000L, back.getId());
        assertEquals(3000L, back.getDateTaken());
    }

    @Test
    public void dailyQuotaOpensShareDialogAndAShareLiftsIt() throws Exception {
        DeleteQuotaManager q = DeleteQuotaManager.getInstance();
        // canDelete returns true when the count would pass what is left today; with no config
        // parsed, even 100000 does not, so nothing is limited.
        assertFalse(q.canDelete(100000)); // feature off: no limit
        GlobalConfig.instance = null;
        // The parsed config turns the share flag on, which shows the bin's share button and makes
        // the quota apply.
        GlobalConfig.getInstance().parseResponse(false,
                "{\"result\":\"ok\",\"values\":{\"base_config\":{\"recycle_bin_share_to_we_chat\":true}}}");
        TestSupport.photos("a.jpg", "b.jpg");
        TestSupport.returningUser();
        MainActivity a = start().get();
        slide(a, 0.5f);
        TestSupport.idle(1000);
        RecycleBinView v = open(a);
        assertEquals(View.VISIBLE, v.shareButton.getVisibility());

        // With 200 deletes recorded, the one binned photo passes today's allowance, so delete-all
        // opens the share dialog instead of the bin's confirm dialog.
        q.recordDelete(200);
        v.deleteAllButton.performClick();
        assertFalse(v.isDialogShowing());
        ShareWeChatDialog share = (ShareWeChatDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());

        // WeChat missing, then no network: a toast each, no share.
        share.findViewById(R.id.share_btn).performClick();
        assertEquals(a.getString(R.string.we_chat_not_install), lastToast());
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package installed under that name passes the install check, so the next click reaches
        // the network check.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        share.findViewById(R.id.share_btn).performClick();
        assertEquals("无网络连接", lastToast());
        // With both, the share goes to the share SDK stand-in, which cannot reach WeChat: no share is counted.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        share.findViewById(R.id.share_btn).performClick();
        // The inner progress dialog shows while the share is tried and closes after a short idle;
        // a share that does not complete leaves the count at 0.
        assertTrue(share.dialog.isShowing());
        TestSupport.idle(300);
        assertFalse(share.dialog.isShowing());
        assertEquals(0, q.getShareCount());

        // A share success adds 100 to today's 200.
        share.onShareSuccess(null);
        // One success adds 100: with 200 used and 100 left, a count of 100 still fits and 101
        // passes the limit.
        assertFalse(q.canDelete(100));
        assertTrue(q.canDelete(101));
        // The share button stays unselected while shares remain to be made.
        assertFalse(v.shareButton.isSelected());
        // The one binned photo now fits within the allowance, so delete-all shows the normal
        // confirm dialog.
        v.deleteAllButton.performClick();
        assertTrue(v.isDialogShowing());
        assertEquals(a.getString(R.string.confirm_delete_photos, 1), dialogTitle(v));

        // Three shares: no limit left, and the bin's share button shows it.
        share.onShareSuccess(null);
        // After three successes in total, the button turns selected and even 100000 no longer
        // passes, so no limit is left.
        share.onShareSuccess(null);
        assertTrue(v.shareButton.isSelected());
        assertFalse(q.canDelete(100000));
    }
}
