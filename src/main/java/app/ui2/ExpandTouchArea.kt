package app.ui2

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import androidx.annotation.DimenRes
import dk.kvittering.R

fun View.expandIconTouchArea(@DimenRes expansionDimension: Int = R.dimen.medium_spacing)  {
  val parent = this.parent as View
  // Posted so the hit rect is read after layout. The delegate replaces any the parent already has.
  parent.post {
    val rect = Rect()
    this.getHitRect(rect)
    val extraSpace = this.resources.getDimensionPixelSize(expansionDimension)
    // Expand the area by a known amount
    rect.left -= extraSpace
    rect.top -= extraSpace
    rect.right += extraSpace
    rect.bottom += extraSpace
    // Set the touch delegate on the parent view
    parent.touchDelegate = TouchDelegate(rect, this)
  }
}
