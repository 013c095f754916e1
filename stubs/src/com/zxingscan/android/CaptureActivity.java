// Stand-in for the zxing scanner screen (com.zxingscan.android.CaptureActivity), which no
// registry serves. There is no camera decoding here: the screen hands to the caller's listener
// the text given in its launch intent (EXTRA_TEXT) or typed into its input field.
package com.zxingscan.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    /** Text to hand on at once, as if it had been scanned. */
    public static final String EXTRA_TEXT = "com.zxingscan.android.TEXT";

    /** Gets the scanned text with this screen, which the listener may finish. */
    public interface OnScanResultListener {
        int onScanResult(Activity activity, String content);
    }

    private static OnScanResultListener sListener;

    private EditText mIdEditContent;

    public static void startActivity(Context context, OnScanResultListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("扫一扫：输入二维码内容");
        root.addView(title);

        mIdEditContent = new EditText(this);
        mIdEditContent.setId(android.R.id.input);
        mIdEditContent.setSingleLine(true);
        root.addView(mIdEditContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String text = mIdEditContent.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                deliver(text);
            }
        });
        root.addView(ok);
        setContentView(root);

        String given = getIntent().getStringExtra(EXTRA_TEXT);
        if (!TextUtils.isEmpty(given)) {
            mIdEditContent.setText(given);
            deliver(given);
        }
    }

    /** Hands the text to the listener once; with no listener the screen just closes. */
    private void deliver(String content) {
        OnScanResultListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.onScanResult(this, content);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && !isChangingConfigurations()) {
            sListener = null;
        }
    }
}
