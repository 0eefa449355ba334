/*
 * Declares file operations as an interface built on okio Source and Sink, with one shared default
 * implementation exposed as SYSTEM.
 */
package app.filesystem

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source

interface FileSystem {
    fun source(file: File): Source

    @Throws(FileNotFoundException::class)
    fun sink(file: File): Sink

    @Throws(FileNotFoundException::class)
    fun appendingSink(file: File): Sink

    @Throws(IOException::class)
    fun delete(file: File)

    fun exists(file: File): Boolean

    fun atomicMove(source: File, target: File)

    fun createDirectories(dir: File)

    fun size(file: File): Long

    companion object {
        @JvmField
        val SYSTEM: FileSystem = SystemFileSystem()
    }
}
