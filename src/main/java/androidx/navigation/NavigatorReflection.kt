/*
 * Holds a shared one-element parameter-type array containing Bundle, and a mutable map from
 * NavArgs classes to cached reflected methods.
 */
package androidx.navigation

import android.os.Bundle
import androidx.collection.ArrayMap
import java.lang.reflect.Method
import kotlin.reflect.KClass

object NavigatorReflection {
    val constructorArgs = arrayOf<Class<Bundle>>(Bundle::class.java)

    // Reflected methods cached per argument class
    val constructorCache = ArrayMap<KClass<out NavArgs>, Method>()
}
