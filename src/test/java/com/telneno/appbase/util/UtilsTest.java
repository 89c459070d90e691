/*
 * Exercises the static helpers for dates, input masks and filters, language switching, JSON
 * checks, device id and logging with fixed inputs. setUp pins the default time zone to UTC so day
 * boundaries do not depend on the machine, and tearDown puts back the zone and the locale the
 * language test changes, and turns logging back on for later tests.
 */
package com.telneno.appbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.telneno.appbase.util.LanguageUtils.LANGUAGE;
import com.telneno.appbase.util.ValidateUtils.JSON_TYPE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TimeZone zone;
    private Locale locale;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
        // Undoes Logg.init(false) from the logging test, even when that test fails midway.
        Logg.init(true);
    }

    @Test
    public void dateUtilsFormatsParsesAndCompares() throws Exception {
        long value = 1580500800000L; // 2020-01-31 20:00 UTC
        assertEquals("31/01/2020", DateUtils.getDate(value, null, null, false));
        // A one-character format is the separator; GMT+7 is already the next day.
        assertEquals("01-02-2020", DateUtils.getDate(value, 7, "-", false));
        // Parses with the given pattern, shifts by 7 hours and, with the final true, shows the
        // year plus 543, so 2020 prints as 2563.
        assertEquals("01/02/2563", DateUtils.getDate("2020-01-31 20:00", 7, "yyyy-MM-dd HH:mm", null, true));
        assertNull(DateUtils.getDate("not a date", 7, "yyyy-MM-dd", null, false));

        // 3725000 ms is 1 h 2 min 5 s; the hour is not padded but minutes and seconds are.
        assertEquals("1:02:05", DateUtils.formatTime(3725000));
        // 65000 ms is 1 min 5 s, and under an hour the hour field is left out.
        assertEquals("01:05", DateUtils.formatTime(65000));
        assertEquals("(01:05/1:02:05)", DateUtils.getTimesText(65000, 3725000));
        assertEquals("07", DateUtils.format2LenStr(7));
        assertEquals("12", DateUtils.format2LenStr(12));

        // Adds days to a yyyy-MM-dd string, across a month end in a leap year here and back across
        // a year end on the next line.
        assertEquals("2020-02-29", DateUtils.timeAddSubtract("2020-02-28", 1));
        assertEquals("2019-12-31", DateUtils.timeAddSubtract("2020-01-02", -2));
        // Any other layout yields null.
        assertNull(DateUtils.timeAddSubtract("02/28/2020", 1));
        // The last day of the month, read in the caller's layout.
        assertEquals("29", DateUtils.getDateLastMonth("15/02/2024", "dd/MM/yyyy"));

        assertEquals(1, DateUtils.compareDate("2020-01-02", "2020-01-01", "yyyy-MM-dd"));
        assertEquals(-1, DateUtils.compareDate("2020-01-01", "2020-01-02", "yyyy-MM-dd"));
        assertEquals(0, DateUtils.compareDate("2020-01-01", "2020-01-01", "yyyy-MM-dd"));
        // A date that cannot be parsed gives 0, the same as equal dates.
        assertEquals(0, DateUtils.compareDate("2020-01-02", "yesterday", "yyyy-MM-dd"));
    }

    @Test
    public void getDateWithPatternOverloadUsesThePattern() {
        // 2020-01-31 20:00 UTC; the overload getDate(long, String format, boolean) should format with the pattern.
        assertEquals("31.01.2563 20:00", DateUtils.getDate(1580500800000L, "dd.MM.yyyy HH:mm", true));
    }

    @Test
    public void formatterMasksAndInputFilters() {
        // Each mask is a regex at [0] and its replacement at [1], for use with replaceAll.
        assertEquals("X-XXXX-XXXXX-12-3", "1234567890123".replaceAll(FormatterUtils.regFormatHideIdCard[0], FormatterUtils.regFormatHideIdCard[1]));
        assertEquals("1234 56XX XXXX 5678", "1234567812345678".replaceAll(FormatterUtils.regFormatCard[0], FormatterUtils.regFormatCard[1]));
        assertEquals("081-234-5678", "0812345678".replaceAll(FormatterUtils.regFormatPhone[0], FormatterUtils.regFormatPhone[1]));

        EditText field = new EditText(app);
        FormatterUtils.filter(field, FormatterUtils.filterEnglishAndDigit, FormatterUtils.filterLength(8));
        assertEquals("", typed(field, " ab")); // no leading space
        assertEquals("ab1", typed(field, "ab1"));
        assertEquals("ab1 c", typed(field, " c")); // a space later is fine
        assertEquals("ab1 c", typed(field, "d!")); // a symbol drops the whole insert
        assertEquals("ab1 c", typed(field, "ก"));
        // Five characters are already in, so the limit of 8 keeps only the first three of the
        // seven typed.
        assertEquals("ab1 cxyz", typed(field, "xyz1234")); // the length filter still applies

        FormatterUtils.filter(field, FormatterUtils.filterThaiOnly);
        field.setText("");
        assertEquals("สวัสดี", typed(field, "สวัสดี"));
        // A Latin letter is refused while this filter is set.
        assertEquals("สวัสดี", typed(field, "a"));

        FormatterUtils.filter(field, FormatterUtils.filterNoSymbol);
        field.setText("");
        // At position 0 this filter rejects an insert with a space in it; once text is present, a
        // leading space is let through.
        assertEquals("", typed(field, "ab ก")); // a space anywhere in an insert at 0 counts
        typed(field, "ab");
        assertEquals("ab ก", typed(field, " ก"));
        // Plain no-symbol refuses digits, and the next filter accepts them but still refuses
        // symbols.
        assertEquals("ab ก", typed(field, "1"));

        FormatterUtils.filter(field, FormatterUtils.filterNoSymbolHaveDigit);
        assertEquals("ab ก1", typed(field, "1"));
        assertEquals("ab ก1", typed(field, "@"));
    }

    @Test
    public void languageCodesAndSwitching() {
        // Codes map to languages; an unknown code gives LAOS, and an empty one falls back to the
        // device locale.
        assertEquals(LANGUAGE.TH, LanguageUtils.getLanguage(app, "1054"));
        assertEquals(LANGUAGE.EN, LanguageUtils.getLanguage(app, "1033"));
        assertEquals(LANGUAGE.LAOS, LanguageUtils.getLanguage(app, "9999"));
        assertEquals(LANGUAGE.EN, LanguageUtils.getLanguage(app, "")); // device locale en-US
        assertEquals("1054", LanguageUtils.getLanguage(LANGUAGE.TH));
        assertEquals("1033", LanguageUtils.getLanguage(LANGUAGE.EN));
        assertEquals("1108", LanguageUtils.getLanguage(LANGUAGE.LAOS));

        // setLanguage returns the language it applied and changes the default Locale, which
        // getLanguage and the is-checks then follow.
        assertEquals(LANGUAGE.TH, LanguageUtils.setLanguage(app, LANGUAGE.TH));
        assertEquals("th", Locale.getDefault().getLanguage());
        assertTrue(LanguageUtils.isThai(app));
        assertEquals(LANGUAGE.TH, LanguageUtils.getLanguage(app));
        assertEquals(LANGUAGE.LAOS, LanguageUtils.setLanguage(app, LANGUAGE.LAOS));
        assertTrue(LanguageUtils.isLaos(app));
        assertEquals(LANGUAGE.LAOS, LanguageUtils.getLanguage(app, null));
        assertEquals(LANGUAGE.EN, LanguageUtils.setLanguage(app, LANGUAGE.EN));
        assertEquals(Locale.US, Locale.getDefault());
        assertTrue(LanguageUtils.isEnglish(app));
        assertFalse(LanguageUtils.isThai(app));
    }

    @Test
    public void validateDeviceIdAndLogging() {
        assertEquals(JSON_TYPE.Object, ValidateUtils.isJSONValid("{\"a\":1}"));
        assertEquals(JSON_TYPE.Array, ValidateUtils.isJSONValid("[1,2]"));
        assertEquals(JSON_TYPE.Invalid, ValidateUtils.isJSONValid("radio"));
        assertEquals(JSON_TYPE.Invalid, ValidateUtils.isJSONValid(null));

        // Telephony id first, then ANDROID_ID, else "".
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceHelper helper = new DeviceHelper(app);
        // With no telephony id and no ANDROID_ID the helper gives an empty string; setting each in
        // turn shows the telephony id takes priority.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("", helper.getDeviceId());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", helper.getDeviceId());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        assertEquals("358240051111110", helper.getDeviceId());

        // Logging is off after init(false).
        ShadowLog.clear();
        // init(false) silences Logg, and init with true and a tag turns it back on.
        Logg.init(false);
        Logg.i("hidden line");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("hidden line")));
        Logg.init(true, "RadioLog");
        Logg.i("visible line");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("visible line")));
    }

    private static String typed(EditText field, String text) {
        // append inserts at the end, so each call passes through the filters as one insert.
        field.append(text);
        return field.getText().toString();
    }
}
