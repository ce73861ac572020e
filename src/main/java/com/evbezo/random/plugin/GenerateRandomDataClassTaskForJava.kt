/*
 * Feeds the generator the project's compiled Kotlin main classes, plus the same output folder of
 * each extra project listed in the extension.
 */
package com.evbezo.random.plugin

import java.io.File

open class GenerateRandomDataClassTaskForJava : GenerateRandomDataClassTaskForAndroid() {
    override fun inputDirectories() = listOf(File(project.buildDir, "classes/kotlin/main")) +
            project.extensions.getByType(RandomDataExtension::class.java).otherTargetProjects
                    .map { File(project.projectDir, "$it/build/classes/kotlin/main") }
}
