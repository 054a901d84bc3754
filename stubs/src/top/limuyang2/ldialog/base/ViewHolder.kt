// Stands in for LDialog's ViewHolder and its setOnClickListener extension (top.limuyang2.ldialog.base).
package top.limuyang2.ldialog.base

import android.view.View

class ViewHolder(val convertView: View)

fun ViewHolder.setOnClickListener(viewId: Int, listener: View.OnClickListener) {
    convertView.findViewById<View>(viewId).setOnClickListener(listener)
}
