/*
 * Exercises the class circle and growth record modules under Robolectric against the StubServer
 * from StandIn.start(). Each test seeds posts, comments or covers straight into the server's
 * Store, signs in as teacher or parent, and opens a module through startModule. It then drives the
 * UI with clicks on rows, popups and dialogs, and checks both the Store and the views. Server work
 * finishes asynchronously, so results are polled with StandIn.waitUntil. The helpers read list
 * rows by data position, one less than the adapter position because of the list header, answer the
 * system picker with temporary files, and map an upload address back to its Store record.
 */
package com.elterel.modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.bschautho.BschAutho;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.service.BuildInModuleMan;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCirclePublishActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordBillboardActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordMainActivity;
import com.elterel.modules.ui.growthrecord.activity.GrowthRecordPublishActivity;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.testsupport.StandIn;

import cn.bingoogolapple.titlebar.BGATitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import stubserver.CircleHandlers;
import stubserver.Store;
import stubserver.StubServer;

import static com.elterel.testsupport.ModuleSession.freshModulesComponent;
import static com.elterel.testsupport.ModuleSession.signIn;
import static com.elterel.testsupport.ModuleSession.startModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class circle (BJQ) and growth records (CZJL), opened from BuildInModuleMan in a
 * signed-in state against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp") // tall enough to lay out the cover header and a few posts
public class ClassCircleAndGrowthTest {
    /**
     * User and class ids as the server's seed holds them, used both to seed posts and to check
     * what was stored.
     */
    private static final int TEACHER = 1;
    private static final int CHILD = 3;
    private static final int CLASSMATE = 4;
    private static final int CLASS_1 = 2001;
    /**
     * The Store tables that the circle and the growth records post to.
     */
    private static final String CIRCLE = CircleHandlers.CIRCLE_TABLE;
    private static final String GROWTH = CircleHandlers.GROWTH_TABLE;

    /**
     * Holds the pictures and the video handed to the picker; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder mFiles = new TemporaryFolder();

    private StubServer mServer;
    private Store mStore;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        // Tests seed through this Store directly, so posts exist before a screen first loads.
        mStore = mServer.store();
        freshModulesComponent();
    }

    @After
    public void tearDown() {
        BschAutho.Inst.logout();
        StandIn.stop();
    }

    /** A teacher browses class 1's circle, likes and comments a family's post, replies to a comment, deletes the own comment and the own post. */
    @Test
    public void teacherBrowsesLikesCommentsRepliesAndDeletes() {
        // The family post is added before the teacher's own post, so it is listed second, with
        // newest first.
        CircleHandlers.Post family = CircleHandlers.addPost(mStore, CIRCLE, CHILD, CLASS_1, "春游照片", "", "1", null);
        CircleHandlers.Post own = CircleHandlers.addPost(mStore, CIRCLE, TEACHER, CLASS_1, "今天的作业", "", "1", null);
        // A child's comment on the teacher's post, used later as the target of a reply.
        CircleHandlers.addComment(mStore, own, CHILD, "收到");
        signIn("teacher", "teacher123");
        ClassCircleMainActivity screen = startModule(BuildInModuleItem.BJQ, ClassCircleMainActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        // Row 1's text appearing means both posts are bound.
        StandIn.waitUntil("the class's two posts", () -> rowText(rows, 1, R.id.id_txt_content) != null);
        assertTrue(rowText(rows, 0, R.id.id_txt_content).contains("今天的作业"));
        assertTrue(rowText(rows, 1, R.id.id_txt_content).contains("春游照片"));
        // Only the signed-in user's own post shows a delete button.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.id_img_delete).getVisibility());
        assertTrue(row(rows, 1).findViewById(R.id.id_img_delete).getVisibility() != View.VISIBLE);

        // id_img_read opens the row's action popup; its like, comment and share entries are then
        // read from the latest popup window.
        row(rows, 1).findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_zan).performClick();
        StandIn.waitUntil("the like shown", () -> rowText(rows, 1, R.id.id_llayout_zan) != null
                && rowText(rows, 1, R.id.id_llayout_zan).contains("王老师"));
        assertEquals(TEACHER, CircleHandlers.praises(mStore, family).get(0).userId);

        row(rows, 1).findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_comment).performClick();
        send(screen, "拍得真好");
        StandIn.waitUntil("the comment shown", () -> commentTexts(rows, 1).contains("拍得真好"));
        // A direct comment is stored with typeId 1; replies are stored with typeId 2 and a
        // parentId.
        CircleHandlers.Comment mine = CircleHandlers.comments(mStore, family).get(0);
        assertEquals(TEACHER, mine.userId);
        assertEquals("1", mine.typeId);

