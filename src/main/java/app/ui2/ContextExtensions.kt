/*
 * Reads theme attributes and looks up string resources by name.
 */
package app.ui2

import android.content.Context
import android.util.TypedValue

fun Context.resolveAttributeData(
  resId: Int,
  typedValue: TypedValue = TypedValue(),
  resolveRefs: Boolean = true
): Int {
  // The return value of resolveAttribute is ignored, so an unknown attribute yields whatever data
  // the TypedValue already held, which is 0 for a new one.
  theme.resolveAttribute(resId, typedValue, resolveRefs)
  return typedValue.data
}

fun Context.resolveThemeAttribute(attrId: Int): Int = resolveAttributeData(attrId)

fun Context.getStringResourceByName(name: String): String? {
  // getIdentifier gives 0 for an unknown name, which maps to null.
  val resId = resources.getIdentifier(name, "string", packageName)
  return if (resId != 0) getString(resId) else null
}
