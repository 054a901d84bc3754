package com.bralazo.wk.video

import android.content.Context
import com.bralazo.wk.widget.SavePathDialog

/**
 * Only context1 and isString reach SavePathDialog; the activity gets the chosen path.
 */
internal class VideoPlayActivitySavePathDialog(
   private val activity:VideoPlayActivity,
   context: Context,
   isAsync: Boolean,
   context1: Context,
   isString: Boolean?,
):SavePathDialog(context1, isString) {

    /**
     * Dismisses first, then stores the path, so savepath is set before startTransform runs.
     */
    override fun clickCallBack(savepath2: String, isChecked: Boolean) {

        this.dismiss()
        activity.savepath = savepath2
        activity.startTransform(isChecked)
    }

}
