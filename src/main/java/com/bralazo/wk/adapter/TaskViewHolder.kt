/*
 * A BaseViewHolder subtype that wraps a row view without adding behavior.
 */
package com.bralazo.wk.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class TaskViewHolder(view : View) : BaseViewHolder(view)
