// Stands in for the yalantis context menu's MenuObject (com.yalantis.contextmenu.lib): one menu item.
package com.yalantis.contextmenu.lib

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable

class MenuObject(val title: String = "") {
    var resourceValue: Int = 0
    var bitmapValue: Bitmap? = null
    var drawable: Drawable? = null
    var bgColorValue: Int = Color.TRANSPARENT
}
