/*
 * True for a null or an empty collection.
 */
package com.pelvivia.util;

import java.util.Collection;

public final class WlbCollectionUtils {
    public static boolean isNotValid(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
