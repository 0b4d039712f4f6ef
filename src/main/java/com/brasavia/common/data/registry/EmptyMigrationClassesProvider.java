/*
 * Supplies no migration classes: Collections.emptyList() is immutable, so adding to it throws.
 */
package com.brasavia.common.data.registry;

import java.util.Collections;
import java.util.List;

public final class EmptyMigrationClassesProvider implements MigrationClassesProvider {
    public static List<Class<?>> getClasses() {
        return Collections.emptyList();
    }
}