        ViewGroup ownComments = row(rows, 0).findViewById(R.id.id_comment_layout);
        ownComments.getChildAt(0).performClick(); // another's comment: a reply
        send(screen, "谢谢配合");
        // The reply is stored after the child's comment, so it is at index 1.
        StandIn.waitUntil("the reply on the server", () -> CircleHandlers.comments(mStore, own).size() == 2);
        CircleHandlers.Comment reply = CircleHandlers.comments(mStore, own).get(1);
        // parentId links the reply to the comment it answers, and sendUserId holds the author of
        // that comment (the child), not the replier.
        assertEquals(CircleHandlers.comments(mStore, own).get(0).id, reply.parentId);
        assertEquals("2", reply.typeId);
        assertEquals(String.valueOf(CHILD), reply.sendUserId);
        StandIn.waitUntil("the reply shown", () -> commentTexts(rows, 0).contains("谢谢配合"));
        assertTrue(commentTexts(rows, 0), commentTexts(rows, 0).contains("王老师 回复 李小明")); // the writer first

        ((ViewGroup) row(rows, 1).findViewById(R.id.id_comment_layout)).getChildAt(0).performClick(); // own comment: delete
        // Confirms the delete prompt.
        positive();
        StandIn.waitUntil("the comment gone", () -> CircleHandlers.comments(mStore, family).isEmpty()
                && !commentTexts(rows, 1).contains("拍得真好"));

