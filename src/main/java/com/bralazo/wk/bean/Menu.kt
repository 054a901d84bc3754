/*
 * Mutable menu entry holding name, id, resource, color, isAfterLogin and keycount.
 */
package com.bralazo.wk.bean

data class Menu(var name:String, var id:Int, var resource:Int,
                var color:String, var isAfterLogin: Boolean, var keycount: Int)
