/*
 * Lets the user preview a recorded video, type a message, and upload both. Video path, API URL and
 * send type come from the intent that VideoRecorderActivity builds. Tapping send checks that the
 * text is not empty and shows the loading dialog. The whole file is then read and Base64-encoded
 * on an IO thread, and control returns to the main thread. There `sendType` picks one of three
 * upload methods, each of which dismisses the dialog and, on success, posts "update" and finishes.
 * `userInfo`, `videoPath`, `sendType` and `loadingDialog` are the shared state across these steps.
 */
package com.elterel.hy.wsl.txedu.media;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.ShouldRefreshUnReadBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.ActionSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.view.MoviePlayerView;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SendVideoActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private TextView sendButton;
    private EditText contentEdit;
    private MoviePlayerView videoPlayer;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    private String videoPath;
    private String apiUrl;
    private Context context = this;
    private int sendType;
    /**
     * Read once when the activity object is built; every upload method takes its user, class and
     * school ids from this object.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();

    public void initViews()
    {
        setupToolbar(toolbar);
        tvTitle.setText("添加视频");
        videoPath = getIntent().getStringExtra("FILENAME");
        apiUrl = getIntent().getStringExtra("APIURL");
        sendButton = (TextView) findViewById(R.id.send);
        contentEdit = (EditText) findViewById(R.id.content);
        videoPlayer = (MoviePlayerView) findViewById(R.id.moviePlayerView);
        // The intent flags carry the send type; the recorder copies its own intent flags onto this
        // intent, so the value chosen by whoever opened the recorder arrives here (0 web API, 1
        // home-school, 2 exhort).
        sendType = getIntent().getFlags();
        if (sendType == 2)
        {
            tvTitle.setText("发布视频叮咛");
        }
    }

    /**
     * Must run after initViews, which assigns sendButton and videoPlayer.
     */
    public void initListeners()
    {
        addSubscription(clicks(sendButton).subscribe(new DefaultSubscriber<Void>(this)
        {
            @Override
            public void onNext(Void aVoid)
            {
                super.onNext(aVoid);
                checkAndUpload();
            }
        }));
        // The start icon shows while the video is idle, is hidden by playVideo, and comes back
        // when playback completes.
        ivStart.setVisibility(View.VISIBLE);
        ivStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                playVideo();
            }
        });
        videoPlayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                playVideo();
            }
        });
    }

    /**
     * Both the start icon and the player view lead here, so tapping either starts playback of the
     * same file.
     */
    private void playVideo()
    {
        ivStart.setVisibility(View.GONE);
        videoPlayer.play(videoPath, new MoviePlayerView.OnPlayCompletionListener()
        {
            @Override
            public void onPlayCompletion()
            {
                ivStart.setVisibility(View.VISIBLE);
            }
        });
    }

    private void checkAndUpload()
    {
        // The trimmed text is checked here, before getContent escapes and trims it.
        String content = contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content))
        {
            //上传
            showLoadingDialog(getString(R.string.upLoading));
            encodeVideoAndSend();
        }else
        {
            showToast("请添加内容");
        }

    }

    //获取Base64编码后的视频内容
    private void encodeVideoAndSend()
    {
        // The placeholder value only starts the chain and is ignored by the map; subscribeOn(io)
        // keeps the file read and encoding off the main thread.
        addSubscription(Observable.just(AppConstants.PLACEHOLDER).subscribeOn(Schedulers.io()).map(
                new Func1<String, String>()
                {
                    @Override
                    public String call(String input)
                    {
                        File file = new File(videoPath);
                        // Preset to the out-of-memory marker so the OutOfMemoryError catch, which
                        // assigns nothing, still returns it.
                        String strvideo = "OutOfMemoryError";
                        FileInputStream instream = null;
                        try
                        {
                            instream = new FileInputStream(file);
                            // The buffer is sized to the whole file, so the file, its Base64 text
                            // (about 4/3 as large, with line breaks under DEFAULT) and the request
                            // all sit in memory at once; for example, a 3 MB file becomes about 4
                            // MB of text.
                            byte[] buffer = new byte[(int) file.length()];
                            instream.read(buffer);
                            strvideo = Base64.encodeToString(buffer, Base64.DEFAULT);
                        } catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                            strvideo = "FileNotFoundException";
                        } catch (OutOfMemoryError e)
                        {
                            //视频太大无法上传
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            // Null is the IO-failure signal that onNext checks first.
                            strvideo = null;
                        } finally
                        {
                            // Runs on every path, including the error cases, so the stream is
                            // closed whichever marker is returned.
                            if (instream != null)
                            {
                                try
                                {
                                    instream.close();
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return strvideo;
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>(this)
        {
            @Override
            public void onNext(String result)
            {
                // These marker strings must match the ones returned above. A null result means the
                // read failed; any other value is sent as the encoded video.
                if (result == null)
                {
                    // Each failure branch dismisses the dialog here, because on success the dialog
                    // stays up until the chosen upload method closes it.
                    loadingDialog.dismiss();
                    showToast(getString(R.string.upLoading_error));
                } else if ("FileNotFoundException".equals(result))
                {
                    loadingDialog.dismiss();
                    showToast("未找到相应视频");
                } else if ("OutOfMemoryError".equals(result))
                {
                    loadingDialog.dismiss();
                    showToast("视频太大无法上传");
                }else
                {
                    // Dispatches on the send type read from the intent flags in initViews.
                    if (sendType == 0)
                    {
                        sendToWebApi(result, getContent());
                    }else if (sendType == 1)
                    {
                        sendToHomeSch(result);
                    }else if (sendType == 2)
                    {
                        sendExhort(result, getContent());
                    }
                }
            }

            @Override
            public void onError(Throwable e)
            {
                // Covers errors thrown in the chain itself rather than the ones caught and turned
                // into markers.
                super.onError(e);
                loadingDialog.dismiss();
                showToast(getString(R.string.upLoading_error));
            }
        }));
    }

    //发布Web消息
    private void sendToWebApi(String video, String content)
    {
        // The sender is always the logged-in user; the recipient depends on whether an API URL was
        // passed.
        String from = userInfo.getUserId();
        String to = "";
        // With a non-empty URL the message goes to the older user id; with an empty one it is
        // addressed back to the sender.
        if (apiUrl.length() != 0)
        {
            to = userInfo.getOlderUserId();
        }else
        {
            to = from;
        }
        // The request goes to the passed base URL rather than the default service, with the Base64
        // video and escaped text as parameters.
        addSubscription(application.requestWithBaseUrl(apiUrl, "schwebappapi.ashx",
                RequestBuilder.buildWebAppParams(video, to, content, userInfo.getUserType(), userInfo.getClassId(), userInfo.getSchserid())
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>(this)
        {
            @Override
            public void onNext(String bean)
            {
                super.onNext(bean);
                // Only the literal answer "True" counts as success; any other body shows the
                // upload-error toast and leaves the activity open.
                if (bean.equals("True"))
                {
                    // Tells other screens to refresh and updates unread counts before closing.
                    rxHelper.post("update", "");
                    EventBus.getDefault().post(new ShouldRefreshUnReadBean());
                    finish();
                } else
                {
                    showToast(getString(R.string.upLoading_error));
                }

            }

            @Override
            public void onCompleted()
            {
                // Dismissing in onCompleted rather than onNext closes the dialog after both
                // success and failure answers.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                dismissLoadingDialog();
                // Network errors get a connection message, unlike the generic upload error used in
                // the other branches.
                showToast(getString(R.string.exception_network_connection));
            }
        }));
    }


    private void sendExhort(String video, String content)
    {

        // Sends type "2" with the current child's student id from AppData, and the whole parameter
        // set goes through RequestEncoder before the request.
        addSubscription(apiService.request("HY_ExhortHandler.ashx", RequestEncoder.encode(RequestBuilder.buildExhortParams(userInfo.getUserId(), content, userInfo.getSchserid(), userInfo.getClassId(), AppData.ChildSession.getStuId(), video, "2")))
                .compose(RxSchedulers.ioToMain()).subscribe(new ActionSubscriber<String>()
        {

            @Override
            public void onFailure(String result)
            {
                // On failure only the dialog is closed; no toast is shown.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result)
            {
                dismissLoadingDialog();
                // Success is judged by the shared success flag; on success only "update" is
                // posted, without the unread-refresh event.
                if (AppConstants.SUCCESS_FLAG.equals(result))
                {
                    rxHelper.post("update", "");
                    finish();
                } else
                {
                    showToast(getString(R.string.send_error));
                }
            }
        }));
    }

    private void sendToHomeSch(String value)
    {

        String content = getContent();
        String userId = userInfo.getUserId();
        String classId = userInfo.getClassId();
        String userType = userInfo.getUserType();
        // parents send on behalf of the current child
        if (userInfo.getUserType().equals("P"))
        {
            // The request is then made as the student, with the student's class and user type "S".
            userId = AppData.ChildSession.getStuId();
            classId = AppData.ChildSession.getClassId();
            userType = "S";
        }

        // Type "2" is sent with Build.MODEL as the device name, plus the username and escaped
        // content.
        subscriptions.add(apiService.request("StaticHomeSch.ashx", RequestEncoder.encode(RequestBuilder.buildStaticHomeSchParams("2", userId, userInfo.getSchserid(), value, userInfo.getUsername(), content, userType, Build.MODEL, classId)))
                .subscribeOn(Schedulers.io()).map(new Func1<String, String>()
        {
            @Override
            public String call(String response)
            {
                // The raw response is parsed on the IO thread, so onNext receives the value that
                // is compared with the success flag.
                return ResponseParser.parse(response);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>(this)
        {
            @Override
            public void onNext(String result)
            {
                super.onNext(result);
                // Closed first so that both the success and failure outcomes below leave no dialog
                // open.
                loadingDialog.dismiss();
                if (AppConstants.SUCCESS_FLAG.equals(result))
                {
                    rxHelper.post("update", "");
                    EventBus.getDefault().post(new ShouldRefreshUnReadBean());
                    finish();
                } else
                {
                    showToast(getString(R.string.upLoading_error));
                }
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                loadingDialog.dismiss();
                showToast(getString(R.string.upLoading_error));
            }
        }));

    }

    /**
     * 输入框内容
     */
    private String getContent()
    {
        // Escapes & first, then swaps the straight apostrophe for ’, then trims. For example, " A
        // & B's " becomes "A &amp; B’s".
        String content = contentEdit.getText().toString().replace("&", "&amp;").replace("'", "’");
        return content.trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order matters: layout before bind, bind before initViews, and initViews before
        // initListeners.
        setContentView(R.layout.activity_sendvideo);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

}
