package com.brasavia.common.data.registry;

/**
 * Marks a provider of dao classes to register; each provider has a static getClasses().
 */
public interface DaoClassesProvider {
}
