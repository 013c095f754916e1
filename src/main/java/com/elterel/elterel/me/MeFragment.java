/*
 * Shows the signed-in user's name, gender icon and profile picture on the "me" tab, and routes its
 * menu rows to other screens. Views are bound in onCreateView, which then registers the fragment
 * with BschBroadcastManager. From then on, the annotated public methods run when user info, the
 * picture, the session or the login state changes, and onDestroyView unregisters the fragment.
 * Each refresh reads the current user from BschAutho, so a null user either leaves the fields as
 * they are or resets them to defaults.
 */
package com.elterel.elterel.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.elterel.MainBaseFragment;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschBroadcastSubscriber;
import com.elterel.elterel.me.service.UserService;
import com.elterel.elterel.message.ContactsActivity;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.Gender;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;

public class MeFragment extends MainBaseFragment {

    private ImageView profilePicImageView;
    private ImageView genderIconImageView;
    private TextView userNameTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        profilePicImageView = (ImageView)view.findViewById(R.id.img_profile_pic);
        genderIconImageView = (ImageView)view.findViewById(R.id.gender_icon);
        userNameTextView = (TextView)view.findViewById(R.id.tv_user_name);

        view.findViewById(R.id.panel_user_info_touch).setOnClickListener(v -> goUserInfoEdit());

        view.findViewById(R.id.item_setting).setOnClickListener(v -> goSetting());
        view.findViewById(R.id.item_bind).setOnClickListener(v -> doBind());
        view.findViewById(R.id.item_online_service).setOnClickListener(v -> goOnlineService());
        view.findViewById(R.id.item_help).setOnClickListener(v -> goHelp());
        view.findViewById(R.id.item_txl).setOnClickListener(v -> goContacts());
        view.findViewById(R.id.item_feedback).setOnClickListener(v -> goFeedback());


        // Registration happens after the views are found, since the subscriber methods write to
        // them; the two direct calls below fill the header for the current state.
        BschBroadcastManager.Inst.reg(this);
        showUserInfo();
        loadUserPicture();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away, so no broadcast reaches the released views.
        BschBroadcastManager.Inst.unReg(this);
        super.onDestroyView();
    }

    @BschBroadcastSubscriber(tag = "_bsch_user_info_changed_broadcast_action_")
    public void showUserInfo() {
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        // With no signed-in user, the name and icon keep whatever they last showed.
        if (userBaseInfo == null) {
            return;
        }
        userNameTextView.setText(userBaseInfo.getName());
        // Any gender code other than the male one shows the female icon.
        if (userBaseInfo.getGender() == Gender.MALE.getCode()) {
            genderIconImageView.setImageResource(R.mipmap.male);
        } else {
            genderIconImageView.setImageResource(R.mipmap.female);
        }
    }

    private void goUserInfoEdit() {
        // The edit screen needs a signed-in user; otherwise the tap does nothing.
        if (BschAutho.Inst.getUserBaseInfo() == null) {
            return;
        }
        UserInfoActivity.startActivity(mActivity);
    }
    private void goSetting(){
        SettingActivity.startActivity(mActivity);
    }

    private void goHelp(){
        // Help, feedback and online service are built-in modules looked up by tag and opened
        // through ModuleService.
        ModuleItem module = ModuleService.Inst.sysModByTag(BuildInModuleItem.HELP.getTag());
        ModuleService.Inst.moduleNav(module,mActivity);
    }
    private void goFeedback(){
        ModuleItem module = ModuleService.Inst.sysModByTag(BuildInModuleItem.FEED_BACK.getTag());
        ModuleService.Inst.moduleNav(module,mActivity);
    }
    private void goOnlineService(){
        ModuleItem module = ModuleService.Inst.sysModByTag(BuildInModuleItem.ONLINE_SERVICE.getTag());
        ModuleService.Inst.moduleNav(module,mActivity);
    }
    private void goContacts(){
        ContactsActivity.startActivity(mActivity);
    }
    private void doBind(){
        // Binding also needs a signed-in user; otherwise the tap does nothing.
        if (BschAutho.Inst.getUserBaseInfo() == null) {
            return;
        }
        BindManageActivity.actionStart(mActivity);
    }

    @BschBroadcastSubscriber(tag = "_bsch_user_pic_changed_broadcast_action_")
    public void loadUserPicture() {
        // The default picture is shown first, so the previous picture does not stay visible while
        // loading or when nobody is signed in.
        profilePicImageView.setImageBitmap(UserService.Inst.defUserPic());
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        if (userBaseInfo == null) {
            return;
        }

        UserService.Inst.loadUserPic(userBaseInfo, args -> {
            // If a different user logged in (or the user logged out) during the load, this reply
            // is discarded.
            UserBaseInfo currentUser = BschAutho.Inst.getUserBaseInfo();
            if (currentUser == null || userBaseInfo.getId() != currentUser.getId()) {
                return;
            }
            Bitmap bitmap = (Bitmap)args[0];
            profilePicImageView.setImageBitmap(bitmap);
        });
    }

    @BschBroadcastSubscriber(tag = "_bsch_session_expire_broadcast_action_")
    public void clearUserInfo() {
        // Name and picture are reset on session expiry; the gender icon is left as it was.
        userNameTextView.setText("");
        profilePicImageView.setImageBitmap(UserService.Inst.defUserPic());
    }

    @BschBroadcastSubscriber(tag = "_bsch_autho_login_finish_broadcast_action_")
    public void onLoginFinished() {
        showUserInfo();
        loadUserPicture();
    }

    @Override
    protected int getResource() {
        return R.layout.fragment_me;
    }

    @Override
    protected int getStatusBarRelateWidget() { return R.id.panel_user_info; }

    @Override
    public boolean getStatusBarLight()  {
        return false;
    }

}
