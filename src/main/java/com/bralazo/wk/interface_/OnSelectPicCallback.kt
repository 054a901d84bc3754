/*
 * Two no-argument callbacks, startSelectPic and onSelectPic, for a picture-selection flow.
 */
package com.bralazo.wk.interface_

interface OnSelectPicCallback {
    fun startSelectPic()
    fun onSelectPic()
}
