package br.com.ellarex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.webkit.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Server for the latest update check; it stays null in tests that never call checkForUpdate,
     * so stopUpdateServer skips it.
     */
    private HttpServer server;
    private MainActivity activity;

    @After
    public void stopUpdateServer() {
        // Clearing the property means a later start() does not get the URL of a server that is
        // already stopped.
        System.clearProperty("app.update.url");
        if (server != null) server.stop(0);
    }

    private static MainActivity start() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120.0.0";
        // This is registered before the activity is built, so the WebView set up during its start
        // finds a current WebView package.
        ShadowWebView.setCurrentWebViewPackage(webView);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startLoadsTheWebAppFromTheBridgesLocalServer() throws Exception {
        WebView webView = start().findViewById(com.getcapacitor.android.R.id.webview);
        assertEquals("https://localhost", shadowOf(webView).getLastLoadedUrl());
        // A hand-built main-frame GET for the root page, because the test calls the WebView client
        // directly instead of loading over the network.
        WebResourceRequest page = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://localhost/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // Reading the response body shows that the client serves the page itself.
        assertTrue(new String(shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, page)
                .getData().readAllBytes()).contains("<title>Poke Maker</title>"));
    }

    @Test
    public void startKeepsTheScreenOn() {
        assertTrue((start().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void startHidesTheSystemBarsAndHidesThemAgainWhenFocusReturns() {
        activity = start();
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        // A mask of both bar types; the assertions below test only these bits.
        int bars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        assertFalse(activity.getWindow().decorFitsSystemWindows());
        assertEquals(0, controller.getRequestedVisibleTypes() & bars);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.getSystemBarsBehavior());

        controller.show(bars);
        // Losing focus leaves the bars visible as shown; only regaining focus below hides them
        // again.
        activity.onWindowFocusChanged(false);
        assertEquals(bars, controller.getRequestedVisibleTypes() & bars);
        activity.onWindowFocusChanged(true);
        assertEquals(0, controller.getRequestedVisibleTypes() & bars);
    }

    // Starts the app against an update server that answers status and body; returns the dialog.
    private AlertDialog checkForUpdate(int status, String body) throws Exception {
        stopUpdateServer();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // body.length() matches the byte count only because these bodies are ASCII.
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("app.update.url", "http://localhost:" + server.getAddress().getPort());
        // The threads that exist before start, so the loop below joins only the threads created
        // during start; the class check skips Thread subclasses.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        activity = start();
        for (Thread check : Thread.getAllStackTraces().keySet()) {
            // Waits up to 10 seconds per thread, so the update answer is posted before the looper
            // is idled.
            if (!running.contains(check) && check.getClass() == Thread.class) check.join(10_000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no dialog was shown, which the last test relies on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String download(AlertDialog dialog) {
        assertEquals("Baixar", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must start a VIEW intent whose data is the download URL.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void aNewerVersionOffersToDownloadItFromItsUrl() throws Exception {
        // versionCode 4 brings up the dialog here, while 3 gives none in the last test.
        AlertDialog dialog = checkForUpdate(200, "{'versionCode': 4, 'url': 'http://localhost/novo.apk'}");
        assertEquals("Nova versão do app", shadowOf(dialog).getTitle());
        assertEquals("Tem uma versão nova do app Poke Maker. Baixar agora?", shadowOf(dialog).getMessage());
        assertEquals("Depois", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("http://localhost/novo.apk", download(dialog));
    }

    @Test
    public void withoutAUrlBaixarOpensTheFallbackLink() throws Exception {
        // With no url in the answer, Baixar opens this fixed link.
        assertEquals("https://app-updates.example/download/android", download(checkForUpdate(200, "{'versionCode': 4}")));
    }

    @Test
    public void noDialogForTheSameVersionABodyThatIsNotJsonOrAFailedAnswer() throws Exception {
        // Each call stops the previous server and starts a new one, so the three answers are
        // checked separately.
        assertNull(checkForUpdate(200, "{'versionCode': 3}"));
        assertNull(checkForUpdate(200, "not json"));
        assertNull(checkForUpdate(500, "{'versionCode': 4}"));
    }
}
