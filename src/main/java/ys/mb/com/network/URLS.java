/*
 * Holds the server base URL, decoded from encoded strings when the class loads, and an image base
 * URL equal to it. Only the second decoded value is kept, because it overwrites the first.
 */
package ys.mb.com.network;

import ys.mb.com.common.StringDecoder;

public class URLS {

    public static final boolean DEBUG = false;
    public static String Base_URL;

    public static final boolean isTest = false;

    static {
        Base_URL = StringDecoder.decode("cabb2cedffd600fc48a9dc65fc466ef078a57afb1a0f32bb2c7f64525c78eca9");
        Base_URL = StringDecoder.decode("87c6ecaa6b577355401d6f503a512c6c34da1c0ea1ab68bf98ae6401e60cdd38");
    }

    public static String IMG_Base_URL;

    static {
        // Static initializers run in textual order, so this copies Base_URL after its final
        // assignment.
        IMG_Base_URL = Base_URL;
    }

}
