package com.elterel.elterel.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.MainBaseFragment;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschBroadcastSubscriber;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.UserRoleService;
import com.elterel.elterel.home.model.TopScrollItem;
import com.elterel.elterel.home.model.UserRoleItem;
import com.elterel.elterel.home.service.TopScrollService;
import com.elterel.elterel.home.widget.HPageScrollView;
import com.elterel.elterel.home.widget.MainScrollView;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;
import com.elterel.elterel.utils.ImageLoader;
import com.elterel.elterel.utils.Utils;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.widget.BImageButton;
import com.elterel.elterel.widget.BadgeView;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.Group;
import com.elterel.bschautho.UserSysRole;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;
import com.elterel.modules.ui.parenthome.fragment.ParentHomeFragment;
import com.zxingscan.android.CaptureActivity;

import java.util.List;
import java.util.Map;

public class HomeFragment extends MainBaseFragment implements HPageScrollView.OnTopScrollSelectedListener {
    private HPageScrollView mHPageScrollView;

    private ImageView schoolLogoImageView;
    private TextView schoolNameTextView;
    private TextView userNameTextView;
    private ImageView userImageView1;
    private ImageView userImageView2;
    private BadgeView roleBadgeView;

    private MainScrollView mainScrollView;
    private ViewGroup mainPanel;

    private ParentHomeFragment parentHomeFragment;

    /**
     * Five fixed slots matching home_btn0 to home_btn4; setButtonBar indexes them directly, so its
     * limit of 5 must match this size.
     */
    private final BImageButton[] buttons = new BImageButton[5];
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    /**
     * Bound to the main looper so avatar bitmaps are set on the UI thread whichever thread the
     * image loader calls back on.
     */
    private Handler imgLoadOverHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registering here lets the annotated methods below receive broadcasts; it is paired with
        // unReg in onDestroy.
        BschBroadcastManager.Inst.reg(this);

        schoolLogoImageView = mView.findViewById(R.id.img_school_logo);
        schoolNameTextView = mView.findViewById(R.id.tv_school_name);
        userNameTextView = mView.findViewById(R.id.tv_user_name);
        userImageView1 = mView.findViewById(R.id.user_img1);
        userImageView2 = mView.findViewById(R.id.user_img2);
        roleBadgeView = mView.findViewById(R.id.role_badge);

        mView.findViewById(R.id.btn_scan).setOnClickListener(view -> scan());
        mView.findViewById(R.id.btn_switch_user).setOnClickListener(view -> switchUser());
        mView.findViewById(R.id.head_panel).setOnClickListener(view -> switchUser());
        mView.findViewById(R.id.img_school_logo).setOnClickListener(view -> switchUser());

        createLunboView();

        buttons[0] = mView.findViewById(R.id.home_btn0);
        buttons[1] = mView.findViewById(R.id.home_btn1);
        buttons[2] = mView.findViewById(R.id.home_btn2);
        buttons[3] = mView.findViewById(R.id.home_btn3);
        buttons[4] = mView.findViewById(R.id.home_btn4);

