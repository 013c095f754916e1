/*
 * Shows the logged-in user's profile fields and avatar, and lets each row open an editor. The
 * avatar row offers a gallery pick or a camera shot, and the result is scaled, JPEG-encoded and
 * uploaded through UserService. The activity registers with BschBroadcastManager in onCreate and
 * unregisters in onDestroy; while registered, the annotated methods rerun when user info, the
 * picture or the login changes, so edits made in other screens show up here. onActivityResult
 * stores the chosen image in pictureBitmap, and upload reads it from there.
 */
package com.elterel.elterel.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschBroadcastSubscriber;
import com.elterel.elterel.me.service.UserService;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.ImageUtils;
import com.elterel.elterel.utils.PhotoPicker;
import com.elterel.elterel.utils.PhotoTaker;
import com.elterel.elterel.widget.BschActionSheet;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.Gender;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.utils.DialogUtils;

import java.io.ByteArrayOutputStream;

public class UserInfoActivity extends BaseActivity {

    /**
     * Request codes passed to PhotoTaker and PhotoPicker; onActivityResult compares against them
     * to know which helper holds the resulting image.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    private ImageView profileImageView;
    private TextView nameTextView;
    private TextView accountTextView;
    private TextView idcardTextView;
    private TextView phoneTextView;
    private TextView genderTextView;
    private TextView emailTextView;

    /**
     * Set in onActivityResult and replaced in upload by its 320 by 320 scaled copy.
     */
    private Bitmap pictureBitmap;

