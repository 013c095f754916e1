/*
 * Lets the user crop and rotate a picture from a file path, then uploads the cropped image as a
 * base64 avatar. onCreate calls initViews, which reads the path, an optional upload template and a
 * student id from the intent, decodes the file scaled to the screen and hands it to
 * ImageCropHelper; initListeners then wires the four buttons. Save crops to a file, decodes it and
 * posts it. On a "True" reply the flow either refreshes the student list and copies the matching
 * student's photo into the child session, or logs in again to fetch the new photo URL, and both
 * branches finish with RESULT_OK.
 */
package com.elterel.hy.wsl.txedu.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.data.JsonParser;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.BitmapEncoder;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.ImageCropHelper;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.CropImageView;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 头像裁剪页
 */
public class CropImageActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Holds the image file path once initViews reads it from the intent; the starting value is
     * always overwritten before decodeSampledBitmap uses it.
     */
    private String path = "CropImageActivity";

    private CropImageView cropImageView;
    private Button saveButton, cancelButton, rotateLeftButton,
            rotateRightButton;
    private String avatarUrl = "";
    private Bitmap bitmap;

    /**
     * Filled by readScreenSize and used only as the maximum bounds when decoding the picked image.
     */
    public int screenWidth = 0; // 这个是手机的屏幕的宽度
    public int screenHeight = 0;// 这个是手机的屏幕的高度
    /**
     * Request body containing AppConstants.PHOTO_PLACEHOLDER where the base64 image goes; when
     * null or empty, uploadAvatar builds its own XML body instead.
     */
    private String uploadTemplate = ""; // 上传报文
    /**
     * Compared against each entry of AppData.students after the refresh in updateStudentPhoto, so
     * it must be non-null on that path.
     */
    private String stuId = "";

    private ImageCropHelper imageCropper;// 图片裁剪帮助类

    private ProgressBar progressBar;

    /**
     * Message 2000 shows the progress bar and 2001 hides it; 2001 also removes any queued 2000, so
     * a delayed show cannot reappear after the hide. The handler is passed to ImageCropHelper in
     * setupCropView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2001:
                    this.removeMessages(2000);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears any earlier image, loads the bitmap into the crop view and creates a new
     * ImageCropHelper over the same view and handler; the save and rotate cases in onClick use
     * imageCropper, so they depend on this having run.
     */
    private void setupCropView(Bitmap bitmap) {
        // 设置头像裁剪
        cropImageView.clear();
        cropImageView.setImageBitmap(bitmap);
        // 不带动画效果 设置
        cropImageView.setImageBitmapResetBase(bitmap, true);

        // 图片裁剪帮助类
        imageCropper = new ImageCropHelper(CropImageActivity.this,
                cropImageView, handler);
        imageCropper.setBitmap(bitmap);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(Bitmap bitmap, String avatarPath) {
        // The whole cropped bitmap is encoded once and then placed either into the template or
        // into the userphoto element below.
        String base64 = BitmapEncoder.encode(bitmap);
        final UserInfo userInfo = BellSchApplication.getUserInfo();
        final String body;
        // A null or empty template both take the XML branch.
        if (!TextUtils.isEmpty(uploadTemplate))
            body = uploadTemplate.replace(AppConstants.PHOTO_PLACEHOLDER, base64);
        else {
            StringBuilder sb = new StringBuilder();
            // Fallback body: an RSS-shaped XML channel with t set to 16, type set to 1, the user's
            // school, id, sex, email and user type, an empty pwd element and the photo.
            body = sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                    .append("<rss version=\"2.0\">")
                    .append("<channel>")
                    .append("<t>").append(16).append("</t>")
                    .append("<sch>").append(userInfo.getSchserid()).append("</sch>")
                    .append("<uid>").append(userInfo.getUserId()).append("</uid>")
                    .append("<type>").append("1").append("</type>")
                    .append("<sex>").append(userInfo.getUserSex()).append("</sex>")
                    .append("<email>").append(userInfo.getUserEmail()).append("</email>")
                    .append("<pwd>").append("").append("</pwd>")
                    .append("<usertype>").append(userInfo.getUserType()).append("</usertype>")
                    .append("<userphoto>").append(base64).append("</userphoto>")
                    .append("</channel>").append("</rss>").toString();
        }

        addSubscription(getRequest(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Only the exact reply "True" counts as success; any other reply dismisses
                        // the dialog and shows a failure toast.
                        if (s.equals("True")) {
                            showToast("修改头像成功");
                            // The template is null only when the intent had extras but no template
                            // key; the empty initial string, kept when there were no extras, also
                            // leads to updateStudentPhoto, and relogin runs only for null.
                            if (uploadTemplate != null) {
                                updateStudentPhoto();
                            } else relogin(userInfo.getUserPhoneNum(), userInfo.getUpassword(), avatarPath);
                        } else {
                            // The loading dialog was opened by the save case in onClick; every
                            // exit from the upload closes it.
                            loadingDialog.dismiss();
                            showToast("修改头像失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * 获取屏幕的大小
     */
    private void readScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads pixel sizes from the default display; initViews calls this before decoding so the
        // decode has its bounds.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    /**
     * 更新学生头像
     */
    private void updateStudentPhoto() {
        final UserInfo userInfo = BellSchApplication.getUserInfo();

        // The refresh request is built from the logged-in user's id and school id, not from stuId.
        String body = RequestBuilder.buildStudentsRequest(userInfo.getUserId(), userInfo.getSchserid());

        addSubscription(getRequest(body)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // The parsed value is only a flag; onNext reads AppData.students
                        // afterwards, and a JSONException yields null instead of an error, so
                        // onNext still runs.
                        return parseResult(s);
                    }

                    private String parseResult(String s) {
                        String result = null;
                        try {
                            JsonParser.parseStudents(s);
                            result = AppConstants.SUCCESS_FLAG;
                        } catch (JSONException e) {
                            // 解析失败时返回 null
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Copies the photo of every student whose id equals stuId into the child
                        // session; with no match the session keeps its old photo.
                        for (int i = 0; i < AppData.students.size(); ++i) {
                            if (stuId.equals(AppData.students.get(i)
                                    .getStuId())) {
                                AppData.ChildSession
                                        .setStuPhoto(
                                                AppData.students.get(i)
                                                        .getStuPhoto());
                            }
                        }
                        // Returns RESULT_OK with an empty intent, unlike relogin, which puts the
                        // new photo URL under "path".
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        showToast(getString(R.string.get_student_fail));
                    }
                }));
    }

    /**
     * 按最大宽高缩放解码图片
     */
    public Bitmap decodeSampledBitmap(String pathName, int maxWidth, int maxHeight) {
        {
            // Any exception during the two decodes is swallowed and yields null, which initViews
            // treats as a missing image.
            Bitmap bm = null;
            try {
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
                newOpts.inJustDecodeBounds = true;
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                BitmapFactory.decodeFile(pathName, newOpts);// 此时返回bm为空
                int width = newOpts.outWidth;
                int height = newOpts.outHeight;
                // 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
                double ratio;
                // Scaling happens only when both sides reach their bound, and the longer side sets
                // the ratio. Example: a 4000x3000 file on a 1080x1920 screen gives ratio 4000/1080
                // ≈ 3.70, so inSampleSize becomes 3 + 1 = 4 and the decode is about 1000x750.
                if (width >= maxWidth && height >= maxHeight) {
                    if (width > height) {
                        ratio = (width / (double) maxWidth);
                        maxHeight = (int) (height / ratio);
                    } else {

                        ratio = (height / (double) maxHeight);
                        maxWidth = (int) (width / ratio);
                    }
                } else {
                    // If either side is under its bound, ratio 0 gives inSampleSize 1 and a
                    // full-size decode; for example, a 2000x1000 file on a 1080x1920 screen is
                    // kept whole.
                    ratio = 0;
                    maxHeight = height;
                    maxWidth = width;
                }
                newOpts = new BitmapFactory.Options();
                // BitmapFactory treats inSampleSize as a power of two, rounding other values down,
                // so a ratio of 4.5 gives 5 and then 4.
                newOpts.inSampleSize = (int) ratio + 1;
                newOpts.inJustDecodeBounds = false;
                // outWidth and outHeight are fields the decoder writes, so setting them here does
                // not limit the result; only inSampleSize shrinks the image.
                newOpts.outHeight = maxHeight;
                newOpts.outWidth = maxWidth;
                bm = BitmapFactory.decodeFile(pathName, newOpts);
            } catch (Exception e) {
            }
            return bm;
        }
    }

    /**
     * Logs in again with the stored phone number and password to get the server's new photo path,
     * saves it to preferences, broadcasts the full URL on "event_new_photo" and returns it to the
     * caller as "path".
     */
    protected void relogin(String userPhoneNum, String userpwd,
                           final String avatarPath) {
        String body = RequestBuilder.buildLoginRequest(userPhoneNum, userpwd);
        addSubscription(apiService.request("UserLogin.ashx", RequestEncoder.encode(body))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String code = jsonObject.getString("code");
                                // Codes 1 and 2 only show a toast; any other code, or 200 without
                                // a user id, leaves the activity open.
                                if (code.equals("1")) {
                                    showToast(getString(R.string.login_tip_null));
                                } else if (code.equals("2")) {
                                    showToast(getString(R.string.login_tip_error));
                                } else if (code.equals("200")) {
                                    String result = jsonObject.getString("result");
                                    UserInfo userInfo = JsonParser.parseUserInfo(result);
                                    if (userInfo != null
                                            && userInfo.getUserId() != null) {
                                        BellSchApplication.getPreferences().edit()
                                                .putString("userphoto", userInfo.getUserPhoto())
                                                .apply();
                                        String userPhoto = ImageUtils2.getImagePath(userInfo.getUserPhoto());
                                        // The server returns a relative photo path that is
                                        // resolved here against the fixed host.
                                        String photo = "http://edu-cloud.example/" + userPhoto;
                                        rxHelper.post("event_new_photo", photo);
                                        Intent intent = new Intent();
                                        intent.putExtra("path", photo);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * Reads the intent, finds the views and decodes the image at screen size. It must run before
     * initListeners, which uses the buttons found here.
     */
    public void initViews() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.select_bar_bg));
        // 屏幕宽高
        readScreenSize();

        // With extras, all three values come from the bundle, and missing keys give null; without
        // extras only path is read, and the template and student id keep their empty initial
        // values.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            path = bundle.getString("path");
            uploadTemplate = bundle.getString(AppConstants.EXTRA_UPLOAD_TEMPLATE);
            stuId = bundle.getString("stuId");
        } else {
            path = getIntent().getStringExtra("path");
        }

        cropImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);

        saveButton = (Button) findViewById(R.id.gl_modify_avatar_save);
        cancelButton = (Button) findViewById(R.id.gl_modify_avatar_cancel);
        rotateLeftButton = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
        rotateRightButton = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);
        try {
            // Decoding is bounded by the screen size so a large photo is not loaded at full
            // resolution.
            bitmap = decodeSampledBitmap(path, screenWidth, screenHeight);
            if (bitmap == null) {
                showToast(getString(R.string.not_find_img));
                // finish does not return early: addProgressBar and then initListeners still run on
                // a closing activity.
                finish();
            } else {
                setupCropView(bitmap);
            }
        } catch (Exception e) {
            showToast(getString(R.string.not_find_img));
            finish();
        }
        // Added after setContentView so the bar sits centred on top of the layout.
        addProgressBar();
    }

    public void initListeners() {
        // 设置点击事件
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
    }

    protected void addProgressBar() {
        // Overlays a centred progress bar that starts INVISIBLE; the handler shows and hides it.
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        localLayoutParams.gravity = Gravity.CENTER;
        addContentView(progressBar, localLayoutParams);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_modify_avatar_cancel: // 取消
                finish();
                break;

            case R.id.gl_modify_avatar_save: // 保存
                showLoadingDialog(getString(R.string.upLoading));
                // Crops and writes the file on the main thread, then decodes the saved file at
                // full size, without the sampling used in initViews, before uploading.
                String filePath = imageCropper.saveToFile(imageCropper.crop());
                Bitmap bmp = BitmapFactory.decodeFile(filePath);
                uploadAvatar(bmp, filePath);

                break;

            case R.id.gl_modify_avatar_rotate_left: // 向左旋转
                // A left turn is a 270-degree clockwise rotation; right is 90.
                imageCropper.rotate(270.0f);
                break;

            case R.id.gl_modify_avatar_rotate_right: // 向右旋转
                imageCropper.rotate(90.0f);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimagephoto);


        // initViews must come first, because initListeners uses the buttons it finds.
        initViews();
        initListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the field's reference is dropped; the bitmap is not recycled, and the crop view was
        // given the same bitmap in setupCropView.
        if (bitmap != null) {
            bitmap = null;
        }
    }
}
