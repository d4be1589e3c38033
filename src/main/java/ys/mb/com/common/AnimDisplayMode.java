package ys.mb.com.common;

/**
 * Screen transition used by CommonUtils.applyAnim. PUSH_RIGHT brings the next screen in from the
 * right (opening a screen); PUSH_LEFT slides the screens back to the right (going back).
 */
public enum AnimDisplayMode {
    PUSH_LEFT,
    PUSH_RIGHT
}
