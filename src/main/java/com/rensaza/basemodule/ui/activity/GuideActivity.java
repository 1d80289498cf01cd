/*
 * Shows a swipeable guide built from a JSON config kept in SharedPreferences, with a button on the
 * last page that leaves the guide. initData parses the config, builds one full-bleed image page
 * per URL, and sizes and places the button from the config's values. initListener keeps the button
 * visible only on the last page and, on click, hands off to SkipUtils, which finishes the activity
 * through its callback. initData must run before initListener, because the page listener reads
 * urlList.
 */
package com.rensaza.basemodule.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleObserver;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.bean.AppConfigKeyBean;
import com.rensaza.basemodule.databinding.ActivityGuideBinding;
import com.rensaza.basemodule.ui.statusbar.TransparentStateBarLifecycle;
import com.rensaza.basemodule.utils.DensityUtil;
import com.rensaza.basemodule.utils.GlideEngine;
import com.rensaza.basemodule.utils.NavigatorBarUtils;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.SkipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/basemodule/GuideActivity")
public class GuideActivity extends BaseActivity {

    /**
     * Filled in initData and read by the adapter and the page listener; its size sets both the
     * page count and which page is last.
     */
    private List<String> urlList;
    private ActivityGuideBinding activityGuideBinding;


    @Override
    protected LifecycleObserver initStateBar() {
        return new TransparentStateBarLifecycle(this);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        activityGuideBinding = ActivityGuideBinding.inflate(LayoutInflater.from(this));
        return activityGuideBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The config is stored as a JSON string under base_config_app_sys_guide and parsed into
        // AppSysGuide.
        String appSysGuideStr = SPManagerDefault.getInstance().getString("base_config_app_sys_guide", "");
        AppConfigKeyBean.AppSysGuide appSysGuide = new Gson().fromJson(appSysGuideStr, AppConfigKeyBean.AppSysGuide.class);
        urlList = appSysGuide.getLeadingDiagram().getUrlList();

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return urlList.size();
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new ImageView, and the view itself is the key the pager uses
                // for that page.
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // If a URL fails to load, screen_g1 is shown instead, so a page never stays blank.
                Glide.with(GuideActivity.this).load(urlList.get(position)).error(R.drawable.screen_g1).into(imageView);
                container.addView(imageView);
                return imageView;
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity works because instantiateItem returns the view itself as the key.
                return view == object;
            }
        };

        activityGuideBinding.viewpager.setAdapter(adapter);
        // With one page, onPageSelected never fires for the first page, so the button would stay
        // hidden without this.
        if (urlList.size() == 1) {
            activityGuideBinding.imageview.setVisibility(View.VISIBLE);
        }

        GlideEngine.createGlideEngine().loadImage(this, appSysGuide.getButtonAttribute().getPicture(), activityGuideBinding.imageview);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activityGuideBinding.imageview.getLayoutParams();
        // The button's width and height are given in dp in the config and converted to pixels.
        params.height = DensityUtil.dp2px(this, appSysGuide.getButtonAttribute().getHeight());
        params.width = DensityUtil.dp2px(this, appSysGuide.getButtonAttribute().getWidth());
        int height = getWindowManager().getDefaultDisplay().getHeight();
        int navigationBarHeight = NavigatorBarUtils.getNavigationBarHeight(this);
        // The bottom distance is a percent of screen height, added to the navigation bar height.
        // For example, height 2000, percent 10 and bar 120 give 120 + 200 = 320 px; the integer
        // division truncates after the multiply.
        params.bottomMargin = navigationBarHeight + height * appSysGuide.getButtonAttribute().getBottomDistance() / 100;
        activityGuideBinding.imageview.setLayoutParams(params);
        activityGuideBinding.imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    @Override
    public void initListener() {
        activityGuideBinding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The button shows only on the last index; on every other page it is INVISIBLE,
                // which keeps its layout space.
                if (position == urlList.size() - 1) {
                    activityGuideBinding.imageview.setVisibility(View.VISIBLE);
                } else {
                    activityGuideBinding.imageview.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        activityGuideBinding.imageview.setOnClickListener(v -> {
            // finish is passed as the callback, so SkipUtils decides when the guide closes.
            SkipUtils.skipJumpGuide(() -> finish());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
