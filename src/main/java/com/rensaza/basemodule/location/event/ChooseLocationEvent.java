/*
 * Carries the PoiItem that ChooseLocationActivity posts over EventBus on submit. It may be null if
 * no POI was loaded or tapped.
 */
package com.rensaza.basemodule.location.event;

import com.amap.api.services.core.PoiItem;

public class ChooseLocationEvent {

    private PoiItem poiItem;

    public ChooseLocationEvent(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }
}
