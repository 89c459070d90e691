/*
 * Base for request tasks: it holds the cache name and writes successful responses into the
 * app-wide DualCache from AppSetting.
 */
package com.telneno.thairadioplusplus.asynctask;

import com.telneno.appbase.AppSetting;

public class BaseAsyntask {
    private boolean
            isObject = false;

    public BaseAsyntask() {

    }

    public String cacheName;


    public void initList() {
        isObject = false;
    }

    public void initObj() {
        isObject = true;
    }
    /**
     * Turns a cache name into a lowercase key with dots, brackets and braces replaced by hyphens;
     * for example "Api.List[0]" becomes "Api-List[0]", then "Api-List-0-", then "api-list-0-".
     */
    public String changeCacheName(String name){
        return name.replace(".", "-")
                .replaceAll("\\[\\]", "-")
                .replaceAll("\\{\\}", "-")
                .replaceAll("\\{", "-")
                .replaceAll("\\}", "-")
                .replaceAll("\\[", "-")
                .replaceAll("\\]", "-").toLowerCase();
    }
    /**
     * Only a 200 status is stored; any other code, a null name or a missing cache skips the write.
     */
    public void loadCache(final String response, final int statusCode) {
        if (cacheName != null
                && statusCode == 200
                && AppSetting.getDualCache() != null) {
            AppSetting.getDualCache().put(changeCacheName(cacheName), response);
        }
    }
}
