package ys.mb.com.common;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True for a name=value pair with a non-empty name, such as "PHPSESSID=abc".
     */
    public static boolean isCookieValid(String cookie) {
        return cookie != null && cookie.indexOf('=') > 0;
    }
}
