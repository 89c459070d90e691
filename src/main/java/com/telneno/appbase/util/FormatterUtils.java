/*
 * Shared number formats, masking regex pairs, character-class patterns and matching InputFilters
 * for EditText input. Each filter checks the inserted characters one by one against its pattern.
 * It rejects the whole insertion if any character fails, or if the insertion starts at position 0
 * and contains a space. filter() installs any mix of filters and replaces whatever the field
 * already had.
 */
package com.telneno.appbase.util;

import android.text.InputFilter;
import android.widget.EditText;

import java.text.DecimalFormat;

public class FormatterUtils {

    /**
     * Up to two optional decimals with grouping, so 1234.5 formats as "1,234.5" and 1234.567 as
     * "1,234.57".
     */
    public static DecimalFormat formatter = new DecimalFormat("#,###,##0.##");
    public static DecimalFormat formatter0Digit = new DecimalFormat("#,###,##0");
    public static DecimalFormat formatter1Digit = new DecimalFormat("#,###,##0.0");
    public static DecimalFormat formatter2Digit = new DecimalFormat("#,###,##0.00");
    /**
     * Has no decimal part, so 12.6 formats as "13" under DecimalFormat's default half-even
     * rounding.
     */
    public static DecimalFormat formatterPercent = new DecimalFormat("#,###,###");


    /**
     * Each pair holds a pattern and a replacement that uses its groups; thirteen digits
     * 1234567890123 split 1|2345|67890|12|3 and become X-XXXX-XXXXX-12-3.
     */
    public static String[] regFormatHideIdCard = {"\\b(\\d{1})(\\d{4})(\\d{5})(\\d{2})(\\d{1})", "X-XXXX-XXXXX-$4-$5"};
    /**
     * Sixteen digits 1234567890123456 become "1234 56XX XXXX 3456"; the six middle digits are
     * dropped.
     */
    public static String[] regFormatCard = {"\\b(\\d{4})(\\d{2})(\\d{6})(\\d{4})", "$1 $2XX XXXX $4"};
    /**
     * Ten digits such as 0812345678 become 081-234-5678.
     */
    public static String[] regFormatPhone = {"\\b(\\d{3})(\\d{3})(\\d{4})", "$1-$2-$3"};

    public static final String textEnglishAndDigit = "^[0-9a-zA-Z\\s]*$";
    public static final String textNoSymbolHaveDigit = "^[0-9a-zA-Z\u0E01-\u0E2E\u0E30-\u0E4C\\s]*$";
    public static final String textNoSymbol = "^[a-zA-Z\u0E01-\u0E2E\u0E30-\u0E4C\\s]*$";
    public static final String textEnglishOnly = "^[a-zA-Z\\s]*$";
    public static final String textThaiOnly = "^[\u0E01-\u0E2E\u0E30-\u0E4C\\s]*$";

    public static InputFilter filterLength(int value) {
        return new InputFilter.LengthFilter(value);
    }

    /**
     * setFilters replaces the field's filters, so a length filter must be passed in the same call
     * as a character filter to keep both.
     */
    public static void filter(EditText editText, InputFilter... filters) {
        editText.setFilters(filters);
    }

    /**
     * Returning "" drops the whole inserted text, while null accepts it unchanged; typing "a1"
     * passes, but pasting "a-1" inserts nothing.
     */
    public static final InputFilter filterEnglishAndDigit = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            // dstart == 0 means the text goes at the field's start, so any space in it is rejected
            // there; pasting "a b" later in the field still passes.
            if (dstart == 0) {
                String checkSpace = String.valueOf(source.charAt(i));
                if (checkSpace.equals(" ")) {
                    return "";
                }
            }

            String checkEng = String.valueOf(source.charAt(i));
            if (!checkEng.matches(FormatterUtils.textEnglishAndDigit)) {
                return "";
            }
        }
        return null;
    };

    public static final InputFilter filterNoSymbolHaveDigit = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            if (dstart == 0) {
                String checkSpace = String.valueOf(source.charAt(i));
                if (checkSpace.equals(" ")) {
                    return "";
                }
            }

            String checkEng = String.valueOf(source.charAt(i));
            if (!checkEng.matches(FormatterUtils.textNoSymbolHaveDigit)) {
                return "";
            }
        }
        return null;
    };

    public static final InputFilter filterNoSymbol = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            if (dstart == 0) {
                String checkSpace = String.valueOf(source.charAt(i));
                if (checkSpace.equals(" ")) {
                    return "";
                }
            }

            String checkEng = String.valueOf(source.charAt(i));
            if (!checkEng.matches(FormatterUtils.textNoSymbol)) {
                return "";
            }
        }
        return null;
    };

    public static final InputFilter filterEnglishOnly = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            if (dstart == 0) {
                String checkSpace = String.valueOf(source.charAt(i));
                if (checkSpace.equals(" ")) {
                    return "";
                }
            }

            String checkEng = String.valueOf(source.charAt(i));
            if (!checkEng.matches(FormatterUtils.textEnglishOnly)) {
                return "";
            }
        }
        return null;
    };

    public static final InputFilter filterThaiOnly = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            if (dstart == 0) {
                String checkSpace = String.valueOf(source.charAt(i));
                if (checkSpace.equals(" ")) {
                    return "";
                }
            }

            String checkEng = String.valueOf(source.charAt(i));
            if (!checkEng.matches(FormatterUtils.textThaiOnly)) {
                return "";
            }
        }
        return null;
    };

}
