/*
 * Pages a fixed list of prebuilt views: a view is added to the container when its page is created
 * and removed when it is destroyed. The view itself serves as the page key.
 */
package com.bralazo.wk.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 每页显示一个已经创建好的 View
 */
class PagerViewPagerAdapter(context: Context, private val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }
}
