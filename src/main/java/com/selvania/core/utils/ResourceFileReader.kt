/*
 * Reads a raw Android resource into one string, line by line. A lazily created instance bound to
 * the application context is shared through getInstance.
 */
package com.selvania.core.utils

import android.content.Context
import com.selvania.common.SelvaniaApplication
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class ResourceFileReader(private val ctx: Context) {
    /**
     * Every line is followed by '\n', so the text always ends with a newline and original line
     * endings are replaced. An IOException while reading returns null, and the finally block still
     * closes the reader and ignores any error from closing.
     */
    fun readRawResource(resId: Int): String? {
        val inputStream = ctx.resources.openRawResource(resId)
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)
        return StringBuilder().apply {
            try {
                var line: String? = bufferedReader.readLine()
                while (line != null) {
                    append(line)
                    append('\n')
                    line = bufferedReader.readLine()
                }
            } catch (e: IOException) {
                return null
            } finally {
                try {
                    bufferedReader.close()
                } catch (ignored: IOException) {
                }
            }
        }.toString()
    }

    companion object {
        private val INSTANCE by lazy { ResourceFileReader(SelvaniaApplication.getAppContext()) }
        fun getInstance(): ResourceFileReader = INSTANCE
    }
}
