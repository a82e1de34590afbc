/*
 * Gives every item, whatever its position, a ColorDecoration with a bottom offset of 1 and a
 * transparent color, leaving a thin empty gap below each row.
 */
package com.nordenix.merchant.ui.adapter.subsidy

import android.graphics.Color
import com.nordenix.merchant.ui.widgets.UniversalItemDecoration

class SimpleLineDecoration: UniversalItemDecoration() {
    override fun getItemOffsets(position: Int): Decoration {
        val decoration =  ColorDecoration()
        decoration.bottom = 1
        decoration.decorationColor = Color.TRANSPARENT
        return decoration
    }
}
