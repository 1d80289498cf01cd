/*
 * EventBus message from ChoosePoiActivity's submit button. It holds the chosen PoiItem and a type
 * that is 1 when list position 0 was selected and 2 otherwise.
 */
package com.rensaza.basemodule.location.event;

import com.amap.api.services.core.PoiItem;

public class ChoosePoiEvent {

    private PoiItem poiItem;
    //1表示选中定位POI 2表示选中非定位POI
    private int type;

    public ChoosePoiEvent(PoiItem poiItem, int type) {
        this.poiItem = poiItem;
        this.type = type;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public int getType() {
        return type;
    }
}
