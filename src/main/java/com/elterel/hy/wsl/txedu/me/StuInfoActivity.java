/*
 * Shows the current child's profile and lets the user change sex, email and photo. onCreate binds
 * the views, initViews fills them from stuInfo, and initListeners sends row clicks to onClick,
 * which opens a picker or a dialog. Sex and email edits post an encoded update built by
 * RequestBuilder.buildUpdateStuInfo on an IO thread and read the response's "flag" on the main
 * thread. Only the success flag writes the new value into stuInfo and its label. A photo change
 * passes through two activity results: code 2 returns the picked image, which goes to
 * CropImageActivity under code 3, whose success reloads the avatar.
 */
package com.elterel.hy.wsl.txedu.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.bean.ChangeRoleBean;
import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StuInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.txRL)
    RelativeLayout txRL;

    /**
     * Avatar and text views are looked up with findViewById in initViews rather than bound by
     * ButterKnife, so they are null until initViews runs.
     */
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView schoolText;
    private TextView classText;
    /**
     * sexText and emailText are rewritten from the dialog callbacks after a successful update.
     */
    TextView sexText;
    TextView emailText;
    private RelativeLayout sexLayout;
    private RelativeLayout emailLayout;
    /**
     * Each dialog is built on the first click of its row and reused afterwards, so its listeners
     * are attached only once.
     */
    private BaseConfirmCancelDialogFragment sexDialog;
    private BaseConfirmCancelDialogFragment emailDialog;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds the object AppData.ChildSession referred to when the activity was created; every
     * setter call below changes that same object.
     */
    StuInfo stuInfo = AppData.ChildSession;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public void initViews() {
        setupToolbar(toolbar);
        tvTitle.setText(getString(R.string.student_info));
        avatarView = (CircleImageView) findViewById(R.id.userTX);
        nameText = (TextView) findViewById(R.id.userName);
        schoolText = (TextView) findViewById(R.id.schTV);
        classText = (TextView) findViewById(R.id.classTV);
        sexText = (TextView) findViewById(R.id.sex);
        emailText = (TextView) findViewById(R.id.email);
        sexLayout = (RelativeLayout) findViewById(R.id.sexRL);
        emailLayout = (RelativeLayout) findViewById(R.id.emailRL);
        // If getPhotoPath returns "../img/a.jpg", every "../" is replaced by "/view/", giving
        // "/view/img/a.jpg", which is then appended to the file host.
        String url1 = ImageUtils2.getPhotoPath(stuInfo.getStuPhoto());
        String substring = url1.replace("../", "/view/");
        // The placeholder shows until the load finishes; DiskCacheStrategy.DATA keeps the fetched
        // source data in Glide's disk cache.
        Glide.with(this).load("http://files.school.example/" + substring)
                .apply(new RequestOptions().fitCenter()
                .placeholder(R.mipmap.touxiangm)
                .diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(avatarView);
        nameText.setText(stuInfo.getStuName());
        schoolText.setText(stuInfo.getSchname());
        classText.setText(stuInfo.getClassName());
        // Code "1" shows 男, "2" shows 女 and any other value shows 保密; the sex dialog sends these
        // same codes.
        String sex = stuInfo.getStuSex();
        if (sex.equals("1")) {
            sexText.setText("男");
        } else if (sex.equals("2")) {
            sexText.setText("女");
        } else {
            sexText.setText("保密");
        }
        emailText.setText(stuInfo.getStuEmail());
    }

    /**
     * Needs sexLayout and emailLayout, which initViews assigns, and txRL, which ButterKnife
     * binds.
     */
    public void initListeners() {
        sexLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        txRL.setOnClickListener(this);
    }

    public boolean isValidEmail(String mailAdress) {
        Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = emailPattern.matcher(mailAdress);
        return matcher.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the picker started from the avatar row; code 3 is the crop screen started just
        // below.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The picker returns a list under the Intent.EXTRA_RETURN_RESULT key. Only the
                // first path is used, since the picker was asked for one image.
                ArrayList<String> path1 = data.getStringArrayListExtra("android.intent.extra.RETURN_RESULT");
                if (path1.size() > 0) {
                    Intent intent = new Intent(this, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path1.get(0));
                    bundle.putString("stuId", stuInfo.getStuId());
                    // Builds an update request that keeps the current sex and email and puts
                    // AppConstants.PHOTO_VALUE in the photo slot. It is handed to the crop screen
                    // in the bundle; this activity sends no photo request itself.
                    String stuPhoto = RequestBuilder.buildUpdateStuInfo(stuInfo.getSchserId(), stuInfo.getStuId(), stuInfo.getStuSex(), stuInfo.getStuEmail(), AppConstants.PHOTO_VALUE);

                    bundle.putString(AppConstants.STU_INFO_PARAM, stuPhoto);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                }
            }
        } else if (requestCode == 3) {
            // On a successful crop, reloads the avatar from stuInfo's photo path and posts
            // AVATAR_CHANGED so EventBus subscribers can refresh.
            if (resultCode == RESULT_OK && data != null) {
                // Builds the URL the same way as initViews, so keep the two in step.
                String url = ImageUtils2.getPhotoPath(stuInfo.getStuPhoto());
                String substring = url.replace("../", "/view/");
                Glide.with(this).load("http://files.school.example/" + substring)
                        .apply(new RequestOptions().fitCenter()
                        .placeholder(R.mipmap.touxiangm)
                        .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(avatarView);
                EventBus.getDefault().post(new ChangeRoleBean(AppConstants.AVATAR_CHANGED));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txRL:
                // Opens the image picker in photo-selection mode limited to one image; the result
                // arrives in onActivityResult with code 2.
                Intent title = new Intent(this, RCSelectImageActivity.class);
                title.putExtra("isSelectPhoto", true);
                title.putExtra("imgsSize", 1);
                startActivityForResult(title, 2);
                break;
            case R.id.sexRL:
                if (sexDialog == null) {
                    // Uses the plain-text dialog layout; setIsCancelOutSide(true) lets a tap
                    // outside close it without sending anything.
                    sexDialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
                    sexDialog.setIsCancelOutSide(true);
                    // 性别对话框: 确认按钮为"女", 取消按钮为"男"
                    sexDialog.setViewListener(view -> {
                        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
                        Button confirm = (Button) view.findViewById(R.id.btn_confirm);
                        confirm.setText("女");
                        cancel.setText("男");
                    });
                    sexDialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment fragment) {
                            // The cancel button (男) sends sex "1" and passes the current email and
                            // photo through unchanged. The subscription is added to subscriptions,
                            // the collection shared with BaseActivity.
                            subscriptions.add(apiService.post(RequestEncoder.encode(
                                    RequestBuilder.buildUpdateStuInfo(stuInfo.getSchserId(), stuInfo.getStuId(), "1", stuInfo.getStuEmail(), stuInfo.getStuPhoto()))
                            )
                                    .subscribeOn(Schedulers.io())
                                    .map(responseBody -> {
                                        // Runs on the IO thread: parses the body as JSON and keeps
                                        // only "flag". A parse failure reaches the throwable
                                        // handler below.
                                        JSONObject jsonObject = JSON.parseObject(responseBody);
                                        return jsonObject.getString("flag");
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())//切换到UI线程处理结果
                                    .subscribe(flag1-> {
                                                // Dismissing first in both handlers closes the
                                                // dialog on success, on a failure flag and on an
                                                // error.
                                                fragment.dismiss();
                                                if (AppConstants.SUCCESS_FLAG.equals(flag1)) {
                                                    // Local state changes only after the server reports
                                                    // SUCCESS_FLAG, so a failed request leaves the old
                                                    // value on screen.
                                                    stuInfo.setStuSex("1");
                                                    sexText.setText("男");
                                                } else {
                                                    Toast.makeText(StuInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                                }
                                            },
                                            throwable -> {
                                                fragment.dismiss();
                                                Toast.makeText(StuInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                            }));
                        }

                        @Override
                        public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment fragment) {
                            // The confirm button (女) mirrors the cancel path but sends sex "2".
                            subscriptions.add(apiService.post(RequestEncoder.encode(
                                    RequestBuilder.buildUpdateStuInfo(stuInfo.getSchserId(), stuInfo.getStuId(), "2", stuInfo.getStuEmail(), stuInfo.getStuPhoto()))
                            )
                                    .subscribeOn(Schedulers.io())
                                    .map(responseBody -> {
                                        JSONObject jsonObject = JSON.parseObject(responseBody);
                                        return jsonObject.getString("flag");
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(flag -> {
                                                fragment.dismiss();
                                                if (AppConstants.SUCCESS_FLAG.equals(flag)) {
                                                    stuInfo.setStuSex("2");
                                                    sexText.setText("女");
                                                } else {
                                                    Toast.makeText(StuInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                                }
                                            },
                                            throwable -> {
                                                fragment.dismiss();
                                                Toast.makeText(StuInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                            }));
                        }
                    });

                }
                // Shown with an empty tag. The same instance is shown again on later clicks,
                // keeping its listeners.
                sexDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.emailRL:
                if (emailDialog == null) {
                    // Uses the edit-text dialog layout, whose field has id R.id.edt. Outside-tap
                    // cancelling is not enabled here.
                    emailDialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_edt);
                    emailDialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment fragment) {
                            // Closes the dialog without sending a request.
                            fragment.dismiss();
                        }

                        @Override
                        public void onConfirmClickListener(View v, BaseConfirmCancelDialogFragment fragment) {
                            EditText editText = (EditText) v.findViewById(R.id.edt);
                            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            // An empty or trimmed-empty input, or one failing isValidEmail, only
                            // shows a toast. No request is sent and the dialog stays open.
                            String email = editText.getText().toString().trim();
                            if (TextUtils.isEmpty(email)) {
                                Toast.makeText(StuInfoActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isValidEmail(email)) {
                                    // Sends the trimmed email together with the current sex and
                                    // photo.
                                    subscriptions.add(apiService.post(RequestEncoder.encode(
                                            RequestBuilder.buildUpdateStuInfo(stuInfo.getSchserId(), stuInfo.getStuId(), stuInfo.getStuSex(), email, stuInfo.getStuPhoto()))
                                    )
                                            .subscribeOn(Schedulers.io())
                                            .map(responseBody -> {
                                                JSONObject jsonObject = JSON.parseObject(responseBody);
                                                return jsonObject.getString("flag");
                                            })
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(flag -> {
                                                        fragment.dismiss();
                                                        if (AppConstants.SUCCESS_FLAG.equals(flag)) {
                                                            // The trimmed email captured above is written to
                                                            // stuInfo and the label only on SUCCESS_FLAG.
                                                            stuInfo.setStuEmail(email);
                                                            emailText.setText(email);
                                                        } else {
                                                            Toast.makeText(StuInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    },
                                                    throwable -> {
                                                        fragment.dismiss();
                                                        Toast.makeText(StuInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                                    }));
                                } else {
                                    Toast.makeText(StuInfoActivity.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
                emailDialog.show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
    }
    /**
     * Order matters: the layout must exist before ButterKnife.bind, bind must come before
     * initViews (which uses toolbar and tvTitle), and initViews must come before
     * initListeners (which uses the layouts found there).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuinfo);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }
}
