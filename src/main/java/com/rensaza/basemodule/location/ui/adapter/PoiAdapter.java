package com.rensaza.basemodule.location.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.basemodule.R;

/**
 * Binds a list of AMap POI items and shows the select_img mark on one selected row. Other rows
 * show title and snippet. When setNeedAddCity(true) is in effect, row 0 shows only its city name
 * with the description hidden.
 */
public class PoiAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    /**
     * Compared with each row's layout position. It defaults to 0, so the first row is marked until
     * setSelectPosition changes it.
     */
    private int selectPosition;
    private boolean isNeedAddCity = false;

    public PoiAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every row, so the old mark is cleared and the new one is shown.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Does not refresh the list, so the flag applies only to rows bound after the call.
     */
    public void setNeedAddCity(boolean needAddCity) {
        isNeedAddCity = needAddCity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setVisible(R.id.select_img, helper.getLayoutPosition() == selectPosition);
        if (isNeedAddCity && helper.getLayoutPosition() == 0) {
            ((TextView)helper.getView(R.id.title)).setText(item.getCityName());
            ((TextView)helper.getView(R.id.des)).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.title, item.getTitle()).setText(R.id.des,item.getSnippet()).setVisible(R.id.des,true);
        }

    }
}
