/*
 * Shows the student's health card as a scrollable column of text rows built in code. onCreate
 * loads the toolbar layout, and initViews adds a ScrollView below the toolbar with a vertical
 * container inside it. showCard then fills that container from AppData.healthCard, using addRow
 * for each field. initViews must run before showCard or addRow, because it creates the container
 * they write into.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.info.HealthCardInfo;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;

/**
 * The whole health card of the student (opened from the card header of the health page): photo,
 * name and every field of the card the health page loaded into AppData.healthCard.
 */
public class HealthCardActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tvTitle;
    /**
     * The vertical container inside the scroll view. It stays null until initViews runs, so an
     * earlier addRow would throw a NullPointerException.
     */
    private LinearLayout content;

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setupToolbar(toolbar);
        tvTitle.setText("健康卡");
        // The scroll view is added to the toolbar's parent with height 0 and weight 1, so it fills
        // the space left under the toolbar. That parent must be a LinearLayout, or the cast
        // throws.
        ScrollView scroll = new ScrollView(this);
        ((LinearLayout) toolbar.getParent()).addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(30, 20, 30, 20);
        scroll.addView(content);
    }

    public void showCard(HealthCardInfo card) {
        // A null card, or one with an empty serid, counts as no card. The screen then shows only
        // the row "暂无健康卡", with no photo, because an empty value makes addRow show the label
        // alone.
        if (card == null || TextUtils.isEmpty(card.getSerid())) {
            addRow("暂无健康卡", "");
            return;
        }
        ImageView photo = new ImageView(this);
        // The photo is 200 by 200 raw pixels, not dp.
        content.addView(photo, new LinearLayout.LayoutParams(200, 200));
        ImageUtils2.loadImage(photo, card.getUserphoto());
        addRow("姓名", card.getUsername());
        addRow("出生日期", card.getBirth());
        addRow("身高", card.getHeight());
        addRow("体重", card.getWeight());
        addRow("血型", card.getBlood());
        addRow("视力", card.getVision());
        addRow("病史", card.getMedical());
        addRow("过敏史", card.getAnaphylaxis());
        addRow("用药情况", card.getDruguse());
        addRow("紧急联系电话", card.getPhoneNum());
    }

    private void addRow(String label, String value) {
        TextView row = new TextView(this);
        row.setPadding(0, 16, 0, 16);
        // An empty or null value shows only the label. For example, ("血型", "") gives "血型", while
        // ("血型", "A") gives "血型：A".
        row.setText(TextUtils.isEmpty(value) ? label : label + "：" + value);
        content.addView(row);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        initViews();
        // The card is read once, at creation, so later changes to AppData.healthCard do not appear
        // until the screen is opened again.
        showCard(AppData.healthCard);
    }
}
