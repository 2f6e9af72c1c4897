/*
 * Lookups take two steps, country name to code and then code to drawable id. The list test shows
 * three outcomes: 美国 gives flag_us, 日本 has a code but no icon, and a country with no code gets no
 * icon view at all.
 */
package com.selroto.finance.m1005.model;

import com.selroto.finance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a news item's country to a country code, and a code to its icon. A code with no icon gets
 * the list's fallback icon.
 */
public class CountryIcons {

    private final Map<String, String> countryCodes = new HashMap<String, String>();
    private final Map<String, Integer> iconResources = new HashMap<String, Integer>();

    public CountryIcons() {
        countryCodes.put("美国", "us");
        countryCodes.put("中国", "cn");
        countryCodes.put("日本", "jp");
        iconResources.put("us", R.drawable.flag_us);
        iconResources.put("cn", R.drawable.flag_cn);
    }

    /**
     * Returns the map itself, so changes made by a caller apply to every later lookup on this
     * instance.
     */
    public Map<String, String> getCountryCodes() {
        return countryCodes;
    }

    public Map<String, Integer> getIconResources() {
        return iconResources;
    }
}
