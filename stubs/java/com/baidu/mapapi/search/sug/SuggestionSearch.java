// Stand-in for the Baidu map SDK (the map service is not rebuilt): suggests the places of the
// list in search.Places whose name contains the keyword, within the option's city, and answers
// on the main thread. An empty keyword finds nothing.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        String keyword = option.mKeyword == null ? "" : option.mKeyword.trim();
        final List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Places.Place place : Places.inCity(option.mCity)) {
                if (place.name.contains(keyword)) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = place.name;
                    info.city = place.city;
                    info.district = place.district;
                    info.pt = place.location;
                    found.add(info);
                }
            }
        }
        final OnGetSuggestionResultListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetSuggestionResult(new SuggestionResult(found));
                }
            });
        }
    }
}
