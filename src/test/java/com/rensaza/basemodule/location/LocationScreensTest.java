/*
 * Opens the page's openLocation, chooseLocation and choosePoi calls through PageHarness and drives
 * the map screens they start, checking what the screens show and the JSON they answer. Each test
 * sends a call, picks up the started screen with next(), waits with runUntil for the map or list
 * to settle, taps or submits, and compares the answer. send returns a handle that answer later
 * uses to collect the screen's reply, so a call stays open while its screen is used. The helpers
 * tap rows only once a RecyclerView has laid them out, and compare map points exactly.
 */
package com.rensaza.basemodule.location;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.dialog.ActionSheetDialog;
import com.rensaza.basemodule.location.ui.activity.ChooseLocationActivity;
import com.rensaza.basemodule.location.ui.activity.ChoosePoiActivity;
import com.rensaza.basemodule.location.ui.activity.OpenLocationActivity;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The page's map screens over the invented places of amap_pois.tsv: 28 of them lie within 300 m of 28.4500, 117.9400. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class LocationScreensTest {
    private PageHarness page;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
        // Location permission is granted here; the choosePoi tests also set a fix or disable
        // providers on the shadow LocationManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void close() throws Exception {
        // the tab's location handler leaves EventBus as when its screen goes, else it answers later tests' choices
        ((LifecycleRegistry) page.activity.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
        page.close();
    }

    @Test
    public void openLocationShowsThePointNamedByTheNearestPlaceAndHandsItToTheChosenMapApp() throws Exception {
        // Both map apps must appear installed for the navigation sheet to offer them. Per the
        // comment below, row 1 of the sheet is the second app.
        for (String app : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        assertEquals("{\"code\":0,\"msg\":\"openLocation successful\"}",
                page.call("openLocation", "{\"latitude\":28.45,\"longitude\":117.94,\"scale\":16}"));
        Activity screen = next();
        AMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();
        // The screen counts as ready only when the camera has reached the requested scale of 16
        // and the nearest place's name is filled in; both are waited for rather than read at once.
        runUntil(() -> map.getCameraPosition().zoom == 16 && text(screen, R.id.tv_name).equals("岚川市人民政府"), 10000);
        assertEquals("岚川大道1号", text(screen, R.id.tv_address));
        // The camera and the first marker sit exactly on the requested point; assertAt allows no
        // difference.
        assertAt(28.45, 117.94, map.getCameraPosition().target);
        assertAt(28.45, 117.94, map.getMapScreenMarkers().get(0).getPosition());

        screen.findViewById(R.id.bt_navigation).performClick();
        runUntil(() -> sheet(screen) != null, 10000);
        sheet(screen).getChildAt(1).performClick(); // 高德地图, 百度地图
        Intent navigation = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        // The navigation intent carries the point and the place's address in its destination
        // parameter.
        assertEquals("latlng:28.45,117.94|name:岚川大道1号", navigation.getData().getQueryParameter("destination"));
    }

    @Test
    public void chooseLocationListsThePlacesAroundTheMapCentreAndAnswersTheTappedOne() {
        // send starts the call and returns a handle; the reply is read only after submit, through
        // answer.
        String choose = page.send("chooseLocation", "{\"latitude\":28.45,\"longitude\":117.94}");
        Activity screen = next();
        RecyclerView list = screen.findViewById(R.id.rl_address);
        // 28 rows, one for each place the class comment puts within 300 m of the centre.
        runUntil(() -> list.getAdapter().getItemCount() == 28, 10000);
        ((ChooseLocationActivity) screen).onPoiSearched(null, 1802); // a search that failed keeps the list
        assertEquals(28, list.getAdapter().getItemCount());
        // Row 1 is 岚川广场. Tapping it moves the map centre there, which the next wait checks before
        // submitting.
        tap(list, 1);
        AMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();
        runUntil(() -> map.getCameraPosition().target.latitude == 28.449408, 10000);
        screen.findViewById(R.id.submit_btn).performClick();
        // The answer is the tapped place's point, address and name.
        assertEquals("{\"latitude\":28.449408,\"longitude\":117.939755,\"address\":\"岚川大道与青石路交叉口\",\"name\":\"岚川广场\"}",
                page.answer(choose, 10000));
    }

    /** Row 0 stands for the city alone; the device's WGS-84 point 28.4534, 117.9350 is 28.4500, 117.9400 in AMap's GCJ-02. */
    @Test
    public void choosePoiAnswersTheCityOrTheChosenPlaceNearbyOrFound() {
        // This WGS-84 fix is the point the method comment gives; the screen is expected to treat
        // it as 28.4500, 117.9400 on the map.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.453413);
        fix.setLongitude(117.935026);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String city = page.send("choosePoi", "");
        Activity screen = next();
        RecyclerView list = screen.findViewById(R.id.rl_address);
        // 21 rows at first, row 0 being the city.
        runUntil(() -> list.getAdapter().getItemCount() == 21, 10000);
        // Submitting without a tap answers row 0: type 1, with only the city.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("{\"type\":1,\"city\":\"岚川市\"}", page.answer(city, 10000));

        String poi = page.send("choosePoi", "");
        Activity search = next();
        RecyclerView found = search.findViewById(R.id.rl_address);
        runUntil(() -> found.getAdapter().getItemCount() == 21, 10000);
        // Scrolling to the last of the 21 rows brings in 8 more, for 29 rows in all.
        found.scrollToPosition(20);
        runUntil(() -> found.getAdapter().getItemCount() == 29, 10000);
        ((EditText) search.findViewById(R.id.et_search)).setText("青"); // typed a character at a time
        ((EditText) search.findViewById(R.id.et_search)).setText("青石");
        // The list is expected to settle at 8 rows for the full text 青石.
        runUntil(() -> found.getAdapter().getItemCount() == 8, 10000);
        // Row 2 of the results is the station the answer names. A chosen place answers type 2 with
        // its point, address, name and city.
        tap(found, 2);
        search.findViewById(R.id.submit).performClick();
        assertEquals("{\"type\":2,\"latitude\":28.450148,\"longitude\":117.940957,\"address\":\"青石路18号\",\"name\":\"青石路地铁站\","
                + "\"city\":\"岚川市\"}", page.answer(poi, 10000));
    }

    /** Without a fix the loading goes and a place can still be searched for; a failed search changes nothing. */
    @Test
    public void choosePoiWithoutAFixLetsTheUserSearch() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, there is no fix to wait for.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        page.send("choosePoi", "");
        ChoosePoiActivity screen = (ChoosePoiActivity) next();
        // The loading dialog still has to close; after that, search works as normal.
        runUntil(() -> !screen.loadingDialog.isShowing(), 10000);
        screen.onPoiSearched(null, 1802);
        ((EditText) screen.findViewById(R.id.et_search)).setText("岚川广场");
        RecyclerView found = screen.findViewById(R.id.rl_address);
        // A search by name is expected to give 2 rows.
        runUntil(() -> found.getAdapter().getItemCount() == 2, 10000);
    }

    /** The screen ARouter started from the app. */
    private static Activity next() {
        // One-element array, so the lambda can hand back the intent it found.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        try {
            // The started intent is only recorded, so the named activity class is built and set up
            // here with that intent. A class that cannot be loaded fails the test.
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class),
                    next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(RecyclerView list, int position) {
        // Waits until no layout is pending and the row has a view holder. A row not yet laid out
        // has none, and clicking it would hit null.
        runUntil(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null, 10000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecyclerView sheet(Activity screen) {
        // Returns null until an ActionSheetDialog fragment has a view, which is what the wait
        // after the navigation click polls for. The sheet's list is its sheet_rc RecyclerView.
        return ((OpenLocationActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActionSheetDialog && f.getView() != null)
                .map(f -> (RecyclerView) f.requireView().findViewById(R.id.sheet_rc)).findFirst().orElse(null);
    }

    private static void assertAt(double latitude, double longitude, LatLng point) {
        // A delta of 0 demands the exact coordinates.
        assertEquals(latitude, point.latitude, 0);
        assertEquals(longitude, point.longitude, 0);
    }
}