        row(rows, 0).findViewById(R.id.id_img_delete).performClick();
        positive();
        // After the delete, the family post moves to data row 0 and row 1 no longer exists.
        StandIn.waitUntil("the own post gone", () -> CircleHandlers.posts(mStore, CIRCLE).size() == 1
                && rowText(rows, 0, R.id.id_txt_content).contains("春游照片"));
        assertNull(rowText(rows, 1, R.id.id_txt_content));
    }

    /** Sharing asks the server for the post's address and then offers the share sheet; a video post opens the player with its address. */
    @Test
    public void parentSharesPostAndPlaysVideo() {
        // A video address on this server; the post's file type 2 marks a video.
        String video = mServer.base() + "files/9/clip.mp4";
        CircleHandlers.addPost(mStore, CIRCLE, TEACHER, CLASS_1, "运动会视频", video, "2", null);
        signIn("parent", "parent123");
        ClassCircleMainActivity screen = startModule(BuildInModuleItem.BJQ, ClassCircleMainActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the video post", () -> rowText(rows, 0, R.id.id_txt_content) != null);

        // The video thumbnail opens VideoPlayActivity with the post's address as video_url.
        row(rows, 0).findViewById(R.id.id_img_video).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("video_url"));

        row(rows, 0).findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_share).performClick();
        // Sharing asks the server first, so the share sheet popup appears only after the answer
        // arrives.
        StandIn.waitUntil("the share sheet", () -> popup().findViewById(R.id.id_txt_text_wx) != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // WeChat through its SDK, which finds no WeChat on this phone
        popup().findViewById(R.id.id_txt_text_wx).performClick();
        // The toast the share path shows when the messaging app is not installed, as on this test
        // device.
        StandIn.waitUntil("WeChat's answer", () -> ShadowToast.showedToast("您还未安装微信"));
    }

    /** A teacher changes the circle cover to a picked picture (upload kind 1) and edits the signature. */
    @Test
    public void teacherChangesCircleCoverAndSignature() throws Exception {
        signIn("teacher", "teacher123");
        ClassCircleMainActivity screen = startModule(BuildInModuleItem.BJQ, ClassCircleMainActivity.class);
        TextView sign = screen.findViewById(R.id.id_txt_describe);
        // The default signature text appears once the cover data has loaded.
        StandIn.waitUntil("the cover loaded", () -> "尚未添加签名".contentEquals(sign.getText()));
        assertEquals("王", ((TextView) screen.findViewById(R.id.id_txt_nickname)).getText().toString());

        // Tapping the cover opens the picker; pick answers it and the upload starts.
        screen.findViewById(R.id.id_img_top).performClick();
        pick(screen, image("cover.png"));
        // The upload's progress dialog; its closing marks the end of the upload and the cover
        // save.
        Dialog progress = ShadowDialog.getLatestDialog();
        StandIn.waitUntil("the new cover shown", () -> !progress.isShowing());
        // The circle's cover upload is stored with modetype 1; the growth cover uses 3.
        assertEquals("1", uploadOf(CircleHandlers.cover(mStore, TEACHER).backImg).modetype);

        screen.findViewById(R.id.id_img_pen).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("爱生如子");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.waitUntil("the signature shown", () -> "爱生如子".contentEquals(sign.getText()));
        assertEquals("爱生如子", CircleHandlers.cover(mStore, TEACHER).personSign);
        assertFalse(CircleHandlers.cover(mStore, TEACHER).backImg.isEmpty()); // the cover stays
    }

    /** A teacher publishes text and two pictures to class 1; the list shows the new post. */
    @Test
    public void teacherPublishesCirclePostWithImages() throws Exception {
        signIn("teacher", "teacher123");
        ClassCircleMainActivity list = startModule(BuildInModuleItem.BJQ, ClassCircleMainActivity.class);
        // The list's empty-state text, used to wait until the first, empty load is done.
        String empty = list.getString(R.string.leu_state_empty);
        StandIn.waitUntil("the empty circle", () -> showsText(list.findViewById(R.id.id_rv_list), empty));
        ((BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        // The picture-and-text entry of the title bar popup starts the publish screen.
        popup().findViewById(R.id.id_txt_text_pic).performClick();
        Intent toPublish = shadowOf(list).getNextStartedActivity();
        ClassCirclePublishActivity publish = Robolectric.buildActivity(ClassCirclePublishActivity.class, toPublish).setup().get();

        RecyclerView classes = publish.findViewById(R.id.id_rv_list_class);
        // The teacher has two classes, so two class buttons.
        StandIn.waitUntil("the teacher's classes", () -> classes.getChildCount() == 2);
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("美术课作品");
        RecyclerView files = publish.findViewById(R.id.id_rv_list_selected);
        // Position 0 of the selected-files list is the add tile; tapping it opens the picker.
        files.getChildAt(0).findViewById(R.id.fiv).performClick();
        pick(publish, image("a.png"), image("b.png"));
        // Two pictures plus the add tile make three children.
        StandIn.waitUntil("the two pictures and the add tile", () -> files.getChildCount() == 3);
        StandIn.waitUntil("the picked pictures' thumbnails", () -> ((ImageView) files.getChildAt(0).findViewById(R.id.fiv)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) files.getChildAt(1).findViewById(R.id.fiv)).getDrawable() instanceof BitmapDrawable);
        // Selects the first class, which the stored post later shows is class 1.
        classes.getChildAt(0).performClick();
        publish.findViewById(R.id.id_btn_submit).performClick();

        StandIn.waitUntil("the post on the server", () -> CircleHandlers.posts(mStore, CIRCLE).size() == 1);
        CircleHandlers.Post p = CircleHandlers.posts(mStore, CIRCLE).get(0);
        assertEquals(CLASS_1, p.classId);
        assertEquals(TEACHER, p.userId);
        assertEquals("美术课作品", p.contents);
        assertEquals("1", p.fileType);
        // imgUrl joins the upload addresses with |, so two picked pictures give two parts.
        String[] urls = p.imgUrl.split("\\|");
        assertEquals(2, urls.length);
        assertEquals("1", uploadOf(urls[0]).modetype);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // Hands the publish result to the list as the system would, which makes the list load
        // again.
        shadowOf(list).receiveResult(toPublish, Activity.RESULT_OK, new Intent());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the new post listed", () -> rowText(rows, 0, R.id.id_txt_content) != null
                && rowText(rows, 0, R.id.id_txt_content).contains("美术课作品"));
    }

    /** A parent publishes a text post to the child's class (the only one offered, preselected); it is posted for the child in class 1 and listed. */
    @Test
    public void parentPublishesCirclePostToChildsClass() {
        signIn("parent", "parent123");
        ClassCircleMainActivity list = startModule(BuildInModuleItem.BJQ, ClassCircleMainActivity.class);
        String empty = list.getString(R.string.leu_state_empty);
        StandIn.waitUntil("the empty circle", () -> showsText(list.findViewById(R.id.id_rv_list), empty));
        ((BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        popup().findViewById(R.id.id_txt_text_pic).performClick();
        Intent toPublish = shadowOf(list).getNextStartedActivity();
        ClassCirclePublishActivity publish = Robolectric.buildActivity(ClassCirclePublishActivity.class, toPublish).setup().get();

        RecyclerView classes = publish.findViewById(R.id.id_rv_list_class);
        // A parent is offered only the child's class.
        StandIn.waitUntil("the child's class", () -> classes.getChildCount() == 1);
        assertEquals("一年级(1)班", ((TextView) classes.getChildAt(0).findViewById(R.id.id_btn_item)).getText().toString());
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("孩子的手工作品");
        // No class is clicked: the only class offered is already chosen.
        publish.findViewById(R.id.id_btn_submit).performClick();

        StandIn.waitUntil("the post on the server", () -> CircleHandlers.posts(mStore, CIRCLE).size() == 1);
        CircleHandlers.Post p = CircleHandlers.posts(mStore, CIRCLE).get(0);
        // The post is made in the child's name with userType 3, not in the parent's.
        assertEquals(CHILD, p.userId);
        assertEquals("3", p.userType);
        assertEquals(CLASS_1, p.classId);
        assertEquals("孩子的手工作品", p.contents);
        assertEquals("1", p.fileType);
        // A text-only post stores an empty imgUrl.
        assertEquals("", p.imgUrl);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        shadowOf(list).receiveResult(toPublish, Activity.RESULT_OK, new Intent());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the new post listed", () -> rowText(rows, 0, R.id.id_txt_content) != null
                && rowText(rows, 0, R.id.id_txt_content).contains("孩子的手工作品"));
    }

    /**
     * A parent browses the child's class records (a classmate's private one stays hidden), likes and
     * comments one, replies to the teacher's comment, deletes the own comment, shares the record,
     * plays the family's video record and deletes it.
     */
    @Test
    public void parentBrowsesLikesCommentsAndDeletesGrowthRecords() {
        String video = mServer.base() + "files/9/cook.mp4";
        // A classmate's record in class 1 that this parent must not see; row 2 staying empty below
        // proves it is not listed.
        CircleHandlers.addPost(mStore, GROWTH, CLASSMATE, CLASS_1, "张小红的私密记录", "", "1", TEACHER);
        CircleHandlers.Post byTeacher = CircleHandlers.addPost(mStore, GROWTH, CHILD, CLASS_1, "李小明学会了跳绳", "", "1", TEACHER);
        CircleHandlers.Comment teacherSaid = CircleHandlers.addComment(mStore, byTeacher, TEACHER, "继续加油");
        // The family's own video record, added last and so listed in row 0.
        CircleHandlers.addPost(mStore, GROWTH, CHILD, CLASS_1, "在家帮忙做饭", video, "2", null);
        signIn("parent", "parent123");
        GrowthRecordMainActivity screen = startModule(BuildInModuleItem.CZJL, GrowthRecordMainActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the child's two records", () -> rowText(rows, 1, R.id.id_txt_content) != null);
        assertTrue(rowText(rows, 0, R.id.id_txt_content).contains("在家帮忙做饭"));
        assertTrue(rowText(rows, 1, R.id.id_txt_content).contains("李小明学会了跳绳"));
        assertNull(rowText(rows, 2, R.id.id_txt_content));
        // The teacher-published record about the child shows no delete button to the parent.
        assertTrue(row(rows, 1).findViewById(R.id.id_img_delete).getVisibility() != View.VISIBLE);

        row(rows, 1).findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_zan).performClick();
        StandIn.waitUntil("the like shown", () -> rowText(rows, 1, R.id.id_llayout_zan) != null
                && rowText(rows, 1, R.id.id_llayout_zan).contains("李小明"));
        assertEquals(CHILD, CircleHandlers.praises(mStore, byTeacher).get(0).userId);

        row(rows, 1).findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_comment).performClick();
        send(screen, "谢谢老师");
        StandIn.waitUntil("the comment shown", () -> commentTexts(rows, 1).contains("谢谢老师"));

        ((ViewGroup) row(rows, 1).findViewById(R.id.id_comment_layout)).getChildAt(0).performClick(); // the teacher's: a reply
        send(screen, "会继续努力");
        // Three comments: the teacher's, the parent's, and the reply.
        StandIn.waitUntil("the reply on the server", () -> CircleHandlers.comments(mStore, byTeacher).size() == 3);
        CircleHandlers.Comment reply = CircleHandlers.comments(mStore, byTeacher).get(2);
        assertEquals(teacherSaid.id, reply.parentId);
        assertEquals("2", reply.typeId);
        assertEquals(CHILD, reply.userId);
        // userId is the child the parent acts for; sendUserId names the teacher whose comment is
        // answered.
        assertEquals(String.valueOf(TEACHER), reply.sendUserId);
        StandIn.waitUntil("the reply shown", () -> commentTexts(rows, 1).contains("会继续努力"));
        assertTrue(commentTexts(rows, 1), commentTexts(rows, 1).contains("回复 王老师")); // to the teacher

        ((ViewGroup) row(rows, 1).findViewById(R.id.id_comment_layout)).getChildAt(1).performClick(); // the own comment: delete
        positive();
        StandIn.waitUntil("the comment gone", () -> CircleHandlers.comments(mStore, byTeacher).size() == 2
                && !commentTexts(rows, 1).contains("谢谢老师"));
        // Only the parent's own comment went; the teacher's and the reply remain.
        assertEquals("继续加油", CircleHandlers.comments(mStore, byTeacher).get(0).contents);

        row(rows, 1).findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_share).performClick();
        StandIn.waitUntil("the share sheet", () -> popup().findViewById(R.id.id_txt_text_wx) != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The family's video row opens the player with the record's address.
        row(rows, 0).findViewById(R.id.id_img_video).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("video_url"));

        // The family's own record shows a delete button; once deleted, the remaining record moves
        // up to row 0.
        row(rows, 0).findViewById(R.id.id_img_delete).performClick();
        positive();
        StandIn.waitUntil("the family's record gone", () -> CircleHandlers.posts(mStore, GROWTH).size() == 2
                && rowText(rows, 0, R.id.id_txt_content).contains("李小明学会了跳绳"));
    }

    /** The growth cover is uploaded as kind 3 and kept for the user; the signature is edited there too. */
    @Test
    public void teacherChangesGrowthCover() throws Exception {
        signIn("teacher", "teacher123");
        GrowthRecordMainActivity screen = startModule(BuildInModuleItem.CZJL, GrowthRecordMainActivity.class);
        // The pen icon shows once the cover data is in.
        StandIn.waitUntil("the cover loaded", () -> screen.findViewById(R.id.id_img_pen).getVisibility() == View.VISIBLE);
        TextView sign = screen.findViewById(R.id.id_txt_describe);
        assertEquals("尚未添加签名", sign.getText().toString());
        screen.findViewById(R.id.id_img_top).performClick();
        pick(screen, image("growth.png"));
        Dialog progress = ShadowDialog.getLatestDialog();
        StandIn.waitUntil("the new cover shown", () -> !progress.isShowing());
        // Growth cover uploads are stored with modetype 3.
        assertEquals("3", uploadOf(CircleHandlers.cover(mStore, TEACHER).backImg).modetype);

        screen.findViewById(R.id.id_img_pen).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("静待花开");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        StandIn.waitUntil("the signature shown", () -> "静待花开".contentEquals(sign.getText()));
        assertEquals("静待花开", CircleHandlers.cover(mStore, TEACHER).personSign);
        assertEquals("3", uploadOf(CircleHandlers.cover(mStore, TEACHER).backImg).modetype); // the cover stays
    }

    /** A teacher publishes a video record tagged 运动 about one chosen student of class 1. */
    @Test
    public void teacherPublishesGrowthRecordWithTagAndStudent() throws Exception {
        signIn("teacher", "teacher123");
        GrowthRecordMainActivity list = startModule(BuildInModuleItem.CZJL, GrowthRecordMainActivity.class);
        StandIn.waitUntil("the cover loaded", () -> list.findViewById(R.id.id_img_pen).getVisibility() == View.VISIBLE);
        ((BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        // The camera entry starts the publish screen in video mode, media_type 2.
        popup().findViewById(R.id.id_txt_camera).performClick();
        Intent toPublish = shadowOf(list).getNextStartedActivity();
        assertEquals(2, toPublish.getIntExtra("media_type", 0));
        GrowthRecordPublishActivity publish = Robolectric.buildActivity(GrowthRecordPublishActivity.class, toPublish).setup().get();

        RecyclerView tags = publish.findViewById(R.id.id_rv_list_tag);
        RecyclerView classes = publish.findViewById(R.id.id_rv_list_class);
        // Five tags and the teacher's two classes must be bound before any choice.
        StandIn.waitUntil("the tags and classes", () -> tags.getChildCount() == 5 && classes.getChildCount() == 2);
        // The tag at index 2 is the one expected back as the record's tag.
        tags.getChildAt(2).performClick();
        classes.getChildAt(0).performClick();
        RecyclerView students = publish.findViewById(R.id.id_rv_lists_stu_of_class);
        // Class 1 lists four students once chosen.
        StandIn.waitUntil("the class's students", () -> students.getChildCount() == 4);
        // Index 0 stays chosen; clicking indexes 1 to 3 toggles them off, leaving one student.
        for (int i = 1; i < 4; i++) {
            students.getChildAt(i).performClick(); // all but 李小明 left out
        }
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("跳绳比赛");
        publish.findViewById(R.id.id_btn_submit).performClick();
        // Submitting a video record without a video is stopped with a hint before any request.
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.leu_hint_publish_video)));

        ((RecyclerView) publish.findViewById(R.id.id_rv_list_selected)).getChildAt(0).findViewById(R.id.fiv).performClick();
        popup().findViewById(R.id.id_txt_select).performClick();
        // A small file named jump.mp4 is picked as the video.
        pick(publish, file("jump.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        publish.findViewById(R.id.id_btn_submit).performClick();

        StandIn.waitUntil("the record on the server", () -> CircleHandlers.posts(mStore, GROWTH).size() == 1);
        CircleHandlers.Post p = CircleHandlers.posts(mStore, GROWTH).get(0);
        // userId is the chosen student; pubUserId is the teacher who published.
        assertEquals(CHILD, p.userId);
        assertEquals(CLASS_1, p.classId);
        assertEquals("运动", p.tag);
        assertEquals("2", p.fileType);
        assertEquals(String.valueOf(TEACHER), p.pubUserId);
        assertEquals("3", uploadOf(p.imgUrl).modetype);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
    }

    /** A parent records growth for the child (the child's class, then the child) and may delete that record. */
    @Test
    public void parentPublishesGrowthRecordAndMayDeleteIt() {
        signIn("parent", "parent123");
        GrowthRecordMainActivity list = startModule(BuildInModuleItem.CZJL, GrowthRecordMainActivity.class);
        StandIn.waitUntil("the cover loaded", () -> list.findViewById(R.id.id_img_pen).getVisibility() == View.VISIBLE);
        ((BGATitleBar) list.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        popup().findViewById(R.id.id_txt_text_pic).performClick();
        Intent toPublish = shadowOf(list).getNextStartedActivity();
        GrowthRecordPublishActivity publish = Robolectric.buildActivity(GrowthRecordPublishActivity.class, toPublish).setup().get();
        RecyclerView classes = publish.findViewById(R.id.id_rv_list_class);
        // A parent sees only the child's class.
        StandIn.waitUntil("the child's class", () -> classes.getChildCount() == 1);
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("学会了系鞋带");
        // Sent for no one: the server refuses it and the wait dialog closes.
        publish.findViewById(R.id.id_btn_submit).performClick();
        // The wait dialog shown for the refused submit; it must be closed once the refusal
        // arrives.
        Dialog wait = ShadowDialog.getLatestDialog();
        StandIn.waitUntil("the refusal", () -> ShadowToast.showedToast(publish.getString(R.string.leu_hint_publish_object)));
        assertFalse(wait.isShowing());
        // Choosing the class lists its students, which for a parent is only the child.
        classes.getChildAt(0).performClick();
        RecyclerView students = publish.findViewById(R.id.id_rv_lists_stu_of_class);
        StandIn.waitUntil("the child", () -> students.getChildCount() == 1);
        publish.findViewById(R.id.id_btn_submit).performClick();
        StandIn.waitUntil("the record on the server", () -> CircleHandlers.posts(mStore, GROWTH).size() == 1);
        assertEquals(CHILD, CircleHandlers.posts(mStore, GROWTH).get(0).userId);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);

        // Passes on the publish screen's actual result code and intent, not fixed ones.
        shadowOf(list).receiveResult(toPublish, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the own record", () -> rowText(rows, 0, R.id.id_txt_content) != null
                && rowText(rows, 0, R.id.id_txt_content).contains("学会了系鞋带"));
        // A record the parent published for the child can be deleted by that parent.
        View delete = row(rows, 0).findViewById(R.id.id_img_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        positive();
        StandIn.waitUntil("the record deleted", () -> CircleHandlers.posts(mStore, GROWTH).isEmpty());
    }

    /** The teacher's ranking of class 1 by records, and a reminder to a family below the top three. */
    @Test
    public void teacherSeesRankingAndReminds() {
        // Two records for the classmate and one for the child give places one and two; the class's
        // fourth student has none and ends up in the list below the top three.
        CircleHandlers.addPost(mStore, GROWTH, CLASSMATE, CLASS_1, "一", "", "1", TEACHER);
        CircleHandlers.addPost(mStore, GROWTH, CLASSMATE, CLASS_1, "二", "", "1", TEACHER);
        CircleHandlers.addPost(mStore, GROWTH, CHILD, CLASS_1, "三", "", "1", TEACHER);
        signIn("teacher", "teacher123");
        GrowthRecordMainActivity main = startModule(BuildInModuleItem.CZJL, GrowthRecordMainActivity.class);
        View billboardLink = main.findViewById(R.id.id_txt_billboard);
        // The ranking link shows for the teacher once the screen has loaded.
        StandIn.waitUntil("the ranking link", () -> billboardLink.getVisibility() == View.VISIBLE);
        billboardLink.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        GrowthRecordBillboardActivity board = Robolectric.buildActivity(GrowthRecordBillboardActivity.class, opened).setup().get();

        TextView first = board.findViewById(R.id.id_text_name_one);
        StandIn.waitUntil("the top three", () -> "张小红".contentEquals(first.getText()));
        // The count text follows the classmate's two records.
        assertEquals("发布2次", ((TextView) board.findViewById(R.id.id_text_num_publish_one)).getText().toString());
        assertEquals("李小明", ((TextView) board.findViewById(R.id.id_text_name_two)).getText().toString());
        RecyclerView rows = board.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the rest ranked", () -> rowText(rows, 0, R.id.id_txt_name) != null);
        assertEquals("孙小芳", rowText(rows, 0, R.id.id_txt_name)); // 4th of the class's four
        assertEquals("发布0次", rowText(rows, 0, R.id.id_txt_num_publish));

        // The bell sends a reminder for that row's student.
        row(rows, 0).findViewById(R.id.id_img_bell).performClick();
        StandIn.waitUntil("the reminder sent", () -> ShadowToast.showedToast("成功催一下！"));
        List<CircleHandlers.Remind> reminds = CircleHandlers.reminds(mStore);
        assertEquals(1, reminds.size());
        assertEquals("孙小芳", mStore.user(reminds.get(0).studentId).name);
        assertEquals(TEACHER, reminds.get(0).fromId);
    }

    // ---- rules and error paths ----

    /** The list pages by the last post's time: 12 posts come as 10 and then the 2 older ones, none twice. */
    @Test
    public void circlePagesOlderPostsByTimeCursor() {
        // Twelve posts added in order, so post 12 is the newest.
        for (int i = 1; i <= 12; i++) {
            CircleHandlers.addPost(mStore, CIRCLE, TEACHER, CLASS_1, "第" + i + "条", "", "1", null);
        }
        signIn("teacher", "teacher123");
        ClassCircleMainActivity screen = startModule(BuildInModuleItem.BJQ, ClassCircleMainActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The first page brings 10 posts; reaching the last row makes the list ask for more.
        StandIn.waitUntil("the first page", () -> adapter.getData().size() >= 10);
        rows.scrollToPosition(adapter.getItemCount() - 1);
        StandIn.waitUntil("the older page", () -> adapter.getData().size() == 12);
        // Newest first with no repeats: index i holds post 12 - i, so index 0 holds post 12 and
        // index 11 holds post 1.
        for (int i = 0; i < 12; i++) {
            assertEquals("第" + (12 - i) + "条", ((com.elterel.modules.model.bean.ClassCircleListBean.ResultEntity) adapter.getData().get(i)).getContents());
        }
    }

    /** A second like of the same post is refused by the server; the user is told and the row keeps one like. Empty comments never leave the app. */
    @Test
    public void secondLikeIsRefusedAndEmptyCommentIsNotSent() {
        CircleHandlers.Post post = CircleHandlers.addPost(mStore, CIRCLE, CHILD, CLASS_1, "新年快乐", "", "1", null);
        signIn("teacher", "teacher123");
        ClassCircleMainActivity screen = startModule(BuildInModuleItem.BJQ, ClassCircleMainActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the post", () -> rowText(rows, 0, R.id.id_txt_content) != null);
        // Two like attempts; each waits only for the like row to show, and the second is refused
        // by the server.
        for (int i = 0; i < 2; i++) {
            row(rows, 0).findViewById(R.id.id_img_read).performClick();
            popup().findViewById(R.id.id_txt_zan).performClick();
            StandIn.waitUntil("the like answered", () -> rowText(rows, 0, R.id.id_llayout_zan) != null);
        }
        StandIn.waitUntil("the refusal shown", () -> ShadowToast.showedToast("已经赞过了"));
        assertEquals(1, CircleHandlers.praises(mStore, post).size());
        // A single like line: a heart sign followed by the teacher's name.
        assertEquals("\u2665 王老师", rowText(rows, 0, R.id.id_llayout_zan));

        row(rows, 0).findViewById(R.id.id_img_read).performClick();
        popup().findViewById(R.id.id_txt_comment).performClick();
        // Blank text is rejected in the app, which shows the toast at once without a request.
        send(screen, "   ");
        assertTrue(ShadowToast.showedToast("内容不能为空"));
        // Runs any pending main-thread work, so a comment that slipped out would already be in the
        // Store.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(CircleHandlers.comments(mStore, post).isEmpty());
    }

    // ---- helpers ----

    private File image(String name) throws IOException {
        // A 4 by 3 RGB picture written as a real PNG, so the app can decode it into a thumbnail.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB);
        File f = mFiles.newFile(name);
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }

    private File file(String name, byte[] data) throws IOException {
        File f = mFiles.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** Answers the picker the screen just opened with the files, as the system picker would. */
    private static void pick(Activity screen, File... picked) {
        // The screen must have just started a GET_CONTENT request; the result is sent back against
        // that same intent.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The first file starts the ClipData and the rest are added as items, so several picks
        // travel together; at least one file is required.
        ClipData clip = ClipData.newRawUri("media", Uri.fromFile(picked[0]));
        for (int i = 1; i < picked.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(picked[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
    }

    private Store.Upload uploadOf(String url) {
        // Pulls the number after /files/ from the address, for example 17 from .../files/17/a.png,
        // and looks up that upload; an address without it makes parseInt throw.
        Store.Upload up = mStore.upload(Integer.parseInt(url.replaceAll(".*/files/(\\d+)/.*", "$1")));
        assertNotNull(up);
        return up;
    }

    private static View popup() {
        // Content of the most recent popup window, which is still the old one if the expected
        // popup has not opened yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Presses the positive button of the latest dialog, the confirmation used for deletes.
     */
    private static void positive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Types into the screen's comment box and sends. */
    private static void send(Activity screen, String text) {
        View box = screen.findViewById(R.id.id_commentBox);
        // The box must already be open; the comment action or a tap on a comment opens it.
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) box.findViewById(R.id.id_edt_comment_box)).setText(text);
        box.findViewById(R.id.id_btn_comment_send).performClick();
    }

    /** The row of data position i (after the list's header), or null. */
    private static View row(RecyclerView list, int i) {
        // The adapter position is i + 1 because position 0 is the header; the result is null when
        // that row is not laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i + 1);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(RecyclerView list, int i, int id) {
        View row = row(list, i);
        View view = row == null ? null : row.findViewById(id);
        // Returns null both for a missing row and for a hidden view, so waits can poll until the
        // text appears.
        return view == null || view.getVisibility() != View.VISIBLE ? null : textOf(view);
    }

    private static String commentTexts(RecyclerView list, int i) {
        View row = row(list, i);
        View comments = row == null ? null : row.findViewById(R.id.id_comment_layout);
        // Returns an empty string rather than null, so callers can call contains on it directly.
        return comments == null || comments.getVisibility() != View.VISIBLE ? "" : textOf(comments);
    }

    /** The texts of a view and its descendants, joined. */
    private static String textOf(View view) {
        StringBuilder b = new StringBuilder();
        // Texts are collected depth first, with a newline after each child's text.
        if (view instanceof TextView) {
            b.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                b.append(textOf(((ViewGroup) view).getChildAt(k))).append('\n');
            }
        }
        return b.toString();
    }

    private static boolean showsText(View view, String text) {
        // Only text actually on screen counts, so a hidden empty-state view does not match.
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
}
