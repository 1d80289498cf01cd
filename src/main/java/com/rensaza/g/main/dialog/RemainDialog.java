/*
 * A dialog fragment that sits at the bottom of the screen at full screen width and has two
 * buttons. The positive button calls a listener that the caller supplies. It does not close the
 * dialog, so closing is left to that listener. The cancel button closes the dialog. Window styling
 * is set in onCreateView. Gravity and width are set later, in onActivityCreated, once the dialog
 * window exists. The other lifecycle overrides only forward events to the Sensors analytics
 * helper.
 */
package com.rensaza.g.main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rensaza.basemodule.utils.DeviceUtils;
import com.rensaza.g.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RemainDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set through setRemainDialogListen. While it is null, a tap on the positive button does
     * nothing except log the analytics click.
     */
    private RemainDialogClickListen listen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the window content is set, so the title bar
        // has to be removed here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.MenuDialogAnim;
        View view = inflater.inflate(R.layout.remaind_dialog_layout, container, false);
        TextView positive_button = view.findViewById(R.id.positive_button);
        TextView cancel_button = view.findViewById(R.id.cancel_button);
        positive_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Anchors the window to the bottom edge and makes it as wide as the screen width that
        // DeviceUtils reports.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = DeviceUtils.getScreenWidth();
    }

    public void setRemainDialogListen(RemainDialogClickListen listen) {
        this.listen = listen;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The positive branch never calls dismiss, so the dialog stays open unless the
            // listener closes it.
            case R.id.positive_button:
                if (listen != null){
                    listen.onPositiveClick();
                }
                break;
            case R.id.cancel_button:
                this.dismiss();
                break;
        }
        // Every click is reported to analytics, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The only callback is for the positive button. Cancel is handled inside the dialog and gives
     * no notification.
     */
    public interface RemainDialogClickListen{
        void onPositiveClick();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
