package ys.mb.com.common;

/**
 * Decodes nothing: the hidden text handed to decode stays hidden. It returns a setting instead,
 * the system property "ysmb.base.url", which points the app at the server on this machine (the
 * replacement in stubs/backend sets it when it starts); unset, http://127.0.0.1:8080/.
 */
public class StringDecoder {

    public static String decode(String hidden) {
        return System.getProperty("ysmb.base.url", "http://127.0.0.1:8080/");
    }
}
