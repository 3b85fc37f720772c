package br.com.ellarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void webViewProvider() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120.0.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startLoadsTheWebAppFromTheBridgesLocalServer() throws Exception {
        WebView webView = start().findViewById(com.getcapacitor.android.R.id.webview);
        assertEquals("https://localhost", shadowOf(webView).getLastLoadedUrl());
        WebResourceRequest page = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://localhost/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        String html = new String(shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, page).getData().readAllBytes());
        assertTrue(html, html.contains("<title>Poke Maker</title>"));
    }

    @Test
    public void startKeepsTheScreenOn() {
        int flags = start().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void startHidesTheSystemBarsAndHidesThemAgainWhenFocusReturns() {
        MainActivity activity = start();
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        int bars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        assertFalse(activity.getWindow().decorFitsSystemWindows());
        assertEquals(0, controller.getRequestedVisibleTypes() & bars);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.getSystemBarsBehavior());

        controller.show(bars);
        activity.onWindowFocusChanged(false);
        assertEquals(bars, controller.getRequestedVisibleTypes() & bars);
        activity.onWindowFocusChanged(true);
        assertEquals(0, controller.getRequestedVisibleTypes() & bars);
    }
}
