package app.fenvevik;

public final class Permissions {
  public static final class JPush {
    /**
     * Built on the application id, matching BuildConfig.APPLICATION_ID (ys.mb.com.fenvevik).
     */
    public static final String JPUSH_PERMISSION = "ys.mb.com.fenvevik.permission."
        + "JPUSH_MESSAGE";
  }
}
