package com.brasavia.common.data.registry;

/**
 * Marks a provider of table classes to register; each provider has a static getClasses().
 */
public interface TableClassesProvider {
}
