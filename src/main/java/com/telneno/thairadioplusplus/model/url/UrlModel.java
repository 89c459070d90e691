/*
 * Builds request URLs by joining a base with string resources and caller arguments, logging each
 * result with Log.v. All but getURLRec use AppSetting.APP_URL_MAIN as the base. Arguments are
 * appended exactly as given, so each resource must end where the value belongs. The Activity is
 * used only to read string resources.
 */
package com.telneno.thairadioplusplus.model.url;

import android.app.Activity;
import android.util.Log;

import com.telneno.appbase.AppSetting;
import com.telneno.thairadioplusplus.R;

public class UrlModel {
    private static String TAG = "URL";
    /**
     * Only the instance method log reads this flag; the static builders log unconditionally.
     */
    private boolean isDebug = true;

    public void log(String log) {
        if (isDebug) {
            Log.d("UrlModel", "Url:= " + log);
        }

    }
    public static String getURLCategory(Activity activity) {
        String urlBase = AppSetting.APP_URL_MAIN;
        String url = urlBase + activity.getString(R.string.url_station_categories);
        Log.v(TAG, "getURLCategory:= " + url);
        return url;
    }

    /**
     * With cat_id "5", the result is the base, then the resource text, then "5&per_page=100",
     * adding a per_page parameter after the id.
     */
    public static String getURLCategoryId(Activity activity, String cat_id) {
        String urlBase = AppSetting.APP_URL_MAIN;
        String url = urlBase + activity.getString(R.string.url_station_categories_id) + cat_id+"&per_page=100";
        Log.v(TAG, "getURLCategoryId:= " + url);
        return url;
    }

    /**
     * Same shape as getURLCategoryId, with the genre id placed before the per_page=100 parameter.
     */
    public static String getURLGenreId(Activity activity, String genre_id) {
        String urlBase = AppSetting.APP_URL_MAIN;
        String url = urlBase + activity.getString(R.string.url_station_genre_id) + genre_id+"&per_page=100";
        Log.v(TAG, "getURLGenreId:= " + url);
        return url;
    }

    public static String getURLStation(Activity activity, String id) {
        String urlBase = AppSetting.APP_URL_MAIN;
        String url = urlBase + activity.getString(R.string.url_station) + id;
        Log.v(TAG, "getURLStation:= " + url);
        return url;
    }

    public static String getURLSearch(Activity activity, String keyword){
        String urlBase = AppSetting.APP_URL_MAIN;
        String url = urlBase + activity.getString(R.string.url_search) + keyword;
        Log.v(TAG, "getURLSearch:= " + url);
        return url;
    }

    public static String getURLNews(Activity activity){
        String urlBase = AppSetting.APP_URL_MAIN;
        String url = urlBase + activity.getString(R.string.url_news);
        Log.v(TAG, "getURLNews:= " + url);
        return url;
    }

    public static String getURLNewsDetail(Activity activity, String id){
        String urlBase = AppSetting.APP_URL_MAIN;
        // Puts a slash between the resource path and the id, so id "7" ends the URL with "/7".
        String url = urlBase + activity.getString(R.string.url_news_detail)+"/" + id;
        Log.v(TAG, "getURLNews:= " + url);
        return url;
    }

    public static String getURLRec(Activity activity){
        // The base comes from a string resource rather than AppSetting.APP_URL_MAIN, so this URL
        // can point at a different host.
        String urlBase = activity.getString(R.string.url_main_telneno);
        String url = urlBase + activity.getString(R.string.url_rec);
        Log.v(TAG, "getURLRec:= " + url);
        return url;
    }

    public static String getURLNotice(Activity activity){
        String urlBase = AppSetting.APP_URL_MAIN;
        String url = urlBase + activity.getString(R.string.url_notice);
        Log.v(TAG, "getURLNotice:= " + url);
        return url;
    }
}
