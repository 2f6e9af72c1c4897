/*
 * Builds a ListView over newsList whose footer switches between a more button and a loading view.
 * NewsAdapter and NewsCallback are both given this fragment, and its package-private members are
 * visible to them. onCreateView rereads LiveConfig, builds a Retrofit NewsApi on NewsParser.GSON
 * and asks for page 1 with tag "0"; loadMore asks for later pages with tag "1". Outcomes reach the
 * views through handler, which shows or hides noticeView and, on failure, also ends both the
 * refresh and the load-more state.
 */
package com.selroto.finance.m1005.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selroto.finance.R;
import com.selroto.finance.a0000.parser.NewsParser;
import com.selroto.finance.m1005.config.LiveConfig;
import com.selroto.finance.m1005.model.CountryIcons;
import com.selroto.finance.m1005.model.FreshNews;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The live news list. It asks the news server for the first page when it opens; the list's footer
 * asks for the next one.
 */
public class FreshNewsf extends Fragment {

    /** One page of news, newest first. */
    interface NewsApi {
        @GET("/news")
        void getNews(@Query("page") int page, Callback<ArrayList<FreshNews>> callback);
    }

    /**
     * Used only to turn the list's length into a count of pages already loaded.
     */
    static final int PAGE_SIZE = 10;

    /**
     * Null counts as no pages loaded.
     */
    ArrayList<FreshNews> newsList;
    LayoutInflater inflater;
    ListView listView;
    View footerMoreView;
    View footerLoadingView;
    final CountryIcons countryIcons = new CountryIcons();
    int highlightColor;
    private TextView noticeView;
    private View refreshView;
    private NewsAdapter adapter;
    private NewsApi newsApi;

    /** 894: no news; 895: news came; 899: the request failed. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Success only hides the notice and leaves the refresh and footer views as they are.
            if (msg.what == 895) {
                noticeView.setVisibility(View.GONE);
                return;
            }
            // Any code other than 894 and 895 shows the failure text.
            noticeView.setText(msg.what == 894 ? R.string.news_empty : R.string.news_load_failed);
            noticeView.setVisibility(View.VISIBLE);
            // An empty answer (894) leaves the progress views alone; only a failure resets both.
            if (msg.what == 899) {
                onRefreshComplete();
                onLoadMoreComplete();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        highlightColor = getResources().getColor(R.color.news_highlight);
        View view = inflater.inflate(R.layout.m1005_fresh_news, container, false);
        noticeView = view.findViewById(R.id.notice_txt);
        refreshView = view.findViewById(R.id.refresh_progress);
        listView = view.findViewById(R.id.news_list);
        // Inflated against listView for its layout params but not attached. addFooterView attaches
        // it, and the adapter the list then returns counts it as one extra row.
        View footer = inflater.inflate(R.layout.m1005_news_footer, listView, false);
        footerMoreView = footer.findViewById(R.id.footer_more);
        footerLoadingView = footer.findViewById(R.id.footer_loading);
        footerMoreView.setOnClickListener(v -> loadMore());
        // The footer goes in before setAdapter, which older Android versions require.
        listView.addFooterView(footer);
        adapter = new NewsAdapter(this, getActivity());
        listView.setAdapter(adapter);

        // Runs on each view creation, so a news.url set beforehand is picked up.
        LiveConfig.init();
        newsApi = new RestAdapter.Builder().setEndpoint(LiveConfig.newsUrl)
                .setConverter(new GsonConverter(NewsParser.GSON)).build().create(NewsApi.class);
        // The request is asynchronous, so the view returns before any news arrives.
        newsApi.getNews(1, new NewsCallback(this, "0"));
        return view;
    }

    /** Asks for the page after those in the list (pages count from 1). */
    private void loadMore() {
        // The footer stays in its loading state until onLoadMoreComplete or a failure message puts
        // the more button back.
        footerMoreView.setVisibility(View.GONE);
        footerLoadingView.setVisibility(View.VISIBLE);
        // Ceiling division: 10 items make 1 page and 11 make 2, so the next request is page 2 or
        // page 3. An empty or null list gives 0 and asks for page 1 again.
        int loaded = newsList == null ? 0 : (newsList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        newsApi.getNews(loaded + 1, new NewsCallback(this, "1"));
    }

    /**
     * Makes the list reread newsList after it has changed.
     */
    void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    void onRefreshComplete() {
        refreshView.setVisibility(View.GONE);
    }

    void onLoadMoreComplete() {
        footerMoreView.setVisibility(View.VISIBLE);
        footerLoadingView.setVisibility(View.GONE);
    }
}
