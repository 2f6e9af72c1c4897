/*
 * Binds the fragment's newsList to list rows: getCount and getNews read the list held by
 * FreshNewsf, and getView fills one inflated or recycled row per FreshNews. getView pulls every
 * subview through ViewFinder and hands each one to a small private helper. Each helper picks text,
 * color, visibility or a drawable from the item's newsType string, its importance level of 0 to 3,
 * its position flag or its country. The adapter keeps no copy of the data, so each call reads
 * fragment.newsList as it stands at that moment.
 */
package com.selroto.finance.m1005.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroto.finance.R;
import com.selroto.finance.a0000.util.ViewFinder;
import com.selroto.finance.m1005.model.FreshNews;

class NewsAdapter extends BaseAdapter {


    /**
     * The owning fragment supplies the list, inflater, resources, highlight color and country icon
     * maps that the methods here read.
     */
    final FreshNewsf fragment;


    /**
     * The context argument is not stored; resources and the inflater come through the fragment
     * instead.
     */
    public NewsAdapter(FreshNewsf fragment, Context context) {
        this.fragment = fragment;
    }

    /**
     * Returns the second space-separated token, so "day 10:30" gives "10:30" and "a b c" gives
     * "b". A value with no space, or an empty string, comes back unchanged.
     */
    private String stripPrefix(String prefixDate) {
        if (!"".equals(prefixDate)) {
            String[] tmp = prefixDate.split(" ");
            return tmp.length > 1 ? tmp[1] : prefixDate;
        }
        return prefixDate;
    }

    /**
     * Chooses one of six drawables: newsType "118", "119" or anything else, crossed with a level
     * above 2 or not. getImportantLevel only yields 0 to 3, so only level 3 takes the first branch
     * of each pair; for example, type "119" at level 2 gets the second resource of its pair.
     */
    private void setImpactIcon(ImageView ivImpactIcon, int importantLevel,
                               String type) {
        if (type.equals("118")) {
            if (importantLevel > 2) {
                ivImpactIcon.setBackgroundResource(2130837979);
            } else {
                ivImpactIcon.setBackgroundResource(2130837980);
            }
        } else if (type.equals("119")) {
            if (importantLevel > 2) {
                ivImpactIcon
                        .setBackgroundResource(2130837981);
            } else {
                ivImpactIcon.setBackgroundResource(2130837982);
            }
        } else {
            if (importantLevel > 2) {
                ivImpactIcon.setBackgroundResource(2130837983);
            } else {
                ivImpactIcon
                        .setBackgroundResource(2130837984);
            }
        }
    }

    /**
     * The level icon and inner layout are shown only for type 118. Levels 1 to 3 each set a
     * background; level 0 clears it.
     */
    private void setLevelViews(ImageView ivLevel,
                               LinearLayout llInner, int importantLevel, String type) {
        if (type.equals("118")) {
            ivLevel.setVisibility(View.VISIBLE);
            llInner.setVisibility(View.VISIBLE);
        } else {
            ivLevel.setVisibility(View.GONE);
            llInner.setVisibility(View.GONE);
        }
        // The background is set even when the views were just hidden, so a recycled row never
        // keeps the previous item's level drawable. A level outside 1 to 3 arrives as 0 and clears
        // it.
        if (importantLevel == 1) {
            ivLevel
                    .setBackgroundResource(2130837985);
        } else if (importantLevel == 2) {
            ivLevel
                    .setBackgroundResource(2130837986);
        } else if (importantLevel == 3) {
            ivLevel
                    .setBackgroundResource(2130837987);
        } else {
            ivLevel.setBackgroundResource(0);
        }
    }

    /**
     * Resolves in two steps: the country string maps to a code through getCountryCodes, then that
     * code maps to a drawable through getIconResources. A missing code, or country "0", hides the
     * icon; a code with no drawable shows a fixed fallback resource instead.
     */
    private void setCountryIcon(ImageView ivCountryIcon, String country) {
        if (fragment.countryIcons.getCountryCodes().get(country) == null || "0".equals(country)) {
            ivCountryIcon.setVisibility(View.GONE);
        } else {
            ivCountryIcon.setVisibility(View.VISIBLE);
            if (fragment.countryIcons.getIconResources().get(fragment.countryIcons.getCountryCodes().get(country)) != null) {
                ivCountryIcon.setImageResource(fragment.countryIcons.getIconResources().get(
                        fragment.countryIcons.getCountryCodes().get(country)));
            } else {
                ivCountryIcon.setImageResource(2130837766);
            }
        }
    }

