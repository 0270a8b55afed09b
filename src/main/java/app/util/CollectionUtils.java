/*
 * Null-tolerant collection helpers: emptiness and size treat null as empty, and formatList renders
 * items as a bracketed, comma-separated string.
 */
package app.util;

import java.util.Collection;

public abstract class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Collection<?> c) {
        return isNullOrEmpty(c);
    }

    public static int sizeOf(Collection<?> c) {
        return c != null ? c.size() : 0;
    }

    /**
     * Example: a two-item list gives "[x, y]"; null gives "null" and an empty list gives "[]".
     */
    public static <T> String formatList(Collection<T> list) {
        if (list == null)
            return "null";
        // iMax marks the last index so the closing bracket is appended there instead of a trailing
        // separator.
        int iMax = list.size() - 1;
        if (iMax == -1)
            return "[]";
        StringBuilder b = new StringBuilder();
        b.append('[');
        int i = 0;
        for (T item : list) {
            b.append(item.toString());
            if (i == iMax)
                return b.append(']').toString();
            b.append(", ");
            i++;
        }
        return "[]";
    }
}
