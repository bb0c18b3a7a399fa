/*
 * Test-side helper for the stand-ins in stubs/ (the HTTP services the app calls, and the device
 * commands su/settings/getprop/wm/am): starts the HTTP stand-in once per JVM, writes the files it
 * serves and the props getprop answers, and resets the state between tests. Both folders sit in
 * the build folder: the parent of $STUB_DEVICE_DIR (set by surefire), else -Dbuild.dir, else
 * ./target.
 */
package com.ny.xtctoolbox

import java.io.File
import java.net.URI
import stubs.HttpStandIn

object StandIns {
    /** The state of the stubs/bin scripts: $STUB_DEVICE_DIR, else <build dir>/stub-device. */
    @JvmField
    val deviceDir: File = (System.getenv("STUB_DEVICE_DIR")?.let(::File)
        ?: File(System.getProperty("build.dir") ?: "target", "stub-device")).absoluteFile

    /** What the HTTP stand-in serves: http://host/path answers with httpDir/host/path. */
    @JvmField
    val httpDir: File = File(deviceDir.parentFile, "stub-http")

    /** Starts the HTTP stand-in (once per JVM; later calls return the same port). */
    @JvmStatic
    fun startHttp(): Int = HttpStandIn.start(httpDir.apply { mkdirs() })

    /** Makes the stand-in answer the http [url] with [body]; returns the file written. */
    @JvmStatic
    fun serve(url: String, body: ByteArray): File {
        val uri = URI(url)
        val file = File(File(httpDir, uri.host), uri.path)
        file.parentFile.mkdirs()
        file.writeBytes(body)
        return file
    }

    @JvmStatic
    fun serve(url: String, text: String): File = serve(url, text.toByteArray())

    /** Writes the props that getprop answers (replacing the earlier ones). */
    @JvmStatic
    fun props(props: Map<String, String>) {
        deviceDir.mkdirs()
        File(deviceDir, "props").writeText(props.entries.joinToString("") { "${it.key}=${it.value}\n" })
    }

    /** What `settings get namespace key` answers, or null when unset. */
    @JvmStatic
    fun setting(namespace: String, key: String): String? =
        File(deviceDir, "settings/$namespace/$key").takeIf { it.isFile }?.readText()?.removeSuffix("\n")

    /** Presets what `settings get namespace key` answers, as `settings put` would. */
    @JvmStatic
    fun putSetting(namespace: String, key: String, value: String) {
        val file = File(deviceDir, "settings/$namespace/$key")
        file.parentFile.mkdirs()
        file.writeText("$value\n")
    }

    /** Empties the served files and the device state (settings, props, wm density, am starts). */
    @JvmStatic
    fun reset() {
        httpDir.deleteRecursively()
        deviceDir.deleteRecursively()
        httpDir.mkdirs()
        deviceDir.mkdirs()
    }
}
