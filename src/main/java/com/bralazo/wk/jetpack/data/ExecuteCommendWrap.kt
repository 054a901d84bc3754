/*
 * Groups a progress value, position, Session and output path, all mutable.
 */
package com.bralazo.wk.jetpack.data

import com.arthenica.ffmpegkit.Session

data class ExecuteCommendWrap(
    var progress: Float,
    var postion: Int,
    var fFmpegExecution: Session,
    var outfilepath:String
)
