// Stands in for LDialog's BaseLDialog (top.limuyang2.ldialog.base): the dialog fragment handed to the view handler.
package top.limuyang2.ldialog.base

import androidx.fragment.app.DialogFragment

abstract class BaseLDialog<T : BaseLDialog<T>> : DialogFragment()