    /**
     * The news type row is hidden for types "118" and "119" and shown for all others; these are
     * the same two types that isValidNews rejects.
     */
    private void setLayoutVisibility(LinearLayout llNewsType, String newsType) {
        if (newsType.equals("118")
                || newsType.equals("119")) {
            llNewsType.setVisibility(View.GONE);
        } else {
            llNewsType.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Level 3 gets one color and levels 0 to 2 get another; a background of 1 then overrides both
     * with the fragment's highlightColor. getView passes -1 for the current value, so only the
     * title can be highlighted, driven by FreshNews.getPosition.
     */
    private void setTextColorByLevel(TextView tv, int importantLevel,
                                     int background) {
        if (importantLevel > 2) {
            tv.setTextColor(fragment.getResources().getColor(2131493318));
        } else {
            tv.setTextColor(fragment.getResources().getColor(2131493110));
        }
        if (background == 1) {
            tv.setTextColor(fragment.highlightColor);
        }
    }

    /**
     * Shows tv with the text and also shows its companion label itemTv, or hides both when the
     * text is null or empty. setNewsAnal stores "" in impactJiaoxiao for ordinary analysis
     * strings, so that view is hidden for those items.
     */
    private void setTextOrHide(TextView tv, TextView itemTv,
                               String textContent) {
        if (!"".equals(textContent) && textContent != null) {
            tv.setVisibility(View.VISIBLE);
            if (itemTv != null)
                itemTv.setVisibility(View.VISIBLE);
            tv.setText(textContent);
        } else {
            tv.setVisibility(View.GONE);
            if (itemTv != null)
                itemTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows before the first load.
        return fragment.newsList == null ? 0 : fragment.newsList.size();
    }

    /**
     * Reads straight from the fragment's list, so the position must be below getCount.
     */
    public FreshNews getNews(int position) {
        return fragment.newsList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay stable when items are appended or
        // the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This variable remains null, and is returned as null, when the position is negative or
        // the list is empty.
        View view = null;

        if (position >= 0 && fragment.newsList.size() > 0) {
            // A recycled row is reused as it is. Every view below is rewritten on each call, so
            // nothing from the row's previous item survives.
            if (convertView == null) {
                view = fragment.inflater
                        .inflate(2130903198, null);
            } else {
                view = convertView;
            }

            TextView newstitleTxt = (TextView) ViewFinder.find(view,
                    R.id.newstitle_txt);
            TextView timeTxt = (TextView) ViewFinder.find(view, R.id.time_txt);

            TextView forecastTxt = (TextView) ViewFinder.find(view, R.id.forecast_txt);
            TextView currentTxt = (TextView) ViewFinder.find(view,
                    R.id.current_txt);
            TextView prevTxt = (TextView) ViewFinder.find(view, R.id.prev_txt);

            TextView impactDuo = (TextView) ViewFinder.find(view,
                    R.id.impact_duo);
            TextView impactKong = (TextView) ViewFinder.find(view,
                    R.id.impact_kong);
            TextView impactDuoItem = (TextView) ViewFinder.find(view,
                    R.id.impact_duo_int);
            TextView impactKongItem = (TextView) ViewFinder.find(view,
                    R.id.impact_kong_int);
            TextView impactZhong = (TextView) ViewFinder.find(view,
                    R.id.impact_zhong);
            TextView impactJiaoxiao = (TextView) ViewFinder.find(view,
                    R.id.impact_jiaoxiao);

            ImageView ivLevel = (ImageView) ViewFinder.find(view,
                    R.id.iv_level);
            ImageView ivImpactIcon = (ImageView) ViewFinder.find(view,
                    R.id.iv_impact_icon);
            ImageView ivCountryIcon = (ImageView) ViewFinder.find(view,
                    R.id.iv_gb_icon);

            LinearLayout llInner = (LinearLayout) ViewFinder.find(view,
                    R.id.ll_inter);
            LinearLayout llNewsType = (LinearLayout) ViewFinder.find(view,
                    R.id.ll_newstype);
            View upperLine = ViewFinder.find(view, R.id.network_view);
            View lowerLine = ViewFinder.find(view, R.id.line);
            // The connector line above the first row and the line below the last row are made
            // invisible rather than gone, so the row keeps its height.
            if (position == 0 && upperLine != null) {
                upperLine.setVisibility(View.INVISIBLE);
            } else {
                upperLine.setVisibility(View.VISIBLE);
            }

            if (position == getCount() - 1 && lowerLine != null) {
                lowerLine.setVisibility(View.INVISIBLE);
            } else {
                lowerLine.setVisibility(View.VISIBLE);
            }

            // Only the part after the first space of the publish time is shown.
            timeTxt.setText(stripPrefix(getNews(position).getPublishTime()));

            // Each label string is prefixed to the raw value; string concatenation appends a null
            // value as the text "null".
            prevTxt.setText(fragment.getString(2131099887)
                    + getNews(position).getPreviousValue());
            forecastTxt.setText(fragment.getString(2131099886)
                    + getNews(position).getForecastValue());
            currentTxt.setText(getNews(position).getCurrentValue());
            // Passing -1 as the background means the highlight override never applies to the
            // current value.
            setTextColorByLevel(currentTxt, getNews(position)
                    .getImportantLevel(), -1);

            newstitleTxt.setText(getNews(position).getNewsTitle());
            setLayoutVisibility(llNewsType, getNews(position).getNewsType());
            setTextColorByLevel(newstitleTxt, getNews(position)
                    .getImportantLevel(), getNews(position).getPosition());
            // Duo and Kong have companion label views that show or hide with them; Zhong and
            // Jiaoxiao have none, hence the null.
            setTextOrHide(impactDuo, impactDuoItem, getNews(position)
                    .getImpactDuo());
            setTextOrHide(impactKong, impactKongItem, getNews(position)
                    .getImpactKong());
            setTextOrHide(impactZhong, null, getNews(position)
                    .getImpactZhong());
            setTextOrHide(impactJiaoxiao, null, getNews(position)
                    .getImpactJiaoxiao());
            setLevelViews(ivLevel, llInner, getNews(position)
                    .getImportantLevel(), getNews(position).getNewsType());
            setImpactIcon(ivImpactIcon,
                    getNews(position).getImportantLevel(), getNews(position)
                            .getNewsType());
            setCountryIcon(ivCountryIcon, getNews(position).getCountry());
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
