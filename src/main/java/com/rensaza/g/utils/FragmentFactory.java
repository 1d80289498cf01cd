/*
 * Builds the fragment for a navigation tab from its type key and passes along the tab's title
 * resource id under the TITLE key. Feature screens are looked up by ARouter path, and an
 * EmptyFragment placeholder stands in when a route yields nothing. The workspace and contact tabs
 * always get the placeholder. One shared factory is reached through getInstance.
 */
package com.rensaza.g.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.basemodule.ui.activity.EmptyFragment;

public class FragmentFactory {
    public static final String TITLE = "title";

    private FragmentFactory() {

    }

    /**
     * Holder class: the JVM initializes it on first access from getInstance, which gives one
     * lazily created instance without explicit locking.
     */
    private static class INSTANCE {
        private static FragmentFactory fragmentFactory = new FragmentFactory();
    }

    public static FragmentFactory getInstance(){
        return INSTANCE.fragmentFactory;
    }

    /**
     * The String switch calls equals on type, so a null type throws NullPointerException. An
     * unknown type gets a bare new Fragment with no arguments.
     */
    public Fragment buildFragment(String type, int resId){
        Bundle bundle = new Bundle();
        Fragment fragment;
        switch (type){
            case "workspace":
                bundle.putInt(TITLE,resId);
                fragment = EmptyFragment.getInstance();
                fragment.setArguments(bundle);
                break;
            case "contact":
                bundle.putInt(TITLE,resId);
                //TODO 通讯录
                fragment = EmptyFragment.getInstance();
                fragment.setArguments(bundle);
                break;
            case "im":
                // Here the title travels as a route extra through withInt rather than through the
                // local bundle. The EmptyFragment fallback therefore receives no title.
                fragment = (Fragment) ARouter.getInstance().build("/uikit/ConversationListFragment").withInt(TITLE,resId).navigation();
                if(fragment == null){
                    fragment = EmptyFragment.getInstance();
                }
                break;
            case "netdisk":
                bundle.putInt(TITLE,resId);
                // Unlike im and ocr, the title is applied with setArguments after navigation, so
                // the EmptyFragment fallback also receives it.
                fragment = (Fragment) ARouter.getInstance().build("/netdisk/NetDiskFragment").navigation();
                if(fragment == null){
                    fragment = EmptyFragment.getInstance();
                }
                fragment.setArguments(bundle);
                break;
            case "ocr":
                fragment = (Fragment) ARouter.getInstance().build("/ocr/OcrChoosePhotoFragment").withInt(TITLE,resId).navigation();
                if(fragment == null){
                    fragment = EmptyFragment.getInstance();
                }
                break;
            default:
                fragment = new Fragment();
        }
        return fragment;
    }
}
