/*
 * Dialog subclass that, on confirmation, closes itself, stores the chosen name in the activity's
 * savepath and starts the transform with the checkbox state.
 */
package com.bralazo.wk.video

import android.content.Context
import com.bralazo.wk.widget.SavePathDialog

/**
 * The activity gets the chosen path.
 */
internal class VideoPlayActivitySavePathDialog(
   private val activity:VideoPlayActivity,
   context: Context,
   showAsync: Boolean?,
):SavePathDialog(context, showAsync) {

    override fun clickCallBack(name: String, isChecked: Boolean) {

        this.dismiss()
        activity.savepath = name
        activity.startTransform(isChecked)
    }

}
