/*
 * Android version of the task that collects the names of compiled Kotlin classes. inputDirectories
 * picks one compiled-class directory for this project and one for each extra project named in the
 * randomData extension. getKotlinClasses then walks each of those trees and turns every file path
 * into a dotted name.
 */
package com.evbezo.random.plugin

import java.io.File
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

import org.gradle.api.tasks.InputDirectory

open class GenerateRandomDataClassTaskForAndroid : GenerateRandomDataClassTask() {
    @InputDirectory
    override fun inputDirectories(): List<File> {
        // Only the first entry that listFiles returns under build/tmp/kotlin-classes is used as
        // this project's root.
        val inputDirectory = listOf(File(project.buildDir.absolutePath, "tmp/kotlin-classes").listFiles().first())

        val extension = project.extensions.getByType(RandomDataExtension::class.java)
        // Each otherTargetProjects entry is resolved against this project's directory, so
        // "../core" gives ../core/build/tmp/kotlin-classes, and again only its first entry is
        // used.
        val otherInputDirectories = extension.otherTargetProjects.map {
            File(File(project.projectDir, it), "build/tmp/kotlin-classes").listFiles().first()
        }
        // This project's root comes first, followed by the other projects in extension order.
        return inputDirectory + otherInputDirectories
    }

    override fun getKotlinClasses(): List<String> {
        val classNameList = mutableListOf<String>()
        inputDirectories().forEach { inputDirectory ->
            Files.walkFileTree(Paths.get(inputDirectory.toURI()), object : SimpleFileVisitor<Path>() {
                // Every visited file is added, not only .class files, and a file without that
                // suffix keeps its extension in the name.
                override fun visitFile(file: Path?, attrs: BasicFileAttributes?): FileVisitResult {
                    file?.let {
                        // Turn the class file path relative to the input directory into a dotted class name
                        classNameList.add(
                                file.toAbsolutePath().toString()
                                        .replace(inputDirectory.absolutePath, "", false)
                                        .replace("/", ".", false)
                                        .removeSuffix(".class"))
                    }
                    return FileVisitResult.CONTINUE
                }
            })
        }
        return classNameList
    }
}
