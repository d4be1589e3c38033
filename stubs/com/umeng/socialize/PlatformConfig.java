// Stand-in for the Umeng share SDK (com.umeng.socialize.PlatformConfig): keeps the app keys each platform is
// given.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    /** The keys one platform was given. */
    public static class Platform {
        public final SHARE_MEDIA media;
        public final String appId;
        public final String appSecret;

        Platform(SHARE_MEDIA media, String appId, String appSecret) {
            this.media = media;
            this.appId = appId;
            this.appSecret = appSecret;
        }
    }

    private static final Map<SHARE_MEDIA, Platform> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        put(SHARE_MEDIA.WEIXIN, appId, appSecret);
        put(SHARE_MEDIA.WEIXIN_CIRCLE, appId, appSecret);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        put(SHARE_MEDIA.SINA, appKey, appSecret);
    }

    public static void setQQZone(String appId, String appKey) {
        put(SHARE_MEDIA.QQ, appId, appKey);
        put(SHARE_MEDIA.QZONE, appId, appKey);
    }

    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        return configs.get(media);
    }

    private static synchronized void put(SHARE_MEDIA media, String id, String secret) {
        configs.put(media, new Platform(media, id, secret));
    }
}
