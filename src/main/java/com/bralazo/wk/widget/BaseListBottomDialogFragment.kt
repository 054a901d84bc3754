/*
 * Builds a bottom sheet whose body is a RecyclerView under an optional header. onCreateView
 * inflates the layout from getLayoutId and puts whatever setHeader returns at the top of
 * ll_content. It then wires the list with the layout manager and adapter that subclasses must
 * supply.
 */
package com.bralazo.wk.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.wk.R

abstract class BaseListBottomDialogFragment : BaseBottomDialogFragment() {

    var headView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The chosen layout must contain both ll_content and recyclerView; the sheet's size still
        // comes from the base class.
        val root = inflater.inflate(getLayoutId(), container, false)
        val llContent = root.findViewById<LinearLayout>(R.id.ll_content)
        headView = setHeader(llContent)
        if (headView != null) {
            // Index 0 puts the header above the list, and the view keeps its own layout params.
            llContent.addView(headView, 0, headView!!.layoutParams)
        }
        val listView = root.findViewById<RecyclerView>(R.id.recyclerView)
        listView.layoutManager = getLayoutManager(listView)
        listView.adapter = getAdapter(listView)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getPeekHeight(): Int {
        return super.getPeekHeight()
    }

    open fun getLayoutId(): Int {
        // canHeadScroll is final and returns false, so the non-scrolling layout is used unless a
        // subclass overrides this method.
        return if (canHeadScroll())
            R.layout.dialog_base_bottom_list_scroll
        else
            R.layout.dialog_base_bottom_list_unscroll
    }

    protected fun canHeadScroll(): Boolean {
        return false
    }

    protected abstract fun getLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager
    protected abstract fun getAdapter(recyclerView: RecyclerView): RecyclerView.Adapter<*>

    open fun setHeader(container: ViewGroup): View? {
        return null
    }
}
