/*
 * Exercises the emergency switch from both sides in Robolectric. The first test reads the default
 * seed file, sets emergency to true and serves it from a separate stub server whose port goes into
 * http.proxyPort; an attendance screen built after that must start EmergencyActivity, titled 暂停服务.
 * The second test keeps the default server from setUp, and there an emergency screen finishes by
 * itself. tearDown stops the extra server only when a test created one, then the shared one.
 */
package com.elterel.hy.wsl.txedu;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elterel.hy.wsl.txedu.main.EmergencyActivity;
import com.elterel.hy.wsl.txedu.mainmodule.attendance.AttandceManagerActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's emergency screen: an older screen that resumes while the school has switched
 * to emergency messaging opens EmergencyActivity; once the school is back, the emergency screen
 * closes itself on resume. Against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderEmergencyTest {
    /**
     * Only the first test sets this; it stays null otherwise.
     */
    private StubServer emergency;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        if (emergency != null) {
            emergency.stop();
        }
        StandIn.stop();
    }

    /**
     * Builds the extras bundle the attendance screen is opened with: a student name and userId 3.
     */
    private static Intent attendance() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttandceManagerActivity.class);
        Bundle arguments = new Bundle();
        arguments.putString("stuName", "李小明");
        arguments.putString("userId", "3");
        intent.putExtras(arguments);
        return intent;
    }

    @Test
    public void aScreenOpensTheEmergencyScreenWhileTheSchoolIsInEmergency() throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(Store.DEFAULT_SEED)), StandardCharsets.UTF_8));
        seed.put("emergency", true);
        // The shared server is stopped first, so only the new one, built on the altered seed,
        // answers.
        StandIn.stop();
        emergency = new StubServer(new Store(seed));
        // start(0) takes a free port, and setting it as the proxy port points the app's HTTP
        // requests at this server.
        System.setProperty("http.proxyPort", String.valueOf(emergency.start(0)));

        AttandceManagerActivity screen = Robolectric.buildActivity(AttandceManagerActivity.class, attendance()).setup().get();
        // A one-slot array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Each read takes the next started intent off the queue; the wait stops at the first one
        // aimed at EmergencyActivity.
        StandIn.waitUntil("the emergency screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                && EmergencyActivity.class.getName().equals(next[0].getComponent().getClassName()));
        EmergencyActivity shown = Robolectric.buildActivity(EmergencyActivity.class, next[0]).setup().get();
        assertEquals("暂停服务", ((android.widget.TextView) shown.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theEmergencyScreenClosesWhenTheSchoolIsBack() {
        EmergencyActivity shown = Robolectric.buildActivity(EmergencyActivity.class).setup().get();
        // With the default seed the school is not in emergency, so the screen closes itself.
        StandIn.waitUntil("the emergency screen closed", shown::isFinishing);
        assertTrue(shown.isFinishing());
    }
}
