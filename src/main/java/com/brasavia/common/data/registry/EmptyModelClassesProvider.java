/*
 * Supplies no model classes: Collections.emptyList() is immutable, so adding throws.
 */
package com.brasavia.common.data.registry;

import java.util.Collections;
import java.util.List;

public final class EmptyModelClassesProvider implements ModelClassesProvider {
    public static List<Class<?>> getClasses() {
        return Collections.emptyList();
    }
}
