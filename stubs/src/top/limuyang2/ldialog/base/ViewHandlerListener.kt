// Stands in for LDialog's ViewHandlerListener (top.limuyang2.ldialog.base): binds the dialog's views once shown.
package top.limuyang2.ldialog.base

abstract class ViewHandlerListener {
    abstract fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>)
}
