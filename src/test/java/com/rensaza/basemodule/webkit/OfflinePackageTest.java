/*
 * Starts the app from its splash screen with a backend whose home tab is the package app PKG, and
 * checks how the tab installs and loads its offline files. The backend's app list, set by list(),
 * names the latest version and a zip URL; the wrapped dispatcher serves that zip from the zip
 * field and counts the requests. The tab is expected to download and unzip the package when no
 * version is stored or a newer one is listed. It then records the version and loads the local
 * index.html with the app's extraStr as its query. On each failure it is expected to show an error
 * code, with a retry.
 */
package com.rensaza.basemodule.webkit;

import static com.rensaza.g.AppTestSupport.follow;
import static com.rensaza.g.AppTestSupport.putPref;
import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.common.activity.BaseGatewayFragment;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.PageShadow;
import com.rensaza.g.module.login.ui.SplashActivity;
import com.rensaza.g.module.main.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A package tab (appType 1, gframework://PKG/...) opened from the app's start, its zip served by the backend. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class OfflinePackageTest {
    /**
     * Backend replies, keyed by request path. Tests change entries between starts while the
     * server's dispatcher reads them, hence a concurrent map.
     */
    private final Map<String, String> data = new ConcurrentHashMap<>();
    /**
     * Number of .zip requests served, which shows whether the tab downloaded.
     */
    private final AtomicInteger zipRequests = new AtomicInteger();
    /** The package zip the backend serves; null answers 503. */
    private volatile byte[] zip;
    private MockWebServer server;

    @Before
    public void backend() throws IOException {
        data.put("/config/app-*", "{\"appTabBar\":{},\"appMandatoryLogin\":0,\"appSysGuide\":{\"state\":0},\"appUpgradeStyle\":{\"checkUpdate\":0},"
                + "\"appHomeModule\":{\"pact\":\"gframework\",\"appId\":\"PKG\",\"para\":\"\"}}");
        data.put("/app/navigation", "[{\"appId\":\"PKG\",\"appType\":1,\"appUrl\":\"gframework://PKG/index.html\",\"name\":\"应用\"}]");
        data.put("/app/device", "null");
        server = AppTestSupport.backend(data);
        Dispatcher api = server.getDispatcher();
        // Wraps the backend's own dispatcher. Requests ending in .zip are answered from the zip
        // field; every other request goes to the original dispatcher.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (!request.getPath().endsWith(".zip")) {
                    return api.dispatch(request);
                }
                zipRequests.incrementAndGet();
                return zip == null ? new MockResponse().setResponseCode(503) : new MockResponse().setBody(new Buffer().write(zip));
            }
        });
        putPref("agent_id", "A1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void firstOpenDownloadsUnzipsAndLoadsTheEntryPageAndKeepsTheVersion() throws IOException {
        list("1.0");
        zip = zip("v1");
        open();
        // The loaded URL is the unzipped entry page as a file URL, with extraStr a=1 as its query.
        assertEquals("file://" + entry() + "?a=1", loadedPage());
        assertEquals("v1", read(entry()));
        // Once installed, the listed version is stored under the appId's key.
        assertEquals("1.0", SPManagerDefault.getInstance().getString("PKG_webpackage_version", ""));
    }

    @Test
    public void laterStartLoadsTheLocalFilesAndDownloadsOnlyANewerVersion() throws IOException {
        // Simulates an earlier install: version 1.0 recorded and v1 already on disk.
        putPref("PKG_webpackage_version", "1.0");
        new File(entry()).getParentFile().mkdirs();
        Files.write(new File(entry()).toPath(), "v1".getBytes(StandardCharsets.UTF_8));
        list("1.0");
        zip = zip("v2");
        open();
        assertEquals("file://" + entry() + "?a=1", loadedPage());
        // The listed version equals the stored one, so no zip is fetched even though one is
        // served.
        assertEquals(0, zipRequests.get());

        // Listing 2.0 on the next start triggers exactly one download, which replaces the file
        // with v2.
        list("2.0");
        open();
        assertEquals("file://" + entry() + "?a=1", loadedPage());
        assertEquals(1, zipRequests.get());
        assertEquals("v2", read(entry()));
    }

    @Test
    public void unlistedAppAndFailedDownloadShowTheirErrorAndRetryTriesAgain() throws IOException {
        // The app list holds only HOME, so the tab's app PKG is not found and the tab shows error
        // 10006.
        data.put("/app/application", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\"}]");
        BaseGatewayFragment tab = open();
        TextView title = tab.getView().findViewById(R.id.install_title);
        runUntil(() -> title.getText().toString().equals("获取配置失败，错误码：10006"), 10000);

        // PKG is now listed, but zip is still null, so the download gets 503 and that code is
        // shown.
        list("1.0");
        // Clicking the error layout retries the whole load.
        tab.getView().findViewById(R.id.layout).performClick();
        runUntil(() -> title.getText().toString().equals("下载失败，错误码：503"), 10000);

        zip = zip("v1", "OTHER"); // not zipped with the appId: it does not unzip
        tab.getView().findViewById(R.id.layout).performClick();
        runUntil(() -> title.getText().toString().equals("安装失败，错误码：10003"), 10000);

        zip = zip("v1");
        tab.getView().findViewById(R.id.layout).performClick();
        // A correct zip on the third retry installs and loads the page.
        assertEquals("file://" + entry() + "?a=1", loadedPage());
    }

    private void list(String version) {
        data.put("/app/application", "[{\"appId\":\"PKG\",\"appType\":1,\"appUrl\":\"gframework://PKG/index.html\",\"extraStr\":\"a=1\","
                + "\"latestVersionInfo\":{\"version\":\"" + version + "\",\"downloadUrl\":\"http://127.0.0.1:44480/pkg/PKG.zip\"}}]");
    }

    /** The package zip as the backend builds it: top folder PKG/, encrypted with the appId. */
    private static byte[] zip(String page) throws IOException {
        return zip(page, "PKG");
    }

    private static byte[] zip(String page, String password) throws IOException {
        // The folder goes into the zip as PKG/, with each file AES-encrypted under the given
        // password.
        File dir = Files.createTempDirectory("pkg").toFile();
        File app = new File(dir, "PKG");
        app.mkdir();
        Files.write(new File(app, "index.html").toPath(), page.getBytes(StandardCharsets.UTF_8));
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        File file = new File(dir, "PKG.zip");
        new ZipFile(file, password.toCharArray()).addFolder(app, parameters);
        return Files.readAllBytes(file.toPath());
    }

    /** Starts the app from its splash screen and returns the package tab. */
    private BaseGatewayFragment open() {
        // Clears URLs recorded by earlier starts, so loadedPage finds only this start's load.
        PageShadow.LOADED.clear();
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 10000);
        BaseGatewayFragment[] tab = new BaseGatewayFragment[1];
        // The tab appears in main_fragment once the main screen has set it up.
        runUntil(() -> (tab[0] = (BaseGatewayFragment) main.getSupportFragmentManager()
                .findFragmentById(com.rensaza.g.R.id.main_fragment)) != null, 10000);
        return tab[0];
    }

    private static String loadedPage() {
        // Waits for the first file: URL, skipping any other URLs the shadow recorded.
        runUntil(() -> PageShadow.LOADED.stream().anyMatch(url -> url.startsWith("file:")), 10000);
        return PageShadow.LOADED.stream().filter(url -> url.startsWith("file:")).findFirst().get();
    }

    private static String entry() {
        // Where the package is expected to be unzipped: the webview cache directory plus the appId
        // folder.
        return WebKitFileUtils.getWebviewCacheFileDir(RuntimeEnvironment.getApplication()) + "/PKG/index.html";
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