        initMainScrollView();
        // Must come after every findViewById above, because showSchool, showUser, loadTopScroll
        // and setButtonBar write straight into those fields.
        setAll();
        mView.findViewById(R.id.btn_bind).setOnClickListener(
                view -> {
                    BindManageActivity.actionStart(mActivity);
                }
        );
        return mView;
    }

    /**
     * Each step reads the current role afresh, so calling this again after a role change redraws
     * the whole screen.
     */
    public void setAll() {
        showSchool();
        showUser();
        loadTopScroll();
        setButtonBar();
        showMainView();
    }

    @Override
    protected int getResource() {
         return R.layout.fragment_home;
    }

    @Override
    public void onDestroy() {
        BschBroadcastManager.Inst.unReg(this);
        // Clearing the pager lets loadTopScroll skip its work if it is reached after destruction.
        mHPageScrollView = null;
        super.onDestroy();
    }

    @Override
    protected int getStatusBarRelateWidget() {
        return R.id.tool_bar;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    private void initMainScrollView() {
        mainPanel = mView.findViewById(R.id.main_panel);
        mainScrollView = mView.findViewById(R.id.main_scroll_view);
        // Runs once: it removes itself on the first layout pass and sizes mainPanel to the scroll
        // view's measured height, so a 1600 px scroll view gives a 1600 px panel. It then scrolls
        // to the top 300 ms later, giving the resize time to take effect.
        listener = () -> {
            mainScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            ViewGroup.LayoutParams p = mainPanel.getLayoutParams();
            p.height = mainScrollView.getHeight();
            mainPanel.setLayoutParams(p);

            new Handler().postDelayed(() -> mainScrollView.scrollToTop(), 300);
        };
        mainScrollView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void showSchool() {
        // Without a current role, or when schoolById finds no group, the default logo and an empty
        // name are shown.
        UserSysRole r = BschAutho.Inst.getCurRole();
        if (r == null) {
            schoolLogoImageView.setImageResource(R.mipmap.defaultschool);
            schoolNameTextView.setText("");
            return;
        }
        Group group = UserRoleService.Inst.schoolById(r.getSchId());
        if (group != null) {
            schoolNameTextView.setText(group.getName());
            // The default logo is set first so the previous school's image does not remain while
            // the new logo loads; it also stays if the load fails.
            schoolLogoImageView.setImageResource(R.mipmap.defaultschool);
            if (!TextUtils.isEmpty(group.getLogoAddress())) {
                String cache = BschStorage.Inst.imageUrlCacheName(group.getLogoAddress());
                ImageLoader.LoadTask task = new ImageLoader.LoadTask(group.getLogoAddress(), cache);
                // Requests the logo scaled to size 200 with corner radius 20; the bitmap is posted
                // to the main thread only when errno is 0.
                task.setType(4);
                task.setScaleSize(200);
                task.setCornerRadius(20);
                task.setListener(
                        (errno, task1, bitmap) -> {
                            if(errno == 0) {
                                new Handler(Looper.getMainLooper()).post(() -> schoolLogoImageView.setImageBitmap(bitmap));

                            }
                        });
                ImageLoader.Inst.addTask(task);
            }
        } else {
            schoolLogoImageView.setImageResource(R.mipmap.defaultschool);
            schoolNameTextView.setText("");
        }
    }

    public void showUser() {
        // The name is cleared and the second avatar hidden first, so with one entry only the first
        // avatar shows; with none, the name stays empty and the first avatar keeps its previous
        // image.
        userNameTextView.setText("");
        userImageView2.setVisibility(View.INVISIBLE);
        List<UserRoleItem> items = UserRoleService.Inst.curShowUserRoles();
        if (items.size() > 0) {
            UserRoleItem item = items.get(0);
            userNameTextView.setText(item.getUserName());
            loadHeadImg(item, userImageView1);
            // The role badge is zeroed here and is only recomputed by setRoleBadge when a second
            // entry exists.
            roleBadgeView.setBadgeCount(0);
        }
        if (items.size() > 1) {
            UserRoleItem item = items.get(1);
            userImageView2.setVisibility(View.VISIBLE);
            loadHeadImg(item, userImageView2);
            setRoleBadge();
        }
    }

    @BschBroadcastSubscriber(tag = "_bsch_msg_changed_broadcast_action_")
    public void setRoleBadge() {
        List<UserRoleItem> items = UserRoleService.Inst.loadData();
        if (Utils.isEmpty(items) || items.size() < 2) {
            return;
        }
        UserRoleService.Inst.setTodoCount(items);
        UserSysRole r = BschAutho.Inst.getCurRole();
        int count = 0;
        for (UserRoleItem item : items) {
            UserSysRole next = new UserSysRole();
            next.setUserId(item.getUserId());
            next.setSchId(item.getSchoolId());
            next.setRoleId(item.getRoleId());
            // Relies on UserSysRole.equals to recognise the current role from the user, school and
            // role ids.
            if (next.equals(r)) {
                continue;
            }
            count += item.getTodoCount();
        }
        roleBadgeView.setBadgeCount(count);
    }

    private void loadHeadImg(UserRoleItem item, ImageView i) {
        String url = item.getPictureUrl();
        // An empty URL shows the default avatar at once without creating a load task.
        if (TextUtils.isEmpty(url)) {
            i.setImageResource(R.mipmap.user_def);
            return;
        }
        String id = (String)i.getTag();
        String cache = BschStorage.Inst.imageUrlCacheName(url);
        ImageLoader.LoadTask task  = new ImageLoader.LoadTask(url, cache);
        task.setType(3);
        task.setScaleSize(200);
        task.setListener(
                (errno, task1, bitmap) -> {
                         if (errno == 0) {
                             imgLoadOverHandler.post(() -> i.setImageBitmap(bitmap));
                         }
                }
        );
        ImageLoader.Inst.addTask(task);
    }

    @BschBroadcastSubscriber(tags = { "_bsch_home_mod_changed_broadcast_action_", "_bsch_msg_changed_broadcast_action_" })
    public void setButtonBar() {
        // Badge counts are keyed by module id; a module missing from the map gets 0, which clears
        // an old badge.
        Map<Integer, Integer> badge = MsgService.Inst.getAppTodoCount();

        int i = 0;
        List<ModuleItem> seledFiles = ModuleService.Inst.getMySeledModule();
        // i is declared outside the loop so the second loop hides exactly the leftover slots; with
        // three selected modules, buttons 0 to 2 show and 3 and 4 become INVISIBLE, keeping their
        // layout space.
        for (i = 0; i < seledFiles.size() && i < 5; i++) {
            ModuleItem item = seledFiles.get(i);
            buttons[i].setVisibility(View.VISIBLE);
            buttons[i].setTitle(item.getName());
            setIcon(item, buttons[i]);
            buttons[i].setOnClickListener (
                            view -> ModuleService.Inst.moduleNav(item, mActivity)
            );
            Integer c = badge.get(item.getId());
            if (c != null) {
                buttons[i].setBadgeCount(c);
            } else {
                buttons[i].setBadgeCount(0);
            }
        }
        for (; i < 5; i++) {
            buttons[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tries, in order, the item's cached bitmap, the icon file on disk, a download with the
     * default icon shown meanwhile, a resource id, and finally the default icon. A decoded bitmap
     * is stored on the item so later calls skip the disk.
     */
    private void setIcon(ModuleItem item, BImageButton bImageButton) {
        if (item.getIconBitmap() != null) {
            bImageButton.setIcon(item.getIconBitmap());
            return;
        } else if (item.getIconUrl() != null && item.getIconFileName() != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(item.getIconFileName());
            if (bitmap != null) {
                item.setIconBitmap(bitmap);
                bImageButton.setIcon(bitmap);
            } else {
                bImageButton.setIcon(R.drawable.defappicon);

                DownloadTask task = new DownloadTask();
                task.setUrl(item.getIconUrl());
                task.setFileName(item.getIconFileName());

                // If the download fails or the file does not decode, the default icon set above
                // stays.
                task.setListener(task1 -> {
                    if (task1.getErrCode() == 0) {
                        Bitmap bitmap1 = BitmapFactory.decodeFile(item.getIconFileName());
                        if (bitmap1 != null) {
                            item.setIconBitmap(bitmap1);
                            bImageButton.setIcon(bitmap1);
                        }
                    }
                });
                Downloader.Inst.addTask(task);
            }
        } else if (item.getIconSource() > 0) {
            bImageButton.setIcon(item.getIconSource());
            return;
        } else {
            bImageButton.setIcon(R.drawable.defappicon);
            return;
        }
    }

    private void showMainView() {
        // The home page host is updated from the HOME_SERVICE module before the parent home page
        // is created or reloaded.
        ModuleItem sysModByTag = ModuleService.Inst.sysModByTag(BuildInModuleItem.HOME_SERVICE.getTag());
        if (sysModByTag != null) {
            ApplicationEnum.instance.setHomePageHost(sysModByTag.getPkdAddress());
            System.out.println(sysModByTag.getPkdAddress());
        }
        // The first call creates the parent home fragment, places it in content_panel2 and wires
        // its listener: 1 scrolls the main view to the bottom, any other value to the top. Later
        // calls only reload it.
        if (parentHomeFragment == null) {
            parentHomeFragment = ParentHomeFragment.newInstance();
            FragmentTransaction transaction = ((BaseActivity)mActivity).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_panel2, parentHomeFragment);
            transaction.commit();
            parentHomeFragment.setmListener(i -> {
                if (i == 1) {
                    mainScrollView.scrollToBottom();
                } else {
                    mainScrollView.scrollToTop();
                }
            });
        } else {
            parentHomeFragment.reload();
        }
    }

    private void scan() {
        // The scanner is finished first, then the scanned text opens as a web page titled 浏览.
        CaptureActivity.startActivity(mActivity, (activity, content) -> {
            activity.finish();
            WebAppActivity.startActivity(mActivity, content, "浏览");
            return 1;
        });
    }

    private void switchUser() {
        SwitchUserActivity.startActivity(mActivity);
    }

    /**
     * Unlike setAll, it calls TopScrollService.load instead of loadTopScroll and leaves the button
     * bar untouched.
     */
    @BschBroadcastSubscriber(tags = { "_bsch_user_role_changed_broadcast_action_", "_bsch_autho_login_finish_broadcast_action_" })
    public void userRoleChanged() {
        showSchool();
        showUser();
        TopScrollService.Inst.load();
        showMainView();
    }

    private void createLunboView() {
        mHPageScrollView = mView.findViewById(R.id.top_scroll_panel);
        mHPageScrollView.setOnTopScrollSelectedListener(this);
        mHPageScrollView.setImageInset(true);
    }

    @BschBroadcastSubscriber(tag = "_bsch_top_scroll_load_broadcast_action_")
    public void loadTopScroll() {
        if (mHPageScrollView != null) {
            mHPageScrollView.setItems(TopScrollService.Inst.getItems());
        }
    }

    @Override
    public void onTopScrollSelected(TopScrollItem item) {
        // Type 1 opens the command as a web page; type 2 parses it as a module id, and a
        // non-numeric command is caught and printed; other types do nothing.
        if (item.getType() == 1) {
            WebAppActivity.startActivity(mActivity, item.getCommand(), item.getTitle());
            return;
        } else if (item.getType() == 2) {
           try {
               ModuleItem moduleItem = ModuleService.Inst.moduleById(Integer.parseInt(item.getCommand()));
               if (moduleItem != null) {
                   ModuleService.Inst.moduleNav(moduleItem, mActivity);
               }
           } catch (Exception e) {
              e.printStackTrace();
           }
        }
    }

    @Override
    public void onTopScrollImgLoaded() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the hint reflects roles that changed while the screen was
        // hidden.
        checkUserRole();
    }

    @BschBroadcastSubscriber(tags = {"release_stu_success", "bind_stu_success"})
    public void childChanged() {
        // The role check runs after the user info refresh whatever errno it reports.
        BschAutho.Inst.freshUserInfo(
                (errno, s) -> {
                    checkUserRole();
                }
        );
    }

    /**
     * The hint shows whenever loadData is empty, for example with no user info, no roles on the
     * main user, or only PARENT or unknown roles across the main and bound users.
     */
    public void checkUserRole() {
        List<UserRoleItem> roles = UserRoleService.Inst.loadData();
        LinearLayout layout = mView.findViewById(R.id.no_role_hint_panel);
        if (roles == null || roles.isEmpty()) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
