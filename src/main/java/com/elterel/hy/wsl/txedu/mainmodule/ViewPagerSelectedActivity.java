/*
 * Runs a two-tab screen where a ViewPager, filled by TabPagerAdapter, is kept in step with two
 * TextView headers. onCreate inflates the layout and binds the views, then initViews reads the
 * page type from the launching intent's flags, labels the headers and attaches the adapter, and
 * initListeners wires the header clicks and page swipes. Both input paths go through
 * setTabSelected, which repaints the headers and records the choice in leftSelected, so a tap and
 * a swipe leave the same state behind.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;

public class ViewPagerSelectedActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_left)
    TextView tvLeft;

    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.viewpager)
    ViewPager viewpager;


    private TabPagerAdapter pagerAdapter;
    /**
     * This default holds only until initViews replaces it with the intent's flags, which are
     * passed on to the adapter.
     */
    private int pageType = 1002;
    /**
     * Starts true to match page 0, the page the pager shows first; onClick reads it to skip
     * re-selecting the current tab.
     */
    private boolean leftSelected = true;

    public void initViews() {

        setupToolbar(toolbar);
        // The page type is passed in through the intent flags
        pageType = getIntent().getFlags();
        // Only 1002 gets labels here; any other flag value, such as 0, keeps the layout's header
        // texts, but the adapter is still built with that value.
        switch (pageType) {
            case 1002:
                tvLeft.setText(getString(R.string.document_wait));
                tvRight.setText(getString(R.string.document_ed));
                break;
        }
        // The adapter is built after pageType is read so it receives the intent's value rather
        // than the default.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pageType);
        viewpager.setAdapter(pagerAdapter);
    }

    public void initListeners() {

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every position other than 0 counts as the right tab.
                if(position == 0) {
                    setTabSelected(true);
                }
                else {
                    setTabSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Swaps the look of the two headers: the chosen one gets the navigationBar text color and an
     * "_ed" background, the other white text and the plain background.
     */
    private void setTabSelected(boolean isLeft) {

        if(isLeft) {
            leftSelected = true;
            tvLeft.setTextColor(ContextCompat.getColor(this, R.color.navigationBar));
            tvLeft.setBackgroundResource(R.drawable.bg_administration_top_right_ed);
            tvRight.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvRight.setBackgroundResource(R.drawable.bg_administration_top_left);
        }
        else {
            leftSelected = false;
            tvRight.setTextColor(ContextCompat.getColor(this, R.color.navigationBar));
            tvRight.setBackgroundResource(R.drawable.bg_administration_top_left_ed);
            tvLeft.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvLeft.setBackgroundResource(R.drawable.bg_administration_top_right);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_left:
                // The guard skips a tap on the tab that is already selected; setCurrentItem also
                // fires onPageSelected, which repeats setTabSelected with the same value.
                if(!leftSelected) {
                    setTabSelected(true);
                    viewpager.setCurrentItem(0);
                }
                break;
            case R.id.tv_right:
                if(leftSelected) {
                    setTabSelected(false);
                    viewpager.setCurrentItem(1);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binds, and binding must happen before
        // initViews, whose fields are empty until then.
        setContentView(R.layout.activity_viewpager);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

}
