/*
 * Holds one news item parsed from JSON: each annotated field takes the key named in its
 * SerializedName, while position and the four impact fields carry no annotation. The impact fields
 * are derived from newsAnal by setNewsAnal. importantLevel is kept as the raw string and turned
 * into a number only when read. NewsAdapter reads these values to fill a row, and isValidNews
 * filters items by type and id length.
 */
package com.selroto.finance.m1005.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FreshNews implements Serializable{
    @SerializedName("newsid")
    private String newsId;
    @SerializedName("newstitle")
    private String newsTitle;
    @SerializedName("publishtime")
    private String publishTime;
    @SerializedName("newstype")
    private String newsType;
    @SerializedName("country")
    private String country;
    @SerializedName("content")
    private String content;
    @SerializedName("importantlevel")
    private String importantLevel;
    @SerializedName("previousvalue")
    private String previousValue;
    /**
     * The JSON key for this field is "forecasevalue", which differs from the field name.
     */
    @SerializedName("forecasevalue")
    private String forecastValue;
    @SerializedName("currentvalue")
    private String currentValue;
    @SerializedName("newsanal")
    private String newsAnal;

    /**
     * NewsAdapter reads this as a background flag: a value of 1 shows the title in the fragment's
     * highlight color.
     */
    private int position;
    /**
     * Gson sets newsAnal by reflection without calling setNewsAnal, so these four fields stay null
     * unless that setter, or their own setters, are called.
     */
    private String impactDuo;
    private String impactKong;
    private String impactZhong;
    private String impactJiaoxiao;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNewsId(String newsid) {
        newsId = newsid;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsTitle(String newstitle) {
        newsTitle = newstitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsType(String type) {
        newsType = type;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreviousValue() {
        return previousValue;
    }

    public void setPreviousValue(String previousvalue) {
        previousValue = previousvalue;
    }

    public String getForecastValue() {
        return forecastValue;
    }

    public void setForecastValue(String forecastvalue) {
        forecastValue = forecastvalue;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentvalue) {
        currentValue = currentvalue;
    }

    /**
     * @return the impactJiaoxiao
     */
    public String getImpactJiaoxiao() {
        return impactJiaoxiao;
    }

    /**
     * @param impactJiaoxiao the impactJiaoxiao to set
     */
    public void setImpactJiaoxiao(String impactJiaoxiao) {
        this.impactJiaoxiao = impactJiaoxiao;
    }

    /**
     * @return the impactDuo
     */
    public String getImpactDuo() {
        return impactDuo;
    }

    /**
     * @param impactDuo the impactDuo to set
     */
    public void setImpactDuo(String impactDuo) {
        this.impactDuo = impactDuo;
    }

    /**
     * @return the impactKong
     */
    public String getImpactKong() {
        return impactKong;
    }

    /**
     * @param impactKong the impactKong to set
     */
    public void setImpactKong(String impactKong) {
        this.impactKong = impactKong;
    }

    /**
     * @return the impactZhong
     */
    public String getImpactZhong() {
        return impactZhong;
    }

    /**
     * @param impactZhong the impactZhong to set
     */
    public void setImpactZhong(String impactZhong) {
        this.impactZhong = impactZhong;
    }

    /**
     * Maps the stored string to 1, 2 or 3 only for exactly "1", "2" or "3"; null, "4", " 1" or any
     * other text gives 0.
     */
    public int getImportantLevel() {
        if("1".equals(importantLevel)){
            return 1;
        }else if("2".equals(importantLevel)){
            return 2;
        }else if("3".equals(importantLevel)){
            return 3;
        }
        return 0;
    }

    public void setImportantLevel(String importantlevel) {
        importantLevel = importantlevel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNewsAnal() {
        return newsAnal;
    }

    public void setNewsAnal(String newsanal) {
        this.newsAnal = newsanal;
        // A null or empty value stores newsAnal and leaves the impact fields untouched.
        if (newsanal != null && !"".equals(newsanal)) {
            // The exact string "||" sets only impactJiaoxiao to the fixed text and leaves the
            // other three fields as they were.
            if ("||".equals(newsanal)) {
                setImpactJiaoxiao("影响较小");
            } else {
                // The -1 limit keeps trailing empty parts. "a|b|c" gives duo "a", kong "b" and
                // zhong "c", and "a||" gives "a", "" and "" instead of a single part.
                // impactJiaoxiao is then set to "", so NewsAdapter hides that view.
                String[] tmp = newsanal.split("\\|", -1);
                setImpactDuo(tmp[0]);
                setImpactKong(tmp[1]);
                setImpactZhong(tmp[2]);
                setImpactJiaoxiao("");
            }
        }

    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishtime) {
        publishTime = publishtime;
    }

    /**
     * Rejects types "119" and "118" and any id whose length is not 18; for example, a 17-character
     * id returns false.
     */
    public boolean isValidNews(){
        if (getNewsType().equals("119") || getNewsType().equals("118") || getNewsId().length() != 18){
            return false;
        }else
            return true;
    }
    @Override
    public String toString() {
        // Prints importantLevel as the raw stored string, not as the number that getImportantLevel
        // returns.
        return "FreshNew [newsid=" + newsId + ", newstitle=" + newsTitle
                + ", publishtime=" + publishTime + ", newstype=" + newsType
                + ", content=" + content + ", importantlevel=" + importantLevel
                + ", country=" + country + ", previousvalue=" + previousValue
                + ", forecasevalue=" + forecastValue + ", currentvalue="
                + currentValue + ", newsanal=" + newsAnal + ", impact_duo="
                + impactDuo + ", impact_kong=" + impactKong + ", impact_zhong="
                + impactZhong + ", impact_jiaoxiao=" + impactJiaoxiao + "]";
    }


}
