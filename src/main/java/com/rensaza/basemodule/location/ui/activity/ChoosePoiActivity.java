/*
 * Lets the user pick a nearby or searched place from a paged list and posts it as a
 * ChoosePoiEvent. initData starts a single high-accuracy location fix and shows a loading dialog;
 * a successful fix sets a 300 m search bound and runs search(null). Each text change calls search
 * again with the typed keyword and the same bound, restarting at page 1, and onLoadMoreRequested
 * fetches later pages of the latest query. onPoiSearched dismisses the dialog and drops replies to
 * earlier queries. On a first page it repeats the first POI at position 0 and selects it, and
 * submit reports whether that position is selected.
 */
package com.rensaza.basemodule.location.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.base.LoadingDialog;
import com.rensaza.basemodule.databinding.ActivityChoosePoiBinding;
import com.rensaza.basemodule.location.event.ChoosePoiEvent;
import com.rensaza.basemodule.location.ui.adapter.PoiAdapter;
import com.rensaza.basemodule.ui.statusbar.WhiteStateBarLifecycle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * description：地点选择
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/basemodule/ChoosePoiActivity")
public class ChoosePoiActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, BaseQuickAdapter.RequestLoadMoreListener {

    private PoiAdapter poiAdapter;
    /**
     * Item sent on submit: the first POI of the latest first page, or the last tapped item. It is
     * null until either happens.
     */
    private PoiItem poiItem;
    /**
     * Set by a successful fix in onLocationChanged. It stays null if no fix succeeded, and search
     * passes it on as it is.
     */
    private PoiSearch.SearchBound searchBound;
    private PoiSearch poiSearch;
    /**
     * Query of the latest search. onPoiSearched compares replies against it and
     * onLoadMoreRequested advances its page number.
     */
    private PoiSearch.Query query;
    /**
     * 1-based page of the latest query, reset by search and incremented by each load-more request.
     */
    private int currentPage = 1;
    /**
     * A page shorter than this is treated as the last page; for example, 13 results disables load
     * more.
     */
    private final static int PAGE_SIZE = 20;
    public LoadingDialog loadingDialog;
    private ActivityChoosePoiBinding activityChoosePoiBinding;

    @Override
    protected LifecycleObserver initStateBar() {
        return new WhiteStateBarLifecycle(this);
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        activityChoosePoiBinding = ActivityChoosePoiBinding.inflate(LayoutInflater.from(this));
        return activityChoosePoiBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        activityChoosePoiBinding.toolbar.titleTv.setText(R.string.choose_location);
        activityChoosePoiBinding.rlAddress.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new PoiAdapter(R.layout.item_poi_layout);
        activityChoosePoiBinding.rlAddress.setAdapter(poiAdapter);
        initLocation();
        loadingDialog = new LoadingDialog.Builder(this)
                .setCancelEnable(false)
                .create();
        // The dialog cannot be cancelled and is dismissed by onPoiSearched or a failed location.
        loadingDialog.show();
    }

    private void initLocation(){
        // The single fix is delivered to onLocationChanged, since this activity is the listener.
        AMapLocationClient mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a single fix, so the search bound is set at most once.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        // Address text is not needed because only latitude and longitude feed the search bound.
        mLocationOption.setNeedAddress(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }


    @Override
    public void initListener() {
        activityChoosePoiBinding.toolbar.backBtn.setOnClickListener(this);
        activityChoosePoiBinding.submit.setOnClickListener(this);
        activityChoosePoiBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search, so fast typing issues several overlapping
                // searches.
                search(s.toString());
            }
        });

        // A tap only changes the selection; the list and the search are untouched.
        poiAdapter.setOnItemClickListener((adapter, view, position) -> {
            poiItem = (PoiItem) adapter.getData().get(position);
            poiAdapter.setSelectPosition(position);
        });
        // Reaching the end of rlAddress calls onLoadMoreRequested.
        poiAdapter.setOnLoadMoreListener(this, activityChoosePoiBinding.rlAddress);
        poiAdapter.disableLoadMoreIfNotFullPage(activityChoosePoiBinding.rlAddress);
        poiAdapter.disableLoadMoreIfNotFullPage();
        poiAdapter.setNeedAddCity(true);
    }

    private void search(String key){
        // Dropping the old items makes the next reply count as a first page in onPoiSearched,
        // which re-adds the duplicated top entry.
        poiAdapter.getData().clear();
        poiAdapter.setEnableLoadMore(true);
        currentPage = 1;
        // A null key, as passed from onLocationChanged, leaves the search defined only by
        // searchBound.
        query = new PoiSearch.Query(key ,"", null);
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // searchBound is null when no fix has succeeded yet.
        poiSearch.setBound(searchBound);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null){
            // Only error code 0 sets the bound and searches. Any other outcome leaves the list
            // empty and only dismisses the loading dialog, so a keyword can still be searched.
            if (aMapLocation.getErrorCode() == 0){
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                searchBound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 300);
                search(null);
            } else if (loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Dismissed on every reply, success or failure, so the first reply ends the initial
        // loading state.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if (poiResult == null){
            // A failed search (code other than 1000) delivers no result.
            Timber.e("poi search failed: %s", i);
            // Marks the pending page as failed in the adapter. If this was a load-more request,
            // currentPage has already been advanced.
            poiAdapter.loadMoreFail();
            return;
        }
        // A late reply to an earlier keyword is dropped; only the latest search() fills the list.
        if (!query.equals(poiResult.getQuery())){
            return;
        }
        if (poiResult.getPois().size() < PAGE_SIZE){
            poiAdapter.setEnableLoadMore(false);
        }
        // Copied so the extra top entry can be added without changing the list inside poiResult.
        List<PoiItem> list = new ArrayList<>(poiResult.getPois());

        // An empty adapter means this is page 1 of the current search, because search() clears the
        // data.
        if (poiAdapter.getData().size() == 0){
            if (poiResult.getPois().size() > 0){
                activityChoosePoiBinding.tvEmpty.setVisibility(View.GONE);
                // Example: when 20 POIs arrive, the list holds 21, positions 0 and 1 are the same
                // POI, and position 0 is selected, so submit then sends type 1.
                list.add(0, poiResult.getPois().get(0));
                poiItem = poiResult.getPois().get(0);
                poiAdapter.setSelectPosition(0);
            }else {
                // No results on page 1 shows the empty text, and poiItem keeps its previous value.
                activityChoosePoiBinding.tvEmpty.setVisibility(View.VISIBLE);
            }
        }
        Timber.i("poiResult%s",poiResult.getPois().size());
        // Appends rather than replaces, so load-more pages follow the earlier ones.
        poiAdapter.addData(list);
        poiAdapter.loadMoreComplete();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.submit) {
            // Type 1 when the duplicated top entry at position 0 is selected and 2 for any other
            // position. poiItem may be null if nothing has loaded.
            EventBus.getDefault().post(new ChoosePoiEvent(poiItem, poiAdapter.getSelectPosition() == 0 ? 1 : 2));
            finish();
            Timber.i("default");
        } else {
            Timber.i("default");
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses the query and PoiSearch from the last search(), so it pages the current keyword.
        // search() must have run first.
        currentPage ++;
        query.setPageNum(currentPage);
        poiSearch.searchPOIAsyn();
    }

}
