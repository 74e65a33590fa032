/*
 * Shows a four-page swipeable guide with a row of dot indicators that follow the selected page and
 * can be tapped to jump to a page. onCreate inflates each guide layout into a view list handed to
 * GuideViewPagerAdapter. The last page's button and the btn_enter view both lead to enterApp,
 * which starts SplashActivity. Page changes arrive from the ViewPager listener or from indicator
 * taps, and updateIndicator keeps currentPage and the enabled dot in step. onResume and onPause
 * bracket the visit: onPause records "first_open", reports the time since resume as an analytics
 * event, and closes the activity.
 */
package com.melvavio.one.modules.splash.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.TimeUtils;
import com.melvavio.one.modules.splash.adapter.GuideViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导页
 */

public class WelcomeGuideActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<View> pageViews;
    private GuideViewPagerAdapter adapter;
    /**
     * One ImageView per guide page, taken from the children of R.id.ll; only the dot at
     * currentPage is enabled.
     */
    private ImageView[] indicators;
    // 引导页布局资源
    private static final int[] guideLayouts = {R.layout.guid_view1, R.layout.guid_view2, R.layout.guid_view3, R.layout.guid_view4, };
    private int currentPage; // 记录当前选中位置
    private Button enterButton;
    /**
     * Set in onResume and read in onPause to measure how long the guide stayed on screen.
     */
    private long resumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        pageViews = new ArrayList<>();
        View view;
        // 初始化引导页视图列表
        for (int i = 0; i < guideLayouts.length; i++) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied here; the pager adds the view when the adapter instantiates it.
            view = LayoutInflater.from(this).inflate(guideLayouts[i], null);

            if (i == guideLayouts.length - 1) { // 进入按钮
                enterButton = (Button) view.findViewById(R.id.btn_login);

                // The string tag "enter" is how onClick tells this button apart from the indicator
                // dots, whose tags are Integer page indexes.
                enterButton.setTag("enter");
                enterButton.setOnClickListener(this);
            }

            pageViews.add(view);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_guide); // 引导的ViewPager
        adapter = new GuideViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Must run after setContentView, because it reads the children of R.id.ll and needs at
        // least as many of them as there are guide layouts.
        initIndicators(); // 初始化页面指示器

        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = TimeUtils.getCurrentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writing first_open here as well as in enterApp means any departure from the guide
        // records it, not only the enter button.
        PreferenceStore.getInstance(this).setBoolean("first_open", true);
        // Milliseconds since the last onResume, narrowed to int; a 4.5 second stay gives 4500.
        int duration = (int) (TimeUtils.getCurrentTimeMillis() - resumeTime);
        Map<String, String> map = new HashMap<>();
        map.put("type", "引导页停留时长");
        MobclickAgent.onEventValue(this, "GuidePagesStayId", map, duration);
        // Finishing in onPause means the guide cannot be returned to once it leaves the
        // foreground.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化页面指示器
     */
    private void initIndicators() {
        LinearLayout indicatorBox = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[guideLayouts.length];
        for (int i = 0; i < guideLayouts.length; i++) {
            // Dot i is child i of the indicator box, and tag i lets onClick map a tap back to page
            // i.
            indicators[i] = (ImageView) indicatorBox.getChildAt(i);
            indicators[i].setEnabled(false);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        currentPage = 0;
        // Page 0 starts selected, matching the ViewPager's initial item.
        indicators[currentPage].setEnabled(true);
    }

    /**
     * 设置当前页面的位置
     */
    private void setCurrentPage(int position) {
        // Out-of-range positions are ignored instead of being passed to the pager.
        if (position < 0 || position >= guideLayouts.length) {
            return;
        }

        viewPager.setCurrentItem(position);
    }

    /**
     * 更新指示器
     */
    private void updateIndicator(int position) {
        // The early return when the position is already current matters: without it, the dot would
        // be enabled and then disabled again on the next line, leaving no dot lit.
        if (position < 0 || position > guideLayouts.length || currentPage == position) {
            return;
        }

        indicators[position].setEnabled(true);
        indicators[currentPage].setEnabled(false);

        currentPage = position;
    }

    @Override
    public void onClick(View v) {
        // 按钮事件处理
        if (v.getTag().equals("enter")) {
            enterApp();
        } else {
            // Any tag other than "enter" is taken to be the Integer page index set in
            // initIndicators.
            int position = (Integer) v.getTag();
            setCurrentPage(position);
            // setCurrentItem also fires onPageSelected, which calls updateIndicator; whichever
            // call runs second finds currentPage already equal and returns early.
            updateIndicator(position);
        }
    }

    /**
     * 进入App
     */
    private void enterApp() {
        // After finish, onPause still runs and writes first_open again and logs the stay duration.
        startActivity(new Intent(this, SplashActivity.class));
        PreferenceStore.getInstance(this).setBoolean("first_open", true);
        finish();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dots in step when the user swipes instead of tapping a dot.
            updateIndicator(position);
        }
    }

}
