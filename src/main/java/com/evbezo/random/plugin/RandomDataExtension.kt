/*
 * Holds project paths, relative to the project directory, whose compiled classes are also scanned.
 */
package com.evbezo.random.plugin

open class RandomDataExtension {
    var otherTargetProjects: List<String> = emptyList()
}
