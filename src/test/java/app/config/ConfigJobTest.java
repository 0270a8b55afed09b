/*
 * Runs the app's remote config flow against a local ConfigServer that serves a temp file, with the
 * config URL passed through a system property. The class setup points the property at the server
 * and drops the GlobalConfig singleton. Each test first waits for the load the app's own start
 * began, then inspects the cached GlobalConfigure.json and what its readers report. Afterwards the
 * served file is restored and the singleton dropped again, so the next start builds a fresh one.
 */
package app.config;

import static org.junit.Assert.*;

import app.config2.FileUtils;
import app.net.RequestQueueProvider;
import app.photo.operate.OperateData;
import app.photo.recyclebin.DeleteQuotaManager;
import app.task.TaskExecutor;

import com.android.volley.RequestQueue;
import com.cyvolio.photoview.TestSupport;
import com.cyvolio.photoview.base.StartupTask;

import host.remoteconfig.ConfigServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote config: fetched at start from the stand-in server, cached in GlobalConfigure.json, read by its users. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobTest {
    /**
     * The reply every test starts from; its praise_dialog_slide_up_num of 7 is what the first test
     * reads back as the praise threshold.
     */
    private static final String SERVED = "{\"result\":\"ok\",\"values\":{"
            + "\"base_config\":{\"recycle_bin_share_to_we_chat\":true,\"praise_dialog_open\":true,"
            + "\"praise_dialog_slide_up_num\":7,\"recycle_bin_share_to_we_chat_url\":\"https://cdn.example/share.png\","
            + "\"slide_up_guide_open\":false},"
            + "\"operate_activity\":{\"main_operate\":{\"title\":\"Sale\",\"url\":\"https://op.example/\","
            + "\"icon\":\"\",\"config_open\":true}}}}";
    /**
     * An older cached reply with threshold 5, used to show that a failed fetch leaves the cache in
     * place.
     */
    private static final String CACHED = "{\"result\":\"ok\",\"values\":{\"base_config\":"
            + "{\"praise_dialog_open\":true,\"praise_dialog_slide_up_num\":5}}}";

    private static File served;
    private static ConfigServer server;
    private static String urlBefore;

    @BeforeClass
    public static void startServer() throws Exception {
        served = File.createTempFile("remote_config", ".json");
        serve(SERVED);
        // The test never fixes the address; it reads it back through getUrl.
        server = ConfigServer.start(served, 0);
        // GlobalConfig reads the URL once, when the singleton is made: set it before any app starts.
        urlBefore = System.getProperty("photoview.config.url");
        System.setProperty("photoview.config.url", server.getUrl());
        GlobalConfig.instance = null;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Restores the property exactly as found, clearing it when it was unset, so later test
        // classes see no leftover URL.
        if (urlBefore == null) {
            System.clearProperty("photoview.config.url");
        } else {
            System.setProperty("photoview.config.url", urlBefore);
        }
        GlobalConfig.instance = null;
    }

    /** Waits for the load the app's start began (CustomApplication -> StartupTask). */
    @Before
    public void awaitStartLoad() throws Exception {
        // Polls up to 200 times at 50 ms, about ten seconds, until the cache file exists and a
        // config is loaded. It does not fail on timeout and leaves that to the test's assertions.
        for (int i = 0; i < 200 && !(cacheFile().isFile() && GlobalConfig.getInstance().getConfig() != null); i++) {
            TestSupport.drainTasks();
            Thread.sleep(50);
        }
    }

    /** Each test's app start makes a new GlobalConfig (its cached getters keep their first answer). */
    @After
    public void reset() throws Exception {
        // Rewritten because one test deletes the served file and another replaces its contents.
        serve(SERVED);
        GlobalConfig.instance = null;
    }

    @Test
    public void startFetchesTheConfigCachesItAndItsReadersSeeIt() throws Exception {
        // The start's fetch asked for the config path with version code 6 and a peer-id parameter.
        assertTrue(server.getLastRequestUri().startsWith(ConfigServer.CONFIG_PATH + "?version-code=6&peer-id="));
        assertEquals(SERVED, read(cacheFile()));
        assertEquals(7, DeleteQuotaManager.getPraiseThreshold());
        assertTrue(DeleteQuotaManager.getInstance().isFeatureEnabled());
        assertEquals("https://cdn.example/share.png",
                GlobalConfig.getInstance().baseConfig.getRecycleBinShareToWeChatUrl());
        assertFalse(GlobalConfig.getInstance().baseConfig.isSlideUpGuideOpen());
        OperateData operate = GlobalConfig.getInstance().operateActivityConfig.getMainOperate();
        assertEquals("Sale", operate.title);
        assertEquals("https://op.example/", operate.url);
        assertTrue(operate.configOpen);
    }

    @Test
    public void fetchErrorKeepsTheCachedConfig() throws Exception {
        Files.write(cacheFile().toPath(), CACHED.getBytes(StandardCharsets.UTF_8));
        assertTrue(served.delete()); // the server answers 404
        load();
        // The 5 comes from the cached file, not the missing reply, and the cache is not
        // overwritten.
        assertEquals(5, DeleteQuotaManager.getPraiseThreshold());
        assertTrue(GlobalConfig.getInstance().baseConfig.isPraiseDialogOpen());
        assertEquals(CACHED, read(cacheFile()));
    }

    @Test
    public void replyIsParsedIntoItsSectionsWithDefaults() throws Exception {
        // Only base_config with one flag, and result in upper case: the reply is still taken in.
        serve("{\"result\":\"OK\",\"values\":{\"base_config\":{\"praise_dialog_open\":true}}}");
        load();
        GlobalConfig config = GlobalConfig.getInstance();
        assertTrue(config.baseConfig.isPraiseDialogOpen());
        // With praise_dialog_slide_up_num absent the threshold falls back to 200, and with no
        // operate_activity section the main operate entry is null.
        assertEquals(200, DeleteQuotaManager.getPraiseThreshold());
        assertFalse(DeleteQuotaManager.getInstance().isFeatureEnabled());
        assertNull(config.operateActivityConfig.getMainOperate());
    }

    /** A new start's load (StartupTask on the task thread), returning when the fetch has been handled. */
    private static void load() throws Exception {
        GlobalConfig.instance = null;
        CountDownLatch done = new CountDownLatch(1);
        // Registered before the task runs so a fast finish cannot be missed, and removed in
        // finally so listeners do not pile up across loads.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                done.countDown();
            }
        };
        RequestQueue queue = RequestQueueProvider.getLegacyRequestQueue();
        queue.addRequestEventListener(listener);
        try {
            TaskExecutor.execute(new StartupTask(RuntimeEnvironment.getApplication()));
            // Fails if no request finishes within 10 seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            queue.removeRequestEventListener(listener);
        }
        // Lets the tasks that handle the reply finish before the caller reads the config.
        TestSupport.drainTasks();
    }

    private static void serve(String json) throws Exception {
        Files.write(served.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static File cacheFile() {
        return new File(FileUtils.resolvePath("GlobalConfigure.json"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
