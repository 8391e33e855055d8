/*
 * Runs MainActivity under Robolectric and checks that its WebView loads the local server URL. It
 * then posts a plugin call through the androidBridge JavaScript interface and checks that the
 * script evaluated back into the page holds the server base path.
 */
package id.melretro.gposluwak;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.webkit.WebView;
import com.getcapacitor.MessageHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndBridgesTheWebApp() throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.android.webview";
        p.versionName = "130.0";
        // Sets the WebView package that Robolectric reports as current before the activity is
        // built.
        ShadowWebView.setCurrentWebViewPackage(p);
        WebView w = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge().getWebView();
        assertEquals("https://localhost", shadowOf(w).getLastLoadedUrl());
        ((MessageHandler) shadowOf(w).getJavascriptInterface("androidBridge"))
                .postMessage("{\"callbackId\":\"1\",\"pluginId\":\"WebView\",\"methodName\":\"getServerBasePath\"}");
        // Waits, then runs pending main-looper tasks so the queued reply reaches the WebView
        // before the check.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(w).getLastEvaluatedJavascript().contains("{\"path\":\"public\"}"));
    }
}
