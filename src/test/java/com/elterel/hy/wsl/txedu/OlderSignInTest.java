package com.elterel.hy.wsl.txedu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.main.enter.EnterActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's sign-in: the login screen as teacher and parent, its error answers, and the
 * splash with a stored user, against the stand-in school server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSignInTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        StandIn.waitUntil("a next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneET)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.loginBT).performClick();
        return login;
    }

    @Test
    public void teacherSignsInToTheMainScreen() {
        LoginActivity login = login("13800000001", "teacher123");
        Intent next = nextStarted(login);
        assertEquals(ChooseChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", BellSchApplication.getUserInfo().getUserId());
        assertEquals("T", BellSchApplication.getUserInfo().getUserType());
        assertEquals("2001", BellSchApplication.getUserInfo().getClassId());
    }

    @Test
    public void parentSignsInToTheMainScreen() {
        LoginActivity login = login("13800000002", "parent123");
        Intent next = nextStarted(login);
        assertEquals(ChooseChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P", BellSchApplication.getUserInfo().getUserType());
    }

    @Test
    public void wrongPasswordIsToldAndStoresNoUser() {
        login("13800000001", "wrong");
        StandIn.waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(getString(R.string.login_tip_error), ShadowToast.getTextOfLatestToast());
        assertNull(BellSchApplication.getUserInfo().getUserId());
    }

    @Test
    public void emptyPasswordIsTold() {
        LoginActivity login = login("13800000001", "");
        StandIn.waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(getString(R.string.login_tip_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void splashWithAStoredUserOpensTheMainScreen() {
        login("13800000002", "parent123");
        StandIn.waitUntil("the stored user", () -> BellSchApplication.getUserInfo().getUserId() != null);
        EnterActivity splash = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(ChooseChildActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
