/*
 * Lets the signed-in user pick themselves or a bound user and record a new face for that person.
 * On creation it loads the bound users, adds the signed-in user, shows the selected person's
 * stored face picture, and lets the title-bar button switch between people. Submitting first makes
 * sure READ_PHONE_STATE is granted, then opens FaceRegisterActivity for a result. The returned
 * image path and feature bytes are uploaded for whoever is selected at that moment. Every callback
 * shares the selectedUser field, so each reply checks ids before touching the view.
 */
package com.elterel.elterel.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.me.service.UserService;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.model.bean.FaceRegisterInfoBean;
import com.elterel.modules.ui.facerecognize.FaceRegisterActivity;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.widget.ppw.ListPopup;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceCollectActivity extends BaseActivity {

    //权限相关
    private static final String[] NEEDED_PERMISSIONS = new String[] {Manifest.permission.READ_PHONE_STATE};
    /**
     * Used both as the permission request code and as the request code for the capture screen, so
     * onRequestPermissionsResult and onActivityResult each match on it.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x01;


    private ImageView faceImageView;
    private TextView rightBtnTitleView;
    private View rightBtn,titleBar;
    /**
     * Filled only by a successful getUser_2 reply; it holds the bound users followed by the
     * signed-in user.
     */
    private  List<UserBaseInfo> userList;
    /**
     * The person whose face is shown and who receives the next upload.
     */
    private UserBaseInfo selectedUser;


    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,FaceCollectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        faceImageView = findViewById(R.id.iv_face);
        rightBtn = findViewById(R.id.right_btn);
        rightBtnTitleView =findViewById(R.id.right_btn_title);
        titleBar = findViewById(R.id.title_bar);



        //右上角
        rightBtn.setOnClickListener(v -> onRightBtnTouched());
        findViewById(R.id.btn_submit)
                .setOnClickListener(v -> doCollect());
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());


        // Runs after the listeners are set; selectedUser stays null until the reply arrives.
        getUser_2();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_face_collect);
    }

    private void getUser_2(){
        // Reply args are [0] the return code and [2] the bound user list; any non-zero code leaves
        // the screen unchanged.
        UserService.Inst.loadMyBindUser(args -> {
            int retCode = (int)args[0];
            if (retCode != 0){
                return;
            }
            //获取可切换人员
            userList = (List<UserBaseInfo>)args[2];
            if (userList == null){
                userList = new ArrayList<>();
            }
            // The signed-in user goes last. With two bound users the list holds three entries and
            // the first bound user is the default; with none, the signed-in user is the only entry
            // and becomes the default.
            userList.add(BschAutho.Inst.getUserBaseInfo());

            //显示默认项
            selectedUser = userList.get(0);
            // The switch button appears only when there is someone to switch to, meaning at least
            // two entries.
            if (userList.size()>1){
                rightBtnTitleView.setText(selectedUser.getName());
                rightBtn.setVisibility(View.VISIBLE);
            }else {
                rightBtn.setVisibility(View.GONE);
            }

            showUserFacePic();

        });
    }
    private void showUserFacePic() {
        // Reply args are [0] the id of the user the picture belongs to and [1] the bitmap.
        UserService.Inst.loadUserFacePic(selectedUser, args -> {
            int userId = (int)args[0];
            // A reply for someone no longer selected, because the selection changed while loading,
            // is dropped so it cannot overwrite the current picture.
            if (selectedUser.getId() != userId){
                return;
            }
            Bitmap bitmap = (Bitmap)args[1];
            faceImageView.setImageBitmap(bitmap);
        });
    }
    private void onRightBtnTouched() {
        List<String> items = new ArrayList<>();
        for (UserBaseInfo userBaseInfo : userList) {
            items.add(userBaseInfo.getName());
        }
        // Popup rows are the user names in list order, so a clicked position indexes userList
        // directly.
        ListPopup listPopup = (ListPopup) new ListPopup(this, items).createPopup();
        listPopup.setOnItemClickListener((parent, view, position) -> onUserSelected(position));

        // 20 dp converted to pixels for the screen density, passed as an offset for placing the
        // popup under the title bar.
        int height = DensityUtil.dip2px(this, 20);
        listPopup.showAtAnchorView(titleBar, 2, 4, height, 0);
    }
    private void onUserSelected(int position) {
        // Positions outside the list are ignored before indexing.
        if (position < 0 || position >= userList.size()){
            return;
        }
        UserBaseInfo userBaseInfo = userList.get(position);
        // Choosing the person already selected does nothing, which avoids a needless reload.
        if (selectedUser.getId() == userBaseInfo.getId()){
            return;
        }

        selectedUser = userBaseInfo;
        rightBtnTitleView.setText(selectedUser.getName());
        showUserFacePic();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //人脸注册成功
        if (requestCode == ACTION_REQUEST_PERMISSIONS && resultCode == Activity.RESULT_OK) {
            FaceRegisterInfoBean faceRegisterInfoBean = data.getParcelableExtra("face_info");
            //上传人脸
            uploadFace(faceRegisterInfoBean.getImgPath(),faceRegisterInfoBean.getFeatureData());
        }
    }
    /**
     * Reads the captured image file whole and sends it, with the feature bytes, for the person
     * selected when the call starts.
     */
    private void uploadFace(String picPath,byte[] faceFeature){
        try {
            File file = new File(picPath);
            // A missing image file ends the upload without any message.
            if (!file.exists()){
                return;
            }
            //人脸图片
            byte buf[]=new byte[(int)file.length()];
            FileInputStream fis=new FileInputStream(file);
            fis.read(buf);
            fis.close();

            // Captured so the reply is tied to the person the upload was made for, even if the
            // selection changes before it returns.
            UserBaseInfo uploadUser = selectedUser;
            // Reply args are [0] the result code and [1] the error text on failure; on success,
            // [2] is the user id and [3] the new picture URL.
            UserService.Inst.uploadFacePic(uploadUser.getId(), buf, faceFeature ,args -> {
                int resultCode = (int)args[0];
                if (resultCode != 0){
                    Toast.makeText(BschApplication.inst(), "上传人脸特征失败:"+args[1], Toast.LENGTH_LONG).show();
                }else {
                    int id = (int)args[2];
                    String imgUrl = (String)args[3];
                    //更新为新的人脸
                    if (uploadUser.getId() == id){
                        uploadUser.setFace(imgUrl);
                    }
                    // The view is refreshed from the local file only if that person is still
                    // selected.
                    if (selectedUser.getId() == uploadUser.getId()){
                        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                        faceImageView.setImageBitmap(bitmap);
                    }
                }

            });



        }catch (Exception ex){
            //图片读取错误
        }
    }
    public void doCollect() {
        // Without the permission, a request is made, and doCollect runs again from
        // onRequestPermissionsResult once everything is granted.
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            // 如果没有权限，则申请权限
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
            return;
        }

        Intent intent = new Intent(this, FaceRegisterActivity.class);
        startActivityForResult(intent,ACTION_REQUEST_PERMISSIONS);
    }

    private boolean checkPermissions(String[] permissions) {
        // A null or empty array counts as all granted.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String neededPermission : permissions) {
            // &= keeps the result false once any permission is missing, while still checking each
            // one.
            allGranted &= ContextCompat.checkSelfPermission(this, neededPermission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                // An empty grantResults array leaves this true, so doCollect runs and checks the
                // permission again itself.
                isAllGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
            }
            if (isAllGranted) {
                doCollect();
            } else {
                Toast.makeText(BschApplication.inst(), "权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }


}
