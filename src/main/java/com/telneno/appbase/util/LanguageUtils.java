/*
 * Maps between the LANGUAGE enum, the string codes in ConstantsUtils and the Android locale.
 * setLanguage changes both the JVM default locale and the context's resource configuration. The
 * getLanguage overloads read a language back from a code or from the context's locale, and the
 * is-checks test the locale string for substrings.
 */
package com.telneno.appbase.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LanguageUtils {

    /**
     * Unknown input falls to LAOS in getLanguage(Context, String) but to EN in setLanguage and
     * getLanguage(Context), so a new value needs every if-chain updated.
     */
    public static enum LANGUAGE {TH, EN, LAOS}

    public static LANGUAGE setLanguage(Context mContext, LANGUAGE language) {
        // Any value other than TH or LAOS, including null, is applied as en-US, and EN is
        // returned.
        if (language == LANGUAGE.TH) {
            Locale locale = new Locale("th");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            mContext.getResources().updateConfiguration(config, null);
            return LANGUAGE.TH;
        } else if (language == LANGUAGE.LAOS) {
            Locale locale = new Locale("lo");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            mContext.getResources().updateConfiguration(config, null);
            return LANGUAGE.LAOS;
        } else {
            Locale locale = new Locale("en", "US");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            mContext.getResources().updateConfiguration(config, null);
            return LANGUAGE.EN;
        }
    }

    public static LANGUAGE getLanguage(Context mContext, String code) {
        // When ValidateUtils.nullOrEmpty(code) holds, the context's locale decides; otherwise any
        // code besides "1054" and "1033", such as "1108" or "9999", yields LAOS.
        if (ValidateUtils.nullOrEmpty(code)) {
            return getLanguage(mContext);
        } else if (code.equalsIgnoreCase(ConstantsUtils.LANGUAGE_TH)) {
            return LANGUAGE.TH;
        } else if (code.equalsIgnoreCase(ConstantsUtils.LANGUAGE_EN)) {
            return LANGUAGE.EN;
        } else {
            return LANGUAGE.LAOS;
        }
    }
    /**
     * LAOS maps to "1108", which getLanguage(Context, String) maps back to LAOS.
     */
    public static String getLanguage(LANGUAGE lang) {
        if (lang == LANGUAGE.TH ) {
            return ConstantsUtils.LANGUAGE_TH;
        } else if (lang == LANGUAGE.EN) {
            return ConstantsUtils.LANGUAGE_EN;
        } else {
            return "1108";
        }
    }

    public static LANGUAGE getLanguage(Context mContext) {
        Locale locale;
        // From Android N the configuration holds a locale list and the first entry is used; older
        // versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = mContext.getResources().getConfiguration().locale;
        }
        Logg.i(Locale.getDefault().getLanguage() + "\n" +
                Locale.getDefault().getISO3Language() + "\n" +
                Locale.getDefault().getCountry() + "\n" +
                Locale.getDefault().getISO3Country() + "\n" +
                Locale.getDefault().getDisplayCountry() + "\n" +
                Locale.getDefault().getDisplayName() + "\n" +
                Locale.getDefault().toString() + "\n" +
                Locale.getDefault().getDisplayLanguage());
        // Checks run in order on the lowercased locale string: "th_TH" gives TH, "lo_LA" gives
        // LAOS, and anything else, such as "en_US", gives EN.
        if (locale.toString().toLowerCase().contains("th")) {
            return LANGUAGE.TH;
        } else if (locale.toString().toLowerCase().contains("lo")) {
            return LANGUAGE.LAOS;
        } else {
            return LANGUAGE.EN;
        }
    }

    public static boolean isEnglish(Context mContext) {
        Locale locale = mContext.getResources().getConfiguration().locale;
        // Both "en" and "us" must appear, so en_US is true but en_GB is false.
        return locale.toString().toLowerCase().contains("en") &&
                locale.toString().toLowerCase().contains("us");
    }

    public static boolean isLaos(Context mContext) {
        Locale locale = mContext.getResources().getConfiguration().locale;
        return locale.toString().toLowerCase().contains("lo");
    }


    public static boolean isThai(Context mContext) {
        Locale locale = mContext.getResources().getConfiguration().locale;
        return locale.toString().toLowerCase().contains("th");
    }

}
