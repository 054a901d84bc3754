// Stands in for LDialog (top.limuyang2.ldialog.LDialog): a dialog fragment showing the given layout at the given
// gravity, width (share of the screen width), vertical margin and window animation.
package top.limuyang2.ldialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class LDialog : BaseLDialog<LDialog>() {
    private lateinit var manager: FragmentManager
    private var layoutRes = 0
    private var gravity = Gravity.CENTER
    private var widthScale = 1f
    private var verticalMargin = 0f
    private var animStyle = 0
    private var viewHandlerListener: ViewHandlerListener? = null

    fun setLayoutRes(layoutRes: Int) = apply { this.layoutRes = layoutRes }

    fun setGravity(gravity: Int) = apply { this.gravity = gravity }

    fun setWidthScale(widthScale: Float) = apply { this.widthScale = widthScale }

    fun setVerticalMargin(verticalMargin: Float) = apply { this.verticalMargin = verticalMargin }

    fun setAnimStyle(animStyle: Int) = apply { this.animStyle = animStyle }

    fun setViewHandlerListener(listener: ViewHandlerListener) = apply { viewHandlerListener = listener }

    fun show() = apply { show(manager, "LDialog") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewHandlerListener?.convertView(ViewHolder(view), this)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(gravity)
            it.setWindowAnimations(animStyle)
            it.setLayout((resources.displayMetrics.widthPixels * widthScale).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            it.attributes = it.attributes.also { attributes -> attributes.verticalMargin = verticalMargin }
        }
    }

    companion object {
        @JvmStatic
        fun init(fragmentManager: FragmentManager) = LDialog().also { it.manager = fragmentManager }
    }
}
