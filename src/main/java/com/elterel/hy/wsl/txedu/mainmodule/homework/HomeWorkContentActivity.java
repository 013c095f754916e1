/*
 * Lets a user hand in an answer to one homework. initViews parses the homework from the intent and
 * builds the screen below the toolbar: title, text, an answer field, a picture button and a send
 * button. The picture button opens an image picker, and each picker result adds paths to pictures.
 * send first encodes those pictures off the main thread, then posts a commithomework request. On
 * the success flag it closes the screen; otherwise it shows an error toast and the screen stays
 * open for another try.
 */
package com.elterel.hy.wsl.txedu.mainmodule.homework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.THomeWorkInfo;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.BitmapEncoder;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handing in a homework (from the homework detail's commit button, extra AppConstants.KEY_DATA =
 * the homework's JSON): the homework's title and text, the answer text and up to nine pictures,
 * sent for the current child to schwebappapi.ashx. The detail page counts the commits again when
 * it is shown.
 */
public class HomeWorkContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to the picker as imgsSize.
     */
    private static final int MAX_PICTURES = 9;
    private Toolbar toolbar;
    private TextView tvTitle;
    private EditText answerEdit;
    private TextView pictureButton;
    private TextView sendButton;
    private THomeWorkInfo homework;
    /**
     * File paths of the chosen pictures, in the order they were added. They are handed to the
     * picker as selectImg, grow with each picker result, and are read in this order by
     * encodePictures.
     */
    private final ArrayList<String> pictures = new ArrayList<>();
    /**
     * Read once when the activity is created and used for the sender, school and fallback student
     * id.
     */
    private final UserInfo userInfo = BellSchApplication.getUserInfo();

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setupToolbar(toolbar);
        tvTitle.setText("提交作业");
        // Gson returns null when the extra is missing. In that case the title and text show empty,
        // and the commit is sent with an empty homework id.
        homework = gson.fromJson(getIntent().getStringExtra(AppConstants.KEY_DATA), THomeWorkInfo.class);
        // The rest of the screen is appended to the toolbar's parent, which must be a
        // LinearLayout, in this order: title, text, answer field, picture button, send button.
        LinearLayout root = (LinearLayout) toolbar.getParent();
        TextView title = new TextView(this);
        title.setTextSize(17);
        title.setPadding(30, 20, 30, 10);
        title.setText(homework == null ? "" : HtmlUtils.toPlainText(homework.title));
        root.addView(title);
        TextView contents = new TextView(this);
        contents.setPadding(30, 0, 30, 20);
        contents.setText(homework == null ? "" : HtmlUtils.toPlainText(homework.contents));
        root.addView(contents);
        answerEdit = new EditText(this);
        answerEdit.setHint("请输入作业内容");
        answerEdit.setMinLines(4);
        root.addView(answerEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        pictureButton = addButton(root, "添加图片");
        sendButton = addButton(root, "提交");
    }

    /**
     * Makes a padded, clickable TextView that serves as a button and appends it to root. Both
     * buttons share this activity's onClick, which tells them apart by object identity.
     */
    private TextView addButton(LinearLayout root, String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setPadding(40, 30, 40, 30);
        button.setOnClickListener(this);
        root.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == pictureButton) {
            Intent intent = new Intent(this, RCSelectImageActivity.class);
            intent.putExtra("imgsSize", MAX_PICTURES);
            intent.putStringArrayListExtra("selectImg", pictures);
            // Request code 2 is the one onActivityResult checks for.
            startActivityForResult(intent, 2);
        } else if (v == sendButton) {
            String answer = answerEdit.getText().toString().trim();
            // The commit is refused only when the trimmed answer is empty and no picture is
            // chosen. Either one alone is enough to send.
            if (answer.length() == 0 && pictures.isEmpty()) {
                showToast("请输入作业内容或添加图片");
                return;
            }
            send(answer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Picked paths are appended, and the button text shows the running count, for example
            // "添加图片（已选3张）".
            pictures.addAll(data.getStringArrayListExtra(Intent.EXTRA_RETURN_RESULT));
            pictureButton.setText("添加图片（已选" + pictures.size() + "张）");
        }
    }

    private void send(String answer) {
        showLoadingDialog(getString(R.string.upLoading));
        // Sends for the selected child when a child session exists, otherwise under the user's own
        // id.
        String stuId = AppData.ChildSession == null ? userInfo.getUserId() : AppData.ChildSession.getStuId();
        // fromCallable runs encodePictures on the io scheduler, and the request is built from its
        // result. Results are observed on the main thread, and addSubscription registers the chain
        // with the activity.
        addSubscription(Observable.fromCallable(this::encodePictures)
                .subscribeOn(Schedulers.io())
                .flatMap(images -> postRequest("schwebappapi.ashx", buildCommitHomeWork(homework == null ? "" : homework.ID,
                        stuId, userInfo.getUserId(), userInfo.getSchserid(), answer, images)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        dismissLoadingDialog();
                        // Only an answer equal to SUCCESS_FLAG after trimming counts as success.
                        // Any other text shows send_error and leaves the screen open.
                        if (AppConstants.SUCCESS_FLAG.equals(result.trim())) {
                            showToast("提交成功");
                            finish();
                        } else {
                            showToast(getString(R.string.send_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from encoding or from the request both end here, so the loading
                        // dialog is closed on every path.
                        super.onError(e);
                        dismissLoadingDialog();
                        showToast(getString(R.string.upLoading_error));
                    }
                }));
    }

    /** The pictures as JPEG Base64, joined by "|", each scaled down to at most 1280 pixels. */
    private String encodePictures() {
        StringBuilder images = new StringBuilder();
        for (String path : pictures) {
            // With inJustDecodeBounds set, only the size is read and no pixels are loaded. For an
            // unreadable file the size stays -1, so the loop below does not run, the real decode
            // returns null, and that path is skipped.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles until the longest side divided by it is at most 1280. For a
            // 4000×3000 picture: 4000/1 and 4000/2 are still above 1280, and 4000/4 = 1000 stops
            // the loop, giving about 1000×750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1280) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                // The separator goes only between pictures. One picture gives no "|", and none
                // gives an empty string.
                if (images.length() > 0) {
                    images.append('|');
                }
                images.append(BitmapEncoder.encode(bitmap));
                // Recycling right after encoding keeps at most one decoded bitmap in memory at a
                // time.
                bitmap.recycle();
            }
        }
        return images.toString();
    }

    /** The commit: homework, student, sender, school, text, pictures. */
    private static String buildCommitHomeWork(String homeworkId, String stuId, String userId, String schserid,
                                              String content, String images) {
        // The command name comes first, then alternating field names and values.
        return RequestBuilder.of("commithomework", "hwid", homeworkId, "stuid", stuId, "userid", userId,
                "schserid", schserid, "content", content, "images", images);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared activity_emergency layout must contain a toolbar and a tv_title, and the
        // toolbar's parent must be a LinearLayout, for initViews to work.
        setContentView(R.layout.activity_emergency);
        initViews();
    }
}
