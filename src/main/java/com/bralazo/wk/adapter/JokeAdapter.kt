/*
 * Binds each Joke to a RecyclerView row by showing its title.
 */
package com.bralazo.wk.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralazo.wk.R
import com.bralazo.wk.bean.Joke

class JokeAdapter: BaseQuickAdapter<Joke,BaseViewHolder>(R.layout.item_recycler_view_joke) {

    /**
     * A null item sets the TextView text to null, so the row shows empty text.
     */
    override fun convert(helper: BaseViewHolder?, item: Joke?) {
        (helper?.getView<View>(R.id.tv_item_joke) as TextView).text = item?.title
    }

}
