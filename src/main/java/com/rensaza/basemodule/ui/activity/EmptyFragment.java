/*
 * Fragment that shows the fragment_empty layout and ignores any data it is given.
 */
package com.rensaza.basemodule.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.BaseFragment;

public class EmptyFragment extends BaseFragment{

    View mContentView;

    public static EmptyFragment getInstance() {
        EmptyFragment emptyFragment = new EmptyFragment();
        // Created with no arguments, so nothing needs to be restored from them.
        emptyFragment.setArguments(null);
        return emptyFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated once per fragment instance with no parent, so initView returns the
        // same view every time and no parent layout params are applied.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_empty,null);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mContentView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setData(Object data) {

    }
}
