/*
 * Permission result callbacks; the granted list may hold nulls, the denied list cannot.
 */
package com.bralazo.wk.bean

interface PermissionListener {
    fun onGranted()
    fun onGranted(grantedPermission: List<String?>)
    fun onDenied(deniedPermission: List<String>)
}
