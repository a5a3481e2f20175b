package cn.zenrorel.core.utils;

import java.util.Collection;

public class ListUtils {

    /**
     * True for a null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
