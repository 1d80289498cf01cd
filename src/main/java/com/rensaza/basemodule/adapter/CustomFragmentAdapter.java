/*
 * Supplies Fragments to a ViewPager but keeps them alive: pages leaving the window are hidden
 * rather than removed, and returning pages are found again by tag and shown. The add, show and
 * hide operations of one update pass are collected in a single lazily opened transaction, which
 * finishUpdate commits and executes at once. setPrimaryItem tracks the current page so that only
 * it has its menu and user-visible hint switched on.
 */
package com.rensaza.basemodule.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 基于ViewPager的适配器，切换页面时只隐藏Fragment而不销毁
 */
public abstract class CustomFragmentAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    protected CustomFragmentAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Container id 100 and item id 3 give "android:switcher:100:3"; getItemId must stay stable per
     * page or a hidden fragment is not found again.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final long itemId = this.getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        // getItem is consulted only when no fragment carries this tag, so a page built once is
        // shown again rather than rebuilt.
        if (fragment != null) {
            mCurTransaction.show(fragment);
        } else {
            fragment = this.getItem(position);
            mCurTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // New or re-shown pages start with menu and hint off; setPrimaryItem turns them on for the
        // current page only.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        // 这里是把Fragment隐藏，而不是销毁它
        mCurTransaction.hide(fragment);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Skipped when nothing was queued; executePendingTransactions makes the queued changes
        // take effect before this method returns.
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    public abstract long getItemId(int position);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager instantiate every page again on notifyDataSetChanged, and
        // the tag lookup then returns the existing fragments.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores whatever it is given.
        return null;
    }
}
