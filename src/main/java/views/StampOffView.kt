package views

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/**
 * A stamp not yet obtained on a stamp card; LoyaltyStampsWidget sets its image.
 */
class StampOffView(context: Context) : AppCompatImageView(context)
