/*
 * Gives every bottom sheet built on it a fixed height and peek height once the dialog starts.
 * onStart finds the Material library's design_bottom_sheet container, sizes it with
 * getDialogHeight, clears its background and sets its behaviour's peek height from getPeekHeight.
 * Subclasses change the sizes by overriding those two methods.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralazo.wk.R

open class BaseBottomDialogFragment : BottomSheetDialogFragment() {


    override fun onStart() {
        super.onStart()
        // The fragment must be attached here or context!! throws; a display 2000 pixels tall gives
        // a sheet 1200 pixels tall.
        val dialogHeight: Int = getDialogHeight(context!!)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window!!.setGravity(Gravity.BOTTOM)
        val dialog = dialog as BottomSheetDialog
        val bottomSheet =
            dialog.window!!.findViewById<View>(R.id.design_bottom_sheet)
        val params = bottomSheet.layoutParams
        params.height =  dialogHeight
        bottomSheet.layoutParams = params
        // With a transparent container, only the content layout's own background shows.
        bottomSheet.setBackgroundResource(R.color.transparent)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = getPeekHeight()
    }

    protected fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return wm.defaultDisplay.height
    }

    open fun getDialogHeight(context: Context): Int {
        return (context.resources.displayMetrics.heightPixels * 0.6).toInt()
    }

    /**
     * On a screen 2000 pixels tall this returns 1400.
     */
    open fun getPeekHeight(): Int {
        return (getScreenHeight(context!!) * 0.7).toInt()
    }
}
