/*
 * Base for the app's screens: on creation it locks portrait orientation and colours the status
 * bar, choosing dark or light icons by luminance. It asks only for missing runtime permissions,
 * reports the outcome to a stored listener, and keeps at most one loading dialog open.
 */
package com.bralazo.wk.common

import android.app.Activity
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.bralazo.wk.R
import com.bralazo.wk.bean.PermissionListener
import com.bralazo.wk.util.LoadingDialog

open class BaseActivity : AppCompatActivity()
{
    /**
     * Null whenever no loading dialog is showing; showProgressDialog and closeProgressDialog keep
     * it in step.
     */
    var loadingDialog: LoadingDialog?=null
    /**
     * Listener from the latest requestRunTimePermission call; the result callback reports to it,
     * so a newer request replaces an older one.
     */
    private var mlistener: PermissionListener? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setStatusBar(statusBarColor)
    }

    protected val statusBarColor: Int
        get() = resources.getColor(R.color.colorPrimary, null)

    protected fun setStatusBar(color: Int)
    {
        // The colour and icon flags are applied only from API 23; on older versions nothing is
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        { window.apply {
               addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
               clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
               statusBarColor=color
            // Light colours get dark icons so they stay readable; e.g. white has luminance 1.0,
            // which passes the 0.5 test and sets the light-bar flag.
            if (isLightColor(color))
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
           }
        }
    }

    private fun isLightColor(color: Int): Boolean {
        return ColorUtils.calculateLuminance(color) >= 0.5
    }

    open fun requestRunTimePermission(permissions: Array<String>, listener: PermissionListener) {
        mlistener = listener
        val permissionList = ArrayList<String>()//用于存放权限
        for (permission in permissions) {

            // Only permissions not yet granted are collected; if all are already held, onGranted
            // fires at once with no system dialog.
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(permission)
        }
        if (!permissionList.isEmpty()) {
            // Request code 1 is what onRequestPermissionsResult matches on.
            ActivityCompat.requestPermissions(this, permissionList.toTypedArray(), 1)
        } else {
            listener.onGranted()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // An empty result array, as when the request is interrupted, reports nothing to the
            // listener.
            if (grantResults.isNotEmpty()) {
                val deniedPermissions = ArrayList<String>()
                val grantPermissions = ArrayList<String>()//允许权限列表
                // permissions and grantResults are parallel arrays, so index i pairs each name
                // with its outcome.
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i])
                    } else {
                        grantPermissions.add(permissions[i])
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    mlistener!!.onGranted()
                } else {
                    // On any denial a long toast is shown, then the listener gets the denied list
                    // and after it the granted list.
                    Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show()
                    mlistener!!.onDenied(deniedPermissions)
                    mlistener!!.onGranted(grantPermissions)
                }
            }
        }
    }

    // Walks the view's context chain up to the hosting Activity, if any
    val View.activity: Activity?
        get() {
            var context = this.context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    fun showProgressDialog()
    {
        // Does nothing if a dialog is already tracked, so repeated calls don't stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createNormalDialog(this, "正在加载中...")
            loadingDialog!!.show()
        }
    }

    fun closeProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }
}
