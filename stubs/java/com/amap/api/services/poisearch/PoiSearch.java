package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AMap's PoiSearch. Instead of AMap's cloud it searches the POIs of the classpath file
 * amap_pois.tsv (title, address, city, latitude, longitude per line; '#' starts a comment): those
 * within the bound's radius (haversine), nearest first, whose title or address contains the
 * keyword, cut into pages of the query's size (page numbers from 1). The result reaches
 * onPoiSearched on the main thread with code 1000 (success).
 */
public class PoiSearch {
    private static final String DATA = "amap_pois.tsv";
    private static final int CODE_SUCCESS = 1000;
    private static List<PoiItem> allPois;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * @param keyword  text to look for, null or empty for any POI
         * @param ctgr     POI type (not kept: the data file has no types)
         * @param city     city to search in (not kept: the data file holds one city)
         */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : pois()) {
            if (bound != null && distance(bound.center, poi.getLatLonPoint()) > bound.radiusInMeters) {
                continue;
            }
            String key = query.keyword;
            if (key != null && !key.isEmpty() && !poi.getTitle().contains(key) && !poi.getSnippet().contains(key)) {
                continue;
            }
            found.add(poi);
        }
        if (bound != null) {
            found.sort(Comparator.comparingDouble(poi -> distance(bound.center, poi.getLatLonPoint())));
        }
        int from = Math.min(found.size(), (query.pageNum - 1) * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(result, CODE_SUCCESS));
    }

    private static synchronized List<PoiItem> pois() {
        if (allPois == null) {
            allPois = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PoiSearch.class.getClassLoader().getResourceAsStream(DATA), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    allPois.add(new PoiItem(f[0], f[1], f[2],
                            new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + DATA, e);
            }
        }
        return allPois;
    }

    /** Haversine distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
