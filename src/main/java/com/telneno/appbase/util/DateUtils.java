package com.telneno.appbase.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Fields are joined with "-" and not padded. MONTH is Calendar's zero-based field and HOUR
     * runs 0 to 11.
     */
    public static String getcurrentTime() {
        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        int hours = c.get(Calendar.HOUR);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        return String.valueOf(date) + "-" + String.valueOf(month) + "-" + String.valueOf(year) + "-" + String.valueOf(hours) + "-" + String.valueOf(minute) + "-" + String.valueOf(second);
    }

    public static int getCurrentHours() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static String getCurrentHours(boolean format) {
        Calendar c = Calendar.getInstance();
        if (format) {
            return format2LenStr(c.get(Calendar.HOUR_OF_DAY));
        } else {
            return String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        }
    }

    public static int getCurrentMinutes() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE);
    }

    public static String getCurrentMinutes(boolean format) {
        Calendar c = Calendar.getInstance();
        if (format) {
            return format2LenStr(c.get(Calendar.MINUTE));
        } else {
            return String.valueOf(c.get(Calendar.MINUTE));
        }
    }

    public static int getCurrentSecond() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.SECOND);
    }

    public static String getCurrentSecond(boolean format) {
        Calendar c = Calendar.getInstance();
        if (format) {
            return format2LenStr(c.get(Calendar.SECOND));
        } else {
            return String.valueOf(c.get(Calendar.SECOND));
        }
    }

    /**
     * @param hours จำนวนชั่วโมงนับจากปัจจุบัน
     * @return time in seconds since the epoch
     */
    public static long nextHours(int hours) {
        // The result is in seconds, like getCurrentTime(). For example, nextHours(2) returns now
        // plus 7200.
        return getCurrentTime() + (hours * 3600);
    }

    /**
     * @param minute จำนวนนาทีนับจากปัจจุบัน
     * @return time in seconds since the epoch
     */
    public static long nextMinutes(int minute) {
        return getCurrentTime() + (minute * 60);
    }

    /**
     * @param second จำนวนวินาทีนับจากปัจจุบัน
     * @return time in seconds since the epoch
     */
    public static long nextSecond(int second) {
        return getCurrentTime() + second;
    }

    /**
     * @param month ระบุตำแหน่งของเดือนที่ต้องการทราบ ตั้งแต่ 0 (มกราคม) ถึง 11 (ธันวาคม)
     * @return เดือน ในภาษาของเครื่อง
     */
    public static String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month];
    }

    /**
     * @param month ระบุตำแหน่งของเดือนที่ต้องการทราบ ตั้งแต่ 0 (มกราคม) ถึง 11 (ธันวาคม)
     * @return เดือน เเบบย่อ ในภาษาของเครื่อง
     */
    public static String getShortMonth(int month) {
        return new DateFormatSymbols().getShortMonths()[month];
    }

    /**
     * getAge (YYYY values)
     *
     * @param theYear       the "Year"
     * @param theMonth      the "Month" Jan = 0 ถึง Dec = 11
     * @param theDayOfMonth the "Day" 1 ถึง 31
     * @return Age
     */
    public static int getAge(int theYear, int theMonth, int theDayOfMonth) {
        // Age is the difference in years, minus one while today's month and day come before the
        // birth month and day. For example, birth on 20 July of year Y and today on 30 May of year
        // Y+30 gives 29.
        Calendar now = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.set(theYear, theMonth, theDayOfMonth);
        int age = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Get year of date now.
     */
    public static int getCurrentYear() {
        return getDate(3);
    }

    /**
     * Get year of date now.
     */
    public static int getCurrentYear(boolean thaiYear) {
        if (thaiYear) {
            // The Buddhist Era year is the Gregorian year plus 543.
            return getDate(3) + 543;
        } else {
            return getDate(3);
        }
    }

    /**
     * Get month of date now.
     */
    public static int getCurrentMonth() {
        return getDate(2);
    }

    /**
     * Get month of date now.
     */
    public static String getCurrentMonth(boolean format) {

        return getCurrentMonth(format, false);
    }

    /**
     * Calendar.MONTH is zero-based. addMonth shifts it to 1..12, and format pads it to two digits.
     * So January gives "01" with both flags set and "0" with neither.
     */
    public static String getCurrentMonth(boolean format, boolean addMonth) {

        if (!addMonth) {
            if (format) {
                return format2LenStr(getDate(2));
            } else {
                return String.valueOf(getDate(2));
            }
        } else {
            if (format) {
                return format2LenStr(getDate(2) + 1);
            } else {
                return String.valueOf(getDate(2) + 1);
            }
        }


    }

    /**
     * Get the date of date now.
     */
    public static int getCurrentDate() {
        return getDate(1);
    }

    public static String getCurrentDate(boolean format) {

        if (format) {
            return format2LenStr(getDate(1));
        } else {
            return String.valueOf(getDate(1));
        }
    }

    /**
     * @param field 1 = day of month, 2 = month, any other value = year
     * @return Integer
     */
    private static int getDate(int field) {
        Calendar cal = Calendar.getInstance();
        switch (field) {
            case 1:
                return cal.get(Calendar.DAY_OF_MONTH);
            case 2:
                return cal.get(Calendar.MONTH);
            default:
                return cal.get(Calendar.YEAR);
        }
    }


    /**
     * getStringMonth, get name month now
     */
    public static String getStringMonth() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        return month_date.format(c.getTime());
    }

    /**
     * getDate
     */

    public static String getDate(long value, boolean buddhistEra) {
        return getDate(value, null, null, buddhistEra);
    }

    public static String getDate(long value, String format, boolean buddhistEra) {
        return getDate(value, null, format, buddhistEra);
    }

    /**
     * Returns whole seconds since the epoch, truncated. The nextX methods add their offsets to
     * this value.
     */
    public static long getCurrentTime() {
        return (Calendar.getInstance().getTimeInMillis() / 1000);
    }


    /**
     * getDate
     *
     * @param value       time in milliseconds
     * @param timezone    GMT offset, 0 when null
     * @param format      date pattern, or a single separator character
     * @param buddhistEra adds 543 to the year
     * @return string
     */
    public static String getDate(long value, Object timezone, String format, boolean buddhistEra) {
        if (timezone == null) {
            timezone = 0;
        }
        SimpleDateFormat sdf;
        // A null format gives dd/MM/yyyy. A one-character format is used as the separator, so "-"
        // gives dd-MM-yyyy. Anything longer is taken as a full pattern.
        if (format == null) {
            sdf = new SimpleDateFormat("dd/MM/yyyy");
        } else if (format.length() == 1) {
            sdf = new SimpleDateFormat("dd" + format + "MM" + format + "yyyy");
        } else {
            sdf = new SimpleDateFormat(format);
        }
        // The output zone is GMT plus the given offset, so 7 gives "GMT+7" and -5 gives "GMT-5".
        String offset = ValidateUtils.value(timezone);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT" + (offset.startsWith("-") ? "" : "+") + offset));
        Date netDate = (new Date(value));

        // The era shift rewrites the calendar year before formatting, so yyyy prints the shifted
        // year.
        Calendar c = Calendar.getInstance();
        c.setTime(netDate);
        int year = c.get(Calendar.YEAR);

        c.set(buddhistEra ? year + 543 : year,
                c.get(Calendar.MONTH),
                c.get(Calendar.DATE),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
        return sdf.format(c.getTime().getTime());


    }

    /**
     * getDate
     *
     * @param value       date string
     * @param timezone    GMT offset, 0 when null
     * @param format      pattern of value
     * @param finalFormat pattern of the result
     * @param buddhistEra adds 543 to the year
     * @return string, or null when value can't be parsed
     */
    public static String getDate(String value, Object timezone, String format, String finalFormat, boolean buddhistEra) {
        // A parse failure is only printed, and the method then returns null instead of throwing.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return getDate(date.getTime(), timezone, finalFormat, buddhistEra);
        } else {
            return null;
        }

    }

    public static String[] getMonthsList() {
        return getMonthsList(LanguageUtils.LANGUAGE.EN);
    }

    public static String[] getMonthsList(LanguageUtils.LANGUAGE lang) {
        // Only TH gets Thai month names. EN and LAOS both get US English.
        String[] monthNames = new DateFormatSymbols(lang == LanguageUtils.LANGUAGE.TH ? new Locale("th") : Locale.US).getMonths();
        return monthNames;
    }

    public static Date parseToDate(String date, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.parse(date);
    }

    public static Calendar parseToCalendar(String date, String format, String timezone) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // timezone is the bare offset, such as "7" or "-5".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT" + (ValidateUtils.value(timezone).startsWith("-") ? "" : "+") + timezone));
        Calendar c = Calendar.getInstance();
        Date d = sdf.parse(date);
        c.setTime(d);
        return c;
    }

    public static String getDateLastMonth(String date, String format) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(parseToDate(date, format));
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return String.valueOf(c.get(Calendar.DATE));
    }

    //milliseconds
    public static String formatTime(int milliseconds) {
        // For example, 3725000 ms gives "1:02:05". Under an hour the hour part is left out, so
        // 65000 gives "01:05".
        int seconds = milliseconds / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return (hours == 0 ? "" : hours + ":") + String.format("%02d:%02d",
                minutes % 60, seconds % 60);
    }

    public static String getTimesText(int position, int duration) {
        return String.format("(%s/%s)", formatTime(position), formatTime(duration));
    }

    /**
     * Pads single digits, so 7 gives "07" and 12 stays "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * @param formatPattern SimpleDateFormat pattern
     * @return Date String
     */
    public static String getCurrentTime(String formatPattern) {
        Date currentTime = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern, Locale.getDefault());
        return simpleDateFormat.format(currentTime);
    }


    /**
     * Returns the week of month. The first week of month is 0.
     */
    public static int getWeekOfMonth() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.WEEK_OF_MONTH) - 1;
    }

    /**
     * Converts Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7. For example, Monday (2)
     * gives 1 and Sunday gives 7.
     */
    public static int getDayOfWeek() {
        Calendar c = Calendar.getInstance();
        int x = c.get(Calendar.DAY_OF_WEEK);
        if (x != Calendar.SUNDAY) {
            x = x - 1;
        } else {
            x = 7;
        }
        return x;
    }

    public static int getYear() {
        Calendar calendar = GregorianCalendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth() {
        Calendar calendar = GregorianCalendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }

    public static int getDay() {
        Calendar calendar = GregorianCalendar.getInstance();
        return calendar.get(Calendar.DATE);
    }

    /**
     * @param formatPattern SimpleDateFormat pattern
     * @return int compare
     */
    public static int compareDate(String time01, String time02, String formatPattern) {
        // Returns 1, -1 or 0. An input that cannot be parsed also returns 0, which looks the same
        // as equal dates.
        DateFormat df = new SimpleDateFormat(formatPattern, Locale.getDefault());
        try {
            Date now = df.parse(time01);
            Date customTime = df.parse(time02);
            if (now.getTime() > customTime.getTime()) {
                // time01 > time02
                return 1;
            } else if (now.getTime() < customTime.getTime()) {
                // time01 < time02
                return -1;
            } else {
                // time01 == time02
                return 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }


    /**
     * @param date     date in "yyyy-MM-dd"
     * @param addValue type int days
     * @return the shifted date in "yyyy-MM-dd"
     */
    public static String timeAddSubtract(String date, int addValue) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String resultDate = null;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(df.parse(date));
            // Adds calendar days, so a daylight-saving change in between does not shift the date.
            // If the input can't be parsed, the result stays null.
            c.add(Calendar.DATE, addValue);
            resultDate = df.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    /**
     * @param formatPattern SimpleDateFormat pattern
     * @return date string
     */
    public static String millisecond2String(Object millisecond, String formatPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern, Locale.getDefault());
        // SimpleDateFormat accepts a Date or a Number here. Any other type throws
        // IllegalArgumentException.
        return simpleDateFormat.format(millisecond);
    }

    // convert Millisecond system;

    /**
     * @param hours type int
     * @return Millisecond
     */
    public static long convertHoursSystem(int hours) {
        return (hours * 3600) * 1000L;
    }

    /**
     * @param minute type int
     * @return Millisecond
     */
    public static long convertMinuteSystem(int minute) {
        return (minute * 60) * 1000L;
    }

    /**
     * @param second type int
     * @return millisecond
     */
    public static long convertSecondSystem(int second) {
        return (second) * 1000L;
    }
}
