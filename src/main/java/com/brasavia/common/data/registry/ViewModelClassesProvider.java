package com.brasavia.common.data.registry;

/**
 * Marks a provider of view-model classes to register; each provider has a static getClasses().
 */
public interface ViewModelClassesProvider {
}
