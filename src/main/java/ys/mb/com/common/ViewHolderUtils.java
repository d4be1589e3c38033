package ys.mb.com.common;

import android.util.SparseArray;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Caches the child views found in a recycled item view. The cache is kept outside the view, so the
 * view's own tag stays free for callers.
 */
public class ViewHolderUtils {

    private static final Map<View, SparseArray<View>> holders = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = holders.get(view);
        if (holder == null) {
            holder = new SparseArray<>();
            holders.put(view, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
