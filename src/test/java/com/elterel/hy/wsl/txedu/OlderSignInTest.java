/*
 * Drives the older app's account screens in Robolectric against a local server that StandIn starts
 * before each test and stops after it. The flows covered are signing in, registering as a parent
 * by invite code, resetting a password and binding another child, plus the splash screen's
 * branches for a stored user, for emergency status and for no network. Each test builds an
 * activity, fills its views and clicks. It then polls with StandIn.waitUntil until the app's
 * background request has answered with a started intent, a toast or a change in the server's
 * Store. Assertions read the signed-in user from BellSchApplication and the accounts, relations
 * and SMS codes the Store keeps.
 */
package com.elterel.hy.wsl.txedu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.accounts.BindingActivity;
import com.elterel.hy.wsl.txedu.accounts.ChooseIdentityActivity;
import com.elterel.hy.wsl.txedu.accounts.FindPasswordActivity;
import com.elterel.hy.wsl.txedu.accounts.InviteCodeActivity;
import com.elterel.hy.wsl.txedu.accounts.SetPasswordActivity;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.accounts.register.RegisterActivity;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.main.EmergencyActivity;
import com.elterel.hy.wsl.txedu.me.ChangeOtherIdentityActivity;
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

import stubserver.OlderAccountHandlers;
import stubserver.Store;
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
    /**
     * Set anew in setUp for every test; tests seed it with invite codes and read back the
     * accounts, SMS codes and relations it stores.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is the one the app's requests reach, so its store is where results
        // are checked.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, including withoutNetworkTheSplashOffersTheSettings, which has
        // already stopped the server itself.
        StandIn.stop();
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric records each intent an activity starts, and getNextStartedActivity pops one
        // per call. This helper therefore polls until the background request has made the screen
        // start something. A lambda cannot assign a local, so the one-element array carries the
        // hit out of it.
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the popped intent. Any class counts, so
        // callers assert the component themselves.
        StandIn.waitUntil("a next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static LoginActivity login(String phone, String password) {
        // setup() runs create, start and resume. The screen is ready for typing, but nothing runs
        // in the background yet.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneET)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        // Only starts the request; login returns before any answer, so callers wait on the next
        // screen or on a toast.
        login.findViewById(R.id.loginBT).performClick();
        return login;
    }

    @Test
    public void teacherSignsInToTheMainScreen() {
        // The seeded teacher account ends on ChooseChildActivity. After the login,
        // BellSchApplication holds that user's id, type and class for the screens that follow.
        LoginActivity login = login("13800000001", "teacher123");
        Intent next = nextStarted(login);
        assertEquals(ChooseChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", BellSchApplication.getUserInfo().getUserId());
        assertEquals("T", BellSchApplication.getUserInfo().getUserType());
        assertEquals("2001", BellSchApplication.getUserInfo().getClassId());
    }

    @Test
    public void parentSignsInToTheMainScreen() {
        // Same path for the seeded parent; only the stored user type differs from the teacher's.
        LoginActivity login = login("13800000002", "parent123");
        Intent next = nextStarted(login);
        assertEquals(ChooseChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P", BellSchApplication.getUserInfo().getUserType());
    }

    @Test
    public void wrongPasswordIsToldAndStoresNoUser() {
        // Robolectric clears its toast record between tests, so the first toast seen here belongs
        // to this login.
        login("13800000001", "wrong");
        StandIn.waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(getString(R.string.login_tip_error), ShadowToast.getTextOfLatestToast());
        // A refused login leaves BellSchApplication with no user id.
        assertNull(BellSchApplication.getUserInfo().getUserId());
    }

    @Test
    public void emptyPasswordIsTold() {
        // An empty password is answered with a different string from a wrong one. No screen is
        // started afterwards.
        LoginActivity login = login("13800000001", "");
        StandIn.waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(getString(R.string.login_tip_null), ShadowToast.getTextOfLatestToast());
        // Read right after the toast: if the refusal had also started a screen, its intent would
        // already be queued here.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void splashWithAStoredUserOpensTheMainScreen() {
        // Signs in first and waits for the main screen, so a user is stored before the splash is
        // built.
        nextStarted(login("13800000002", "parent123"));
        EnterActivity splash = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent next = null;
        // The deadline is in wall-clock time because idleFor only advances Robolectric's clock,
        // while the server answers in real time. That gives at most about 40 rounds of 500 ms of
        // virtual time each.
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            // Advancing the main looper's clock lets the splash's delayed work run; each round
            // then checks whether it has started a screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(ChooseChildActivity.class.getName(), next.getComponent().getClassName());
        // After handing over, the splash has finished itself.
        assertTrue(splash.isFinishing());
    }

    /** The view under root that is an EditText with the hint, or a TextView with the text. */
    static <T extends View> T find(View root, String text) {
        // Hints are checked only on EditText. A blank field therefore matches by its hint, and
        // what has been typed into it is never compared.
        if (root instanceof EditText && ((EditText) root).getHint() != null && text.equals(((EditText) root).getHint().toString())) {
            return (T) root;
        }
        // EditText is a TextView subclass and is excluded here, so a field whose typed text equals
        // the search never matches by text. For example, a field holding "secret99" is not found
        // by "secret99".
        if (!(root instanceof EditText) && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (T) root;
        }
        // Depth-first in child order. The first match wins, so when two views carry the same text
        // the earlier one in the tree is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        // The unchecked cast means a wrong expected type only fails at the caller's own cast.
        return null;
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not at its superclasses.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test instead of surfacing a checked exception.
            throw new AssertionError(e);
        }
    }

    static View content(Activity a) {
        // The decor view is the window's root, so find searches the whole screen, title bars
        // included. It is used for screens whose views are reached by hint or text instead of by
        // id.
        return a.getWindow().getDecorView();
    }

    @Test
    public void registerAsAParentByTheChildsInviteCode() {
        // Takes from the store the invite code of user 3 under kind "S". The parent registered
        // below ends up bound to user 3.
        String inviteCode = OlderAccountHandlers.inviteCode(server.store(), "S", 3);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.phone)).setText("13900000009");
        register.findViewById(R.id.get_validate_code).performClick();
        // The SMS code is read from the store once the app's request has reached the server, and
        // the same value is then typed back.
        StandIn.waitUntil("the SMS code", () -> server.store().smsCode("13900000009") != null);
        ((EditText) register.findViewById(R.id.validate_code)).setText(server.store().smsCode("13900000009"));
        register.findViewById(R.id.next).performClick();
        Intent next = nextStarted(register);
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric does not launch started activities. Each next screen is built from the
        // previous one's intent so that its extras carry over.
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        ((EditText) find(content(setPassword), "请输入6-16位密码")).setText("secret99");
        ((EditText) find(content(setPassword), "请再次输入密码")).setText("secret99");
        find(content(setPassword), "下一步").performClick();
        next = nextStarted(setPassword);
        assertEquals(ChooseIdentityActivity.class.getName(), next.getComponent().getClassName());

        ChooseIdentityActivity identity = Robolectric.buildActivity(ChooseIdentityActivity.class, next).setup().get();
        // The identity screen's next intent is used as is; its class is not asserted.
        identity.findViewById(R.id.parent).performClick();
        next = nextStarted(identity);
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class, next).setup().get();
        ((EditText) find(content(invite), "请输入孩子的邀请码")).setText(inviteCode);
        find(content(invite), "下一步").performClick();
        next = nextStarted(invite);
        assertEquals(BindingActivity.class.getName(), next.getComponent().getClassName());

        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, next).setup().get();
        // The binding screen shows the name the server returned for user 3.
        assertEquals("李小明", ((TextView) binding.findViewById(R.id.userName)).getText().toString());
        GridView marks = binding.findViewById(R.id.gridView);
        // Lays out the adapter's items as grid children. Without it getChildAt finds nothing under
        // Robolectric.
        shadowOf(marks).populateItems();
        // A later mark first, then the one kept.
        marks.performItemClick(marks.getChildAt(2), 2, 2);
        marks.performItemClick(marks.getChildAt(1), 1, 1);
        binding.findViewById(R.id.next).performClick();
        next = nextStarted(binding);
        assertEquals(ChooseChildActivity.class.getName(), next.getComponent().getClassName());
        // The server stored the new account bound to user 3 alone, under a name it built. The
        // app's stored user id and type match that account.
        Store.User parent = server.store().findLogin("13900000009");
        assertEquals(java.util.Collections.singletonList(3), parent.children);
        assertEquals("李小明妈妈", parent.name);
        assertEquals(String.valueOf(parent.id), BellSchApplication.getUserInfo().getUserId());
        assertEquals("P", BellSchApplication.getUserInfo().getUserType());
    }

    @Test
    public void registerAsAParentOfAnotherRelation() {
        // Starts at BindingActivity with the extras the invite screen would pass, including a
        // MARKS JSON list of two marks.
        String inviteCode = OlderAccountHandlers.inviteCode(server.store(), "S", 4);
        // As the invite code screen opens the binding screen.
        Intent intent = new Intent().putExtra("PHONE", "13900000008").putExtra("PASSWORD", "secret88").putExtra("TYPE", "P")
                .putExtra("INVITECODE", inviteCode).putExtra("SCHID", "1001").putExtra("SCHNAME", "第一实验小学")
                .putExtra("CLASSNAME", "一年级(1)班").putExtra("USERNAME", "张小红")
                .putExtra("MARKS", "[{\"codeid\":\"bb\",\"codename\":\"爸爸\",\"serid\":\"\"},{\"codeid\":\"qt\",\"codename\":\"其它\",\"serid\":\"\"}]");
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
        GridView marks = binding.findViewById(R.id.gridView);
        shadowOf(marks).populateItems();
        // Clicking the second mark starts ChangeOtherIdentityActivity by itself, with no click on
        // next. That screen then asks for the relation as text.
        marks.performItemClick(marks.getChildAt(1), 1, 1);
        Intent next = nextStarted(binding);
        assertEquals(ChangeOtherIdentityActivity.class.getName(), next.getComponent().getClassName());
        ChangeOtherIdentityActivity other = Robolectric.buildActivity(ChangeOtherIdentityActivity.class, next).setup().get();
        ((EditText) other.findViewById(R.id.edt)).setText("姑姑");
        // Submitting the typed relation finishes registration. The store then keeps it as the
        // codename for parent and child 4.
        other.findViewById(R.id.tv).performClick();
        assertEquals(ChooseChildActivity.class.getName(), nextStarted(other).getComponent().getClassName());
        Store.User parent = server.store().findLogin("13900000008");
        assertEquals(java.util.Collections.singletonList(4), parent.children);
        assertEquals("姑姑", OlderAccountHandlers.relation(server.store(), parent.id, 4).getString("codename"));
        assertEquals(String.valueOf(parent.id), BellSchApplication.getUserInfo().getUserId());
    }

    @Test
    public void aWrongInviteCodeIsTold() {
        // Kind "T" makes the invite screen ask for a teacher's code, which the hint searched below
        // reflects.
        Intent intent = new Intent().putExtra("PHONE", "13900000009").putExtra("PASSWORD", "secret99").putExtra("TYPE", "T");
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();
        // A child's code is no teacher's code.
        ((EditText) find(content(invite), "请输入教师邀请码")).setText(OlderAccountHandlers.inviteCode(server.store(), "S", 3));
        find(content(invite), "下一步").performClick();
        // Waits for this exact text rather than for any toast, then checks that the refusal
        // started no screen.
        StandIn.waitUntil("the toast", () -> "邀请码无效，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    @Test
    public void findPasswordSetsANewOneToSignInWith() {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // A number one digit short is told, and the corrected one can ask right away.
        ((EditText) find.findViewById(R.id.phoneET)).setText("1380000000");
        // A ten-digit number is refused at once with no wait, so the check does not go through the
        // server.
        find.findViewById(R.id.getCode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(R.id.phoneET)).setText("13800000001");
        // The corrected number is accepted on the very next click.
        find.findViewById(R.id.getCode).performClick();
        // The screen keeps the code the server answers and compares the typed one with it.
        StandIn.waitUntil("the SMS code", () -> server.store().smsCode("13800000001") != null
                && server.store().smsCode("13800000001").equals(field(find, "code")));
        ((EditText) find.findViewById(R.id.codeNum)).setText(server.store().smsCode("13800000001"));
        find.findViewById(R.id.next).performClick();
        Intent next = nextStarted(find);
        // The reset intent's flags are pinned to exactly 2.
        assertEquals(2, next.getFlags());
        SetPasswordActivity reset = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        ((EditText) find(content(reset), "请输入6-16位密码")).setText("newpass1");
        ((EditText) find(content(reset), "请再次输入密码")).setText("newpass1");
        // The reset screen's submit button has its own text, different from the registration's.
        find(content(reset), "完成").performClick();
        next = nextStarted(reset);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the login screen that opened the reset comes back, no second one
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // After the reset the store refuses the old password, and the new one signs in to the main
        // screen.
        assertNull(server.store().login("13800000001", "teacher123"));
        assertEquals(ChooseChildActivity.class.getName(),
                nextStarted(login("13800000001", "newpass1")).getComponent().getClassName());
    }

    @Test
    public void aSignedInParentBindsAnotherChild() {
        // Signing in first fills BellSchApplication, whose phone and password are then passed as
        // extras.
        nextStarted(login("13800000002", "parent123"));
        // As the children list (SimpleTrvActivity, flags 9) opens it.
        Intent intent = new Intent().setFlags(1).putExtra("PHONE", BellSchApplication.getUserInfo().getUserPhoneNum())
                .putExtra("PASSWORD", BellSchApplication.getUserInfo().getUpassword()).putExtra("TYPE", "P");
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();
        ((EditText) find(content(invite), "请输入孩子的邀请码")).setText(OlderAccountHandlers.inviteCode(server.store(), "S", 4));
        find(content(invite), "下一步").performClick();
        Intent next = nextStarted(invite);
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, next).setup().get();
        GridView marks = binding.findViewById(R.id.gridView);
        shadowOf(marks).populateItems();
        marks.performItemClick(marks.getChildAt(0), 0, 0);
        binding.findViewById(R.id.next).performClick();
        assertEquals(ChooseChildActivity.class.getName(), nextStarted(binding).getComponent().getClassName());
        // The store's user 2 keeps child 3 and gains child 4, in that order. The relation to 4 is
        // the first mark's codename.
        assertEquals(java.util.Arrays.asList(3, 4), server.store().user(2).children);
        assertEquals("爸爸", OlderAccountHandlers.relation(server.store(), 2, 4).getString("codename"));
    }

    /** The screens the activity started until one of the class is found. */
    static Intent startedUntil(Activity activity, Class<?> screen) {
        // Drains the started-intent queue, consuming and dropping intents of other classes and
        // those without a component, until one for screen appears.
        Intent[] found = new Intent[1];
        StandIn.waitUntil("the " + screen.getSimpleName(), () -> {
            Intent next;
            // found[0] is tested first, so the loop stops popping as soon as a match is found and
            // later intents stay queued.
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            // An empty queue with no match returns false, and waitUntil polls again.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void emergencyStatusOpensTheEmergencyNotice() {
        // Set on the server before the splash is built, so the splash's first request already sees
        // it.
        server.store().setEmergency(true);
        EnterActivity splash = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // startedUntil is used instead of nextStarted because any other screens the splash starts
        // first are skipped.
        Intent notice = startedUntil(splash, EmergencyActivity.class);
        EmergencyActivity emergency = Robolectric.buildActivity(EmergencyActivity.class, notice).setup().get();
        // The notice screen shows the title the server answered.
        assertEquals("暂停服务", ((TextView) emergency.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void withoutNetworkTheSplashOffersTheSettings() {
        // Stopping the server before the splash is built makes its start request fail.
        StandIn.stop();
        EnterActivity splash = Robolectric.buildActivity(EnterActivity.class).setup().get();
        android.app.Dialog dialog = com.elterel.testsupport.Views.waitForDialogWith(getString(R.string.set_net));
        dialog.findViewById(R.id.btn_confirm).performClick();
        boolean settings = false;
        // Drains every intent started by the confirm click. The settings intent is implicit, so it
        // is matched by action, not by class.
        for (Intent next = shadowOf(splash).getNextStartedActivity(); next != null; next = shadowOf(splash).getNextStartedActivity()) {
            // |= keeps an earlier hit when a later intent does not match.
            settings |= android.provider.Settings.ACTION_WIRELESS_SETTINGS.equals(next.getAction());
        }
        assertTrue("the network settings were not opened", settings);
        assertTrue(splash.isFinishing());
    }

    private static String getString(int id) {
        // Expected texts come from the app's own resources, so they follow its string values.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
