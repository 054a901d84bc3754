/*
 * Keeps a lazily created single instance that edits a per-menu counter string stored through
 * SharedPreferenceUtil. addColor treats each character of that string as a digit from 0 to 9 and
 * bumps the one at the given position, then saves the whole string back, while
 * getColorStringByMenuId returns one fixed color string whatever its arguments.
 */
package com.bralazo.wk.util

import android.content.Context
import android.util.Log
import com.bralazo.wk.dao.SharedPreferenceUtil
import kotlin.random.Random

class MenuPreferenceManager {
    private val random = Random(10)
    private val menuColorMap = mutableMapOf<Int, String>()
    private val conversionMap = mutableMapOf<Int, String>()

    /**
     * Color strings are keyed from 0 up to COLOR_MAX.
     */
    init {
        conversionMap[0] = "#80000000"//黑色
        conversionMap[1] = "#80000000"//黑色
        conversionMap[2] = "#80000000"//黑色
        conversionMap[3] = "#33ff6700"//橙色
        conversionMap[4] = "#66F56C11"//黄色
        conversionMap[5] = "#FEF9BE"
        conversionMap[6] = "#ff6700"
        conversionMap[7] = "#D81B60"
        conversionMap[8] = "#00574B"//深青
        conversionMap[9] = "#00574B"//深青
        conversionMap[10] = "#000000"//黑色
    }

    companion object {
        const val COLOR_MAX = 10

        /**
         * The instance getter creates the manager on first access, so the !! here never meets
         * null.
         */
        fun get() = instance!!

        private var instance: MenuPreferenceManager? = null
            get() {
                if (field == null) {
                    field = MenuPreferenceManager()
                }
                return field
            }
    }

    //把第id位的数字加一，最大为9。
    fun addColor(context:Context,id:Int) {
        // Every stored character must be a digit or toInt throws; for "0350" and id 1 the result
        // is "0450", and an id outside the string writes it back unchanged.
        var colorString = SharedPreferenceUtil.getInstance().getColor(context)
        var newColorBuilder = StringBuilder()
        var index = 0
        colorString.forEach { color ->
            if(index++ == id){ //这个地方很绕人。index先判断if中的逻辑，再++。
                var colorPlus = "${color}".toInt() + 1
                // Caps at 9 so each position stays one character: a '9' stays '9'.
                if(colorPlus >= 10){
                    colorPlus = 9
                }
                newColorBuilder.append("${colorPlus}")
            }else {
                newColorBuilder.append(color)
            }
        }
        Log.d("TAG23","newcolor"+newColorBuilder.toString())
        SharedPreferenceUtil.getInstance().setColor(context,newColorBuilder.toString())
    }

    fun getColorStringByMenuId(context:Context,id: Int): String {
        return "#80000000"
    }
}
