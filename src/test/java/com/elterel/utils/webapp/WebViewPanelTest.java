package com.elterel.utils.webapp;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elterel.testsupport.StandIn;
import com.elterel.utils.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web view panel placed on a screen with its listener. Robolectric's web view runs no
 * script, so the test calls the "bsch" bridge the panel registered as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewPanelTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // StandIn.start points the JVM's HTTP proxy at the new server, so the URL built from
        // mServer.base() is answered in this JVM.
        mServer = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** The panel loads the page, tells the listener when it finished, and answers the page's sign-in and class requests with what the listener gives. */
    @Test
    public void panelLoadsThePageAndAnswersItsBridgeCalls() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewPanel panel = new WebViewPanel(screen, null);
        screen.setContentView(panel);
        // The ordered fastjson object keeps keys in insertion order, which the exact script
        // strings asserted below rely on.
        final JSONObject autho = new JSONObject(true);
        autho.put("ticket", "t-1");
        autho.put("account", "teacher");
        final JSONObject classInfo = new JSONObject(true);
        classInfo.put("classId", 3);
        classInfo.put("className", "一年级1班");
        final List<String> finished = new ArrayList<>();
        panel.setListener(new WebViewPanelListener() {
            @Override
            public Object onWebViewPanelGetAuthoInfo() {
                return autho;
            }

            @Override
            public Object onWebViewPanelGetClassInfo() {
                return classInfo;
            }

            @Override
            public void onPageFinished(String url) {
                finished.add(url);
            }
        });

        com.tencent.smtt.sdk.WebView x5 = panel.findViewById(R.id.webView);
        // shadowOf needs the platform android.webkit.WebView, so the X5 view's getView result is
        // cast to it.
        ShadowWebView web = shadowOf((android.webkit.WebView) x5.getView());
        // This must be set before nav, or the shadow calls no client callbacks on loadUrl and
        // finished stays empty.
        web.performSuccessfulPageLoadClientCallbacks();
        String url = mServer.base() + "webapp/page/panel";
        panel.nav(url);
        // Runs the tasks posted to the main looper, so the page-finished callback and the progress
        // hide have run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(1, finished.size());
        assertEquals(url, finished.get(0));
        assertEquals(View.GONE, panel.findViewById(R.id.loading_progress).getVisibility());

        // This is the object the panel registered through addJavascriptInterface under the name
        // "bsch".
        BschBridge bsch = (BschBridge) web.getJavascriptInterface("bsch");
        bsch.authoInner("onAutho");
        // The named callback gets the listener's JSON in parentheses, inside a javascript: block.
        assertEquals("javascript:{onAutho(({\"ticket\":\"t-1\",\"account\":\"teacher\"}));}", web.getLastEvaluatedJavascript());
        bsch.readClassInfoInner("onClassInfo");
        assertEquals("javascript:{onClassInfo(({\"classId\":3,\"className\":\"一年级1班\"}));}", web.getLastEvaluatedJavascript());
    }
}
