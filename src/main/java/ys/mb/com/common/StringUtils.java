package ys.mb.com.common;

import java.util.Iterator;
import java.util.Set;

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

    /**
     * Removes the stored cookies named as in pair ("name=value"), so that a new value replaces the
     * old one instead of standing beside it.
     */
    public static void removeCookie(Set<String> cookies, String pair) {
        String name = pair.split("=")[0] + "=";
        Iterator<String> stored = cookies.iterator();
        while (stored.hasNext()) {
            if (stored.next().startsWith(name)) {
                stored.remove();
            }
        }
    }
}
