/*
 * Receives a Retrofit result list and writes it into the fragment. Type "0" replaces newsList and
 * ends a refresh; any other type appends a page and ends a load-more. success casts the untyped
 * result to an ArrayList of FreshNews and hands it to handleResult, while failure only posts
 * message 899 to the fragment's handler.
 */
package com.selroto.finance.m1005.fragment;

import java.util.ArrayList;

import android.view.View;

import com.selroto.finance.m1005.model.FreshNews;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsCallback implements Callback {

    /**
     * Fixed per request; "0" selects the replace path in handleResult and any other value selects
     * the append path.
     */
    final String type;
    final FreshNewsf fragment;
    NewsCallback(FreshNewsf fragment, String type) {
            this.fragment = fragment;
            this.type = type;
    }
    public void handleResult(final ArrayList<FreshNews> result,
            Response response) {
        if ("0".equals(type)) {
            // The result list itself becomes newsList, so later appends grow this same object. One
            // of two messages is posted depending on whether the list holds any items, and
            // onRefreshComplete runs in both cases.
            fragment.newsList = result;
            if (fragment.newsList == null || fragment.newsList.size() <= 0) {
                fragment.handler.sendEmptyMessage(894);
            } else {
                fragment.handler.sendEmptyMessage(895);
                fragment.updateAdapter();
            }
            fragment.onRefreshComplete();
        } else {
            // Appending happens only onto a non-empty list. With a null or empty list the page is
            // dropped. The footer is reset either way.
            if (fragment.newsList != null && fragment.newsList.size() > 0) {
                fragment.newsList.addAll(result);
                fragment.updateAdapter();
            }
            fragment.footerMoreView.setVisibility(View.VISIBLE);
            fragment.footerLoadingView.setVisibility(View.GONE);
            if (fragment.listView != null) {
                fragment.onLoadMoreComplete();
            }
        }

    }

    @Override
    public void failure(RetrofitError error) {
        fragment.handler.sendEmptyMessage(899);
    }


    @Override
    @SuppressWarnings("unchecked")
    public void success(Object result, Response response) {
        handleResult((ArrayList<FreshNews>) result, response);
    }
}
