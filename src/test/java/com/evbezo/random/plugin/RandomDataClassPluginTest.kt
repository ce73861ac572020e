/*
 * Tests the generator by copying compiled test classes into a temporary app and core project
 * layout, running the task, and comparing the generated function lines.
 */
package com.evbezo.random.plugin

import java.io.File
import org.gradle.testfixtures.ProjectBuilder
import org.junit.Assert.assertEquals
import org.junit.Test

data class classAddress(val street: String, val zip: Long?)
data class User(val id: Int, val name: String, val address: classAddress, val admin: Boolean)
class Plain(val id: Int)
data class Holder(val file: File)
data class Box(val holder: Holder)

class RandomDataClassPluginTest {
    val root = createTempDir()
    /**
     * The project sits in root/app, so the "../core" entry set below resolves to root/core.
     */
    val project = ProjectBuilder.builder().withProjectDir(File(root, "app")).build()!!

    private fun put(directory: String, vararg classes: Class<*>) = classes.forEach {
        val path = it.name.replace('.', '/') + ".class"
        File(javaClass.getResource("/$path").toURI()).copyTo(File(root, "$directory/$path"))
    }

    private fun generate(classes: String): List<String> {
        put("app/$classes", User::class.java, Plain::class.java, Holder::class.java, Box::class.java)
        put("core/$classes", classAddress::class.java)
        project.pluginManager.apply(RandomDataClassPlugin::class.java)
        project.extensions.getByType(RandomDataExtension::class.java).otherTargetProjects = listOf("../core")
        project.tasks.maybeCreate("generateRandomDataClass", GenerateRandomDataClassTaskForAndroid::class.java).generate()
        // Only lines starting with fun are kept, and they are sorted, so the pass order does not
        // affect the comparison.
        return File(project.buildDir, "generated/randomData/RandomData.kt").readLines().filter { it.startsWith("fun") }.sorted()
    }

    /**
     * Plain is not a data class, Holder has a File field with no expression, and Box needs Holder,
     * so only two functions appear; the nullable zip still gets Random.nextLong().
     */
    private val expected = listOf(
            "fun randomUser() = com.evbezo.random.plugin.User(Random.nextInt(), UUID.randomUUID().toString(), randomclassAddress(), Random.nextBoolean())",
            "fun randomclassAddress() = com.evbezo.random.plugin.classAddress(UUID.randomUUID().toString(), Random.nextLong())")

    @Test
    fun jvmProject() {
        project.pluginManager.apply("java")
        assertEquals(expected, generate("build/classes/kotlin/main"))
    }

    @Test
    fun androidProject() = assertEquals(expected, generate("build/tmp/kotlin-classes/debug"))

    /**
     * Classes placed directly in build/classes are expected to make the run throw.
     */
    @Test(expected = Exception::class)
    fun failsBeforeCompile() {
        generate("build/classes")
    }
}
