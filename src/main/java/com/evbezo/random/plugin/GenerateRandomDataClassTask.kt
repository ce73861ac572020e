/*
 * Generates Kotlin source holding a random-value factory for each data class it can build from
 * classes compiled into the input directories. Passes over the data classes repeat, each adding a
 * function for a class whose primary constructor parameters all map to a known expression, until a
 * pass adds nothing; the text is then written to the build directory.
 */
package com.evbezo.random.plugin

import java.io.File
import java.net.URLClassLoader
import kotlin.reflect.full.primaryConstructor

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

abstract class GenerateRandomDataClassTask : DefaultTask() {
    abstract fun inputDirectories(): List<File>

    abstract fun getKotlinClasses(): List<String>

    @TaskAction
    fun generate() {
        val loader = URLClassLoader(inputDirectories().map { it.toURI().toURL() }.toTypedArray(), javaClass.classLoader)
        // Skips what is no class, such as META-INF/*.kotlin_module
        val dataClasses = getKotlinClasses().mapNotNull {
            // Any load failure or non-data class yields null and is dropped; the first character
            // of each name is removed before loading.
            try { loader.loadClass(it.drop(1)).kotlin.takeIf { it.isData } } catch (e: Throwable) { null }
        }
        val values = mutableMapOf<Any?, String>(Int::class to "Random.nextInt()", Long::class to "Random.nextLong()",
                Double::class to "Random.nextDouble()", Float::class to "Random.nextFloat()",
                Boolean::class to "Random.nextBoolean()", String::class to "UUID.randomUUID().toString()")
        val source = StringBuilder("import java.util.UUID\nimport kotlin.random.Random\n\n")
        // Only classes whose fields all have values
        do {
            val found = values.size
            // Example: if User comes before classAddress, the first pass skips User and adds
            // classAddress, and the grown map makes a second pass add User.
            dataClasses.filter { it !in values }.forEach { dataClass ->
                val arguments = dataClass.primaryConstructor!!.parameters.map { values[it.type.classifier] }
                if (null !in arguments) {
                    source.append("fun random${dataClass.simpleName}() = ${dataClass.qualifiedName}(${arguments.joinToString()})\n")
                    values[dataClass] = "random${dataClass.simpleName}()"
                }
            }
        } while (values.size > found)
        val output = File(project.buildDir, "generated/randomData/RandomData.kt")
        output.parentFile.mkdirs()
        output.writeText(source.toString())
    }
}
