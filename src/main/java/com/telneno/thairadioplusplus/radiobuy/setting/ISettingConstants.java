/*
 * Holds the single key name used for the online setting.
 */
package com.telneno.thairadioplusplus.radiobuy.setting;

public interface ISettingConstants {
    public static final String KEY_ONLINE = "online";
}
