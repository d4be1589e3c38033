package ys.mb.com.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Used when the pattern is empty. Most significant field first, with fixed widths, so the
     * strings compare in time order.
     */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(String pattern, Date date) {
        if (StringUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Now plus amount units of a java.util.Calendar field, for example addDate(Calendar.WEEK_OF_YEAR, 2).
     */
    public static Date addDate(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date addUnits(int field, int amount) {
        return addDate(field, amount);
    }
}
