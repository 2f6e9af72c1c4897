/*
 * Both parseNews and the shared GSON send every FreshNews through one adapter. The adapter
 * deserializes with a plain Gson and then replays newsanal through its setter.
 */
package com.selroto.finance.a0000.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.selroto.finance.m1005.model.FreshNews;

/**
 * Turns news JSON into FreshNews. GSON is shared with the news list's Retrofit converter, so both
 * pass newsanal through setNewsAnal and fill the impact fields.
 */
public class NewsParser {

    /**
     * Has no adapter registered, so the FreshNews adapter can call it without re-entering itself,
     * as GSON or the context would.
     */
    private static final Gson PLAIN = new Gson();

    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(FreshNews.class,
            (JsonDeserializer<FreshNews>) (json, type, context) -> {
                FreshNews news = PLAIN.fromJson(json, FreshNews.class);
                // Gson fills fields directly, not through setters, so replaying newsanal is what
                // derives the impact fields; "up||" gives impactDuo "up".
                news.setNewsAnal(news.getNewsAnal());
                return news;
            }).create();

    /**
     * Throws on text that is not one news item with a title.
     */
    public FreshNews parseNews(String json) {
        FreshNews news = GSON.fromJson(json, FreshNews.class);
        // Gson gives null for empty text or JSON null, and an object without newstitle leaves the
        // title null.
        if (news == null || news.getNewsTitle() == null) {
            throw new JsonParseException("not a news item: " + json);
        }
        return news;
    }
}