    /**
     * Static launcher, so callers only need an Activity and no intent setup.
     */
    public static void startActivity(final Activity activity){
        activity.startActivity(new Intent(activity,UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileImageView = findViewById(R.id.img_profile_pic);
        nameTextView = findViewById(R.id.tv_name);
        accountTextView = findViewById(R.id.tv_account);
        idcardTextView = findViewById(R.id.tv_idcard);
        phoneTextView = findViewById(R.id.tv_phone);
        genderTextView = findViewById(R.id.tv_gender);
        emailTextView = findViewById(R.id.tv_mail);

        findViewById(R.id.item_profile).setOnClickListener(view -> updateUserPicture());
        findViewById(R.id.item_name).setOnClickListener(view -> editName());
        findViewById(R.id.item_account).setOnClickListener(view -> editAccount());
        findViewById(R.id.item_idcard).setOnClickListener(view -> editIdcard());
        findViewById(R.id.item_email).setOnClickListener(view -> editEmail());
        findViewById(R.id.item_phone).setOnClickListener(view -> editPhone());
        findViewById(R.id.item_gender).setOnClickListener(view -> editGender());
        findViewById(R.id.item_face_collect).setOnClickListener(view -> collectFace());

        findViewById(R.id.back_btn).setOnClickListener(v->finish());

        // Fills the screen from the cached user info first; later refreshes come from the
        // broadcast registration on the next line.
        showUserInfo();
        loadUserPicture();
        BschBroadcastManager.Inst.reg(this);
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the annotated subscriber methods from being
        // called on a destroyed activity.
        BschBroadcastManager.Inst.unReg(this);
        super.onDestroy();
    }

    @BschBroadcastSubscriber(tag = UserService.BSCH_USER_INFO_CHANGED_BROADCAST_ACTION)
    public void showUserInfo(){
        // Reads the user from BschAutho on every call, so a rerun triggered by a broadcast shows
        // the latest saved values.
        UserBaseInfo ui = BschAutho.Inst.getUserBaseInfo();
        nameTextView.setText(ui.getName());
        accountTextView.setText(ui.getAccount());
        idcardTextView.setText(ui.getIdcard());
        phoneTextView.setText(ui.getPhoneCode());
        Gender g = Gender.getByCode(ui.getGender());
        // Any gender code other than MALE, including an unknown code for which getByCode gives
        // null, is shown as FEMALE.
        if(g != null && g == Gender.MALE){
            genderTextView.setText(Gender.MALE.toString());
        }else{
            genderTextView.setText(Gender.FEMALE.toString());
        }
        emailTextView.setText(ui.getEmail());
    }

    @BschBroadcastSubscriber(tag = UserService.BSCH_USER_PIC_CHANGED_BROADCAST_ACTION)
    public void loadUserPicture() {
        // Shows the default picture first, because loadUserPic returns without calling back when
        // the user has no picture URL, and the old image would otherwise stay.
        profileImageView.setImageBitmap(UserService.Inst.defUserPic());
        UserBaseInfo ui = BschAutho.Inst.getUserBaseInfo();
        UserService.Inst.loadUserPic(ui, c -> {
            UserBaseInfo nui = BschAutho.Inst.getUserBaseInfo();
            // The load is asynchronous. If another user logged in (or the user logged out)
            // meanwhile, this result belongs to the old id and is dropped.
            if(nui == null || ui.getId() != nui.getId()){
                return;
            }
            profileImageView.setImageBitmap((Bitmap)c[0]);
        });
    }

    private void updateUserPicture() {
        // Item 0 picks from the gallery and item 1 takes a photo; the switch below maps these
        // positions to the two request codes.
        BschActionSheet actionSheet = new BschActionSheet(this, new String[]{"从相册选择", "拍照"});
        actionSheet.setOnItemPopClickListener(position -> {
            switch (position){
                case 0:
                    PhotoPicker.Inst.pickPhoto(UserInfoActivity.this,SELECT_PIC_BY_PICK_PHOTO);
                    break;
                case 1:
                    PhotoTaker.Inst.takePhoto(UserInfoActivity.this,SELECT_PIC_BY_TACK_PHOTO);
                    break;
            }
        });
        actionSheet.show(profileImageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or shot returns here, so no upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {//从相册选择
            pictureBitmap = PhotoPicker.Inst.getPhotoBitmap(data);
        } else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {//拍照
            pictureBitmap = PhotoTaker.Inst.getPhotoBitmap();
        }

        // Runs after either branch; if no bitmap was obtained, upload shows a toast and stops.
        upload();
    }

    private void upload() {
        if (pictureBitmap==null){
            Toast.makeText(this,"未选择图片", Toast.LENGTH_LONG).show();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Scales the image to 320 by 320 before encoding, which keeps the upload small; JPEG
        // quality 100 then keeps as much detail as possible at that size.
        pictureBitmap = ImageUtils.zoomBitmap(pictureBitmap,320,320);
        pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapdata = baos.toByteArray();

        DialogInterface wait = DialogUtils.Inst.showWait(this);
        // The wait dialog is cancelled whatever the error code; on success UserService broadcasts
        // the picture change, which reruns loadUserPicture.
        UserService.Inst.uploadProfilePic(bitmapdata, r ->{
            wait.cancel();
        });
    }

    /**
     * Runs when a login finishes and redraws both the fields and the avatar for the account that
     * is now logged in.
     */
    @BschBroadcastSubscriber(tag = "_bsch_autho_login_finish_broadcast_action_")
    public void onLoginFinished(){
        showUserInfo();
        loadUserPicture();
    }

    private void editName() {
        EditUserItemActivity.startActivity(this, EditUserItemActivity.ItemTag.Name);
    }

    private void editAccount() {
        EditUserItemActivity.startActivity(this, EditUserItemActivity.ItemTag.Account);
    }

    private void editIdcard() {
        EditUserItemActivity.startActivity(this, EditUserItemActivity.ItemTag.Idcard);
    }

    private void editEmail() {
        // Opens the generic item editor with the Phone2 tag.
        EditUserItemActivity.startActivity(this, EditUserItemActivity.ItemTag.Phone2);
    }

    private void editPhone() {
        EditPhoneActivity.startActivity(this);
    }

    private void editGender() {
        EditGenderActivity.startActivity(this);
    }

    private void collectFace() {
        // Face collection is a built-in module, looked up by its tag and then opened through
        // ModuleService's navigation.
        ModuleItem face = ModuleService.Inst.sysModByTag(BuildInModuleItem.FACE_COLLECT.getTag());
        ModuleService.Inst.moduleNav(face,this);
    }

}
