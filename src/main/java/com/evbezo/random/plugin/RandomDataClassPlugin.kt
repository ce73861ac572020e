/*
 * Gradle plugin that registers the randomData extension and a generateRandomDataClass task whose
 * type matches the Android or Java plugin already applied.
 */
package com.evbezo.random.plugin

import com.android.build.gradle.AppPlugin
import com.android.build.gradle.LibraryPlugin

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaLibraryPlugin
import org.gradle.api.plugins.JavaPlugin

class RandomDataClassPlugin : Plugin<Project> {
    override fun apply(project: Project?) {
        // When neither kind of plugin is present, only the extension is created.
        project?.let { p ->
            p.extensions.create("randomData", RandomDataExtension::class.java)

            // hasPlugin only sees plugins applied before this one, so an Android plugin applied
            // later adds no task.
            if (p.plugins.hasPlugin(AppPlugin::class.java) || p.plugins.hasPlugin(LibraryPlugin::class.java)) {
                p.tasks.create("generateRandomDataClass", GenerateRandomDataClassTaskForAndroid::class.java)
            }

            if (p.plugins.hasPlugin(JavaPlugin::class.java) || p.plugins.hasPlugin(JavaLibraryPlugin::class.java)) {
                p.tasks.create("generateRandomDataClass", GenerateRandomDataClassTaskForJava::class.java)
            }
        }
    }
}
