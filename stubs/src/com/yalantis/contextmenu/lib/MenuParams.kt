// Stands in for the yalantis context menu's MenuParams (com.yalantis.contextmenu.lib).
package com.yalantis.contextmenu.lib

class MenuParams(
    val menuObjects: List<MenuObject>,
    val isClosableOutside: Boolean,
    val actionBarSize: Int
)
