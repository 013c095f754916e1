package com.elterel.hy.wsl.txedu;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.elterel.hy.wsl.txedu.accounts.FindPasswordActivity;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.main.AllTabFragment;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.me.AboutMeActivity;
import com.elterel.hy.wsl.txedu.me.MainMeFragment;
import com.elterel.hy.wsl.txedu.service.DownloadService;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.fragment.SubConversationListFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's main screen and its "me" screens, signed in through the login screen,
 * against the stand-in school server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMainTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Signs in on the login screen and opens the main screen it starts. */
    static ChooseChildActivity mainScreen(String phone, String password) {
        Intent next = OlderSignInTest.nextStarted(OlderSignInTest.login(phone, password));
        ChooseChildActivity main = Robolectric.buildActivity(ChooseChildActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        StandIn.waitUntil("the tab pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        return main;
    }

    @Test
    public void teacherMainScreenShowsTheAppsTheChatsAndTheMeTab() {
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        ViewPager pager = main.findViewById(R.id.viewpager);
        android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof AllTabFragment);
        assertTrue(pages.getItem(1) instanceof SubConversationListFragment);
        assertTrue(pages.getItem(2) instanceof MainMeFragment);
        // The teacher's apps from the server, the teacher's labels.
        GridView grid = main.findViewById(R.id.gridview);
        StandIn.waitUntil("the apps", () -> grid.getChildCount() > 0);
        assertTrue(Views.hasText(grid, "班级通知"));
        assertTrue(Views.hasText(grid, "学生管理"));
        assertTrue(Views.hasText(main.findViewById(R.id.bbtn_first), main.getString(R.string.office)));
        // The classes the teacher teaches.
        StandIn.waitUntil("the classes", () -> AppData.serList != null && AppData.serList.size() == 2);
    }

    @Test
    public void parentMainScreenHasTheChildAndTheParentsApps() {
        ChooseChildActivity main = mainScreen("13800000002", "parent123");
        assertEquals("3", AppData.childSession.getStuId());
        assertEquals("2001", AppData.childSession.getClassId());
        GridView grid = main.findViewById(R.id.gridview);
        StandIn.waitUntil("the apps", () -> grid.getChildCount() > 0);
        assertTrue(Views.hasText(grid, "请假"));
        assertFalse(Views.hasText(grid, "学生管理"));
        assertTrue(Views.hasText(main.findViewById(R.id.bbtn_mine), main.getString(R.string.mine)));
    }

    @Test
    public void meTabRowsOpenTheirScreens() {
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        main.findViewById(R.id.bbtn_mine).performClick();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        StandIn.waitUntil("the me tab", () -> main.findViewById(R.id.listView) != null);
        ListView list = main.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        // The header (avatar and name) comes first, then 修改密码.
        assertTrue(Views.hasText(list.getChildAt(1), "修改密码"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(FindPasswordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheProfileGoesBackToLogin() {
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        AboutMeActivity me = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        me.findViewById(R.id.logout).performClick();
        Dialog dialog = Views.waitForDialogWith("退出登录");
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = OlderSignInTest.nextStarted(me);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        StandIn.waitUntil("the main screen closed", main::isFinishing);
        assertNull(BellSchApplication.getUserInfo().getUserId());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        server.store().setVersion(2, "2.0", "修复问题:新增功能", false);
        ChooseChildActivity main = mainScreen("13800000001", "teacher123");
        Dialog dialog = Views.waitForDialogWith("是否确认更新?");
        assertTrue(Views.hasText(dialog.getWindow().getDecorView(), "新增功能"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
    }
}
