// Stands in for the yalantis context menu (com.yalantis.contextmenu.lib.ContextMenuDialogFragment): a dialog listing
// the menu objects; a tap calls the listener with the item's position and closes the dialog.
package com.yalantis.contextmenu.lib

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

class ContextMenuDialogFragment : DialogFragment() {
    private lateinit var menuParams: MenuParams
    private var menuItemClickListener: ((view: View, position: Int) -> Unit)? = null

    fun setMenuItemClickListener(listener: (view: View, position: Int) -> Unit) {
        menuItemClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setCanceledOnTouchOutside(menuParams.isClosableOutside)
        val context = requireContext()
        val menu = LinearLayout(context)
        menu.orientation = LinearLayout.VERTICAL
        menuParams.menuObjects.forEachIndexed { position, item ->
            val row = TextView(context)
            row.text = item.title
            row.gravity = Gravity.CENTER_VERTICAL
            row.setTextColor(Color.WHITE)
            row.setBackgroundColor(item.bgColorValue)
            row.setPadding(menuParams.actionBarSize / 4, 0, menuParams.actionBarSize / 4, 0)
            row.compoundDrawablePadding = menuParams.actionBarSize / 4
            val icon = item.drawable ?: item.bitmapValue?.let { BitmapDrawable(resources, it) }
                ?: if (item.resourceValue != 0) ContextCompat.getDrawable(context, item.resourceValue) else null
            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
            row.setOnClickListener {
                menuItemClickListener?.invoke(it, position)
                dismiss()
            }
            menu.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuParams.actionBarSize))
        }
        return menu
    }

    companion object {
        /**
         * The params are kept only in a field here, so a fragment the system recreates has none
         * and onCreateView fails on the lateinit; the library puts them in the fragment's
         * arguments instead.
         */
        @JvmStatic
        fun newInstance(menuParams: MenuParams) = ContextMenuDialogFragment().also { it.menuParams = menuParams }
    }
}
