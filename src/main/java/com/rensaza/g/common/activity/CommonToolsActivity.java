/*
 * Shows one native module page in a plain container under the common toolbar. The page is chosen
 * by an alias that comes either from the "alias" extra or, for deep links, from "appAlias".
 * FragmentFactory builds the fragment, which replaces main_fragment in initData. The toolbar's
 * back button closes the activity. Swipe-back is turned off for this screen.
 */
package com.rensaza.g.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.ui.statusbar.WhiteStateBarLifecycle;
import com.rensaza.g.R;
import com.rensaza.g.databinding.ActivityCommonToolsBinding;
import com.rensaza.g.utils.FragmentFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Hosts one native module page, chosen by the "alias" extra through FragmentFactory, under the
 * common toolbar.
 */
@Route(path = "/app/CommonToolsActivity")
public class CommonToolsActivity extends BaseActivity {
    private ActivityCommonToolsBinding binding;

    @Override
    protected LifecycleObserver initStateBar() {
        return new WhiteStateBarLifecycle(this);
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        binding = ActivityCommonToolsBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A normal launch passes "alias"; when it is absent the deep-link name is tried next.
        String alias = getIntent().getStringExtra("alias");
        if (alias == null) {
            // a deep link (gw://g1.com/app/native?appAlias=...) hands its query on under its own names
            alias = getIntent().getStringExtra("appAlias");
        }
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, at the cost of that transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, FragmentFactory.getInstance().buildFragment(alias, 0))
                .commitAllowingStateLoss();
    }

    @Override
    public void initListener() {
        // Finishes first and then records the click for the analytics SDK.
        binding.toolbar.backBtn.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
