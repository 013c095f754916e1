package com.elterel.hy.wsl.txedu;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elterel.elterel.BschApplication;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.main.enter.EnterActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's start (its entry screen opened by explicit intent, as the start does when
 * given its class name) under the program's Application, against the stand-in school server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void splashGoesOnToTheLoginScreenWhenNoUserIsStored() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BschApplication);
        assertSame(RuntimeEnvironment.getApplication(), BellSchApplication.getInstance());

        EnterActivity splash = Robolectric.buildActivity(EnterActivity.class).setup().get();

        // The countdown starts once the server has answered with the start image; at its end the
        // splash hands over to the login screen.
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        EditText phone = login.findViewById(R.id.phoneET);
        assertNotNull(phone);
        assertNotNull(login.findViewById(R.id.passwordET));
    }
}
