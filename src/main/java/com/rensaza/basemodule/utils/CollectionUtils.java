/*
 * Null-tolerant emptiness check for any Collection: null and a collection with no elements both
 * count as empty.
 */
package com.rensaza.basemodule.utils;

import java.util.Collection;

public class CollectionUtils {

    /**
     * null 或没有元素
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
