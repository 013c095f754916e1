/*
 * Drives module screens under Robolectric against a StubServer started anew for each test. setUp
 * starts the server before rebuilding the modules component, and tearDown logs out and stops it,
 * so no sign-in carries into the next test. Each test opens a screen, either through open or the
 * way its callers start it, then polls StandIn.waitUntil for the asynchronous server work before
 * checking views, popups, media players or toasts. signIn must run before opening screens that
 * need a teacher's session, and showsText and rowText read the resulting view trees.
 */
package com.elterel.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.bschautho.BschAutho;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkPublishActivity;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.titlebar.BGATitleBar;
import stubserver.Store;
import stubserver.StubServer;

import static com.elterel.testsupport.ModuleSession.freshModulesComponent;
import static com.elterel.testsupport.ModuleSession.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The modules core against the stand-in server: the class picker of a module screen, the video
 * player on a file the server serves, and a refused module request.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulesCoreTest {

    /**
     * Kept so tests can seed its store, expire its tickets and build file URLs from its base.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        freshModulesComponent();
    }

    @After
    public void tearDown() {
        // The sign-in lives on in the singletons after this test: sign out as the user would.
        BschAutho.Inst.logout();
        StandIn.stop();
    }

    /** The picker, with BaseQuickAdapter binding its rows: the homework screen's picker lists the teacher's classes. */
    @Test
    public void classPickerShowsTheSignedInTeachersClasses() {
        signIn("teacher", "teacher123");
        HomeWorkMainActivity screen = open(HomeWorkMainActivity.class);
        BGATitleBar bar = screen.findViewById(R.id.id_titlebar);
        // contentEquals is used because getText returns a CharSequence, which need not be a
        // String.
        StandIn.waitUntil("the picker's first choice", () -> "全部".contentEquals(bar.getTitleCtv().getText()));

        bar.getTitleCtv().performClick();
        // The popup is the application's latest popup window, so this read must follow the click
        // that shows it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        RecyclerView classes = content.findViewById(R.id.id_rv_list_class);
        // Rows bind after the popup shows, so the count of two is awaited rather than asserted at
        // once.
        StandIn.waitUntil("class rows", () -> classes.getChildCount() == 2);
        assertEquals("一年级(1)班", rowText(classes, 0));
        assertEquals("一年级(2)班", rowText(classes, 1));
        assertEquals(View.GONE, content.findViewById(R.id.id_lLayout_chlid).getVisibility());

        // The title change and the dismissal are checked straight after the click, with no wait.
        classes.getChildAt(1).performClick();
        assertEquals("一年级(2)班", bar.getTitleCtv().getText().toString());
        assertFalse(popup.isShowing());
    }

    /** VideoPlayActivity, opened as its callers open it, plays a file the stand-in serves. */
    @Test
    public void videoScreenPlaysAFileTheServerServes() {
        byte[] clip = "a short clip".getBytes(StandardCharsets.UTF_8);
        // The id the store assigns becomes the path segment between files/ and the file name in
        // the URL below.
        Store.Upload upload = mServer.store().addUpload("clip.mp4", "video/mp4", "3", clip);
        String url = mServer.base() + "files/" + upload.id + "/clip.mp4";
        // ShadowMediaPlayer can only prepare a data source whose media info is registered, here a
        // 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created from now on, so the test can inspect the first one the
        // screen builds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent actionStart fires from a plain activity is captured with
        // getNextStartedActivity, so the screen is built with the same extras its callers send.
        VideoPlayActivity.actionStart(caller, url);
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the storage permission request", () -> StandIn.grantRequestedPermissions(screen));

        // Both checks share one condition because the list stays empty until the screen creates
        // its player.
        StandIn.waitUntil("the player to start", () -> !players.isEmpty()
                && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(url, shadowOf(players.get(0)).getSourceUri().toString());
    }

    /** A module request the server refuses (the session ran out) shows the server's message, and on a list screen the error state. */
    @Test
    public void refusedModuleRequestShowsTheServersMessageAndTheErrorState() {
        signIn("teacher", "teacher123");
        // Expires tickets after sign-in, so the client still holds a session that the server now
        // refuses.
        mServer.store().expireTickets();
        String expired = "登录已过期，请重新登录";

        open(HomeWorkPublishActivity.class);
        StandIn.waitUntil("the message through CommonSubscriber", () -> ShadowToast.showedToast(expired));

        // Clears earlier toasts, so the check at the end only sees a toast shown by the list
        // screen.
        ShadowToast.reset();
        HomeWorkMainActivity list = open(HomeWorkMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        String failed = list.getString(R.string.leu_state_error);
        StandIn.waitUntil("the list's error state", () -> showsText(rows, failed));
        assertTrue(ShadowToast.showedToast(expired));
    }

    /**
     * Depth-first search that stops at the first match: a TextView counts only if its text matches
     * exactly and isShown is true, otherwise each child of a ViewGroup is searched, and any other
     * view gives false.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String rowText(RecyclerView list, int i) {
        // Works only on laid-out children, so i must be below getChildCount, and the row's
        // id_btn_item view must be a TextView.
        return ((TextView) list.getChildAt(i).findViewById(R.id.id_btn_item)).getText().toString();
    }

    // ---- the program's own steps ----

    private static <A extends Activity> A open(Class<A> screen) {
        // setup takes the activity through the full Robolectric lifecycle to a resumed, visible
        // screen before it is returned.
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }
}
