/*
 * Reaches the Android platform's dalvik.system.CloseGuard through reflection, so leak warnings
 * work where that class exists and do nothing where it doesn't. create resolves get, open and
 * warnIfOpen once. openCloseGuard then builds and opens a guard, and the returned object is later
 * handed to warnIfOpen.
 */
package app.leak.closeguard

import java.lang.reflect.Method

internal class CloseGuardHelper(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?
) {

    /**
     * Returns null when get was never resolved or any reflective call throws, so callers must
     * accept a null guard.
     */
    fun openCloseGuard(closer: String): Any? {
        if (getMethod != null) {
            try {
                val closeGuardInstance = getMethod.invoke(null)
                // When the helper comes from create, a non-null getMethod means all three lookups
                // succeeded, and the !! relies on that.
                openMethod!!.invoke(closeGuardInstance, closer)
                return closeGuardInstance
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    /**
     * True only when the warning call was made, and false for a null guard or a failed invocation.
     */
    fun warnIfOpen(guard: Any?): Boolean {
        if (guard != null) {
            try {
                warnIfOpenMethod!!.invoke(guard)
                return true
            } catch (ignored: Exception) {
            }
        }
        return false
    }

    companion object {

        // Looks up dalvik.system.CloseGuard reflectively; all methods stay null when it is unavailable.
        fun create(): CloseGuardHelper {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null

            try {
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                getMethod = closeGuardClass.getMethod("get")
                openMethod = closeGuardClass.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }

            return CloseGuardHelper(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
