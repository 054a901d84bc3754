/*
 * Shows the about screen with a back arrow and the app's version name appended to the
 * current_version label.
 */
package com.bralazo.wk.video

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralazo.wk.R
import com.bralazo.wk.widget.CommonTopBar

class IntroActivity : AppCompatActivity() {
    private lateinit var topBar: CommonTopBar
    private lateinit var mVersion: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        topBar = findViewById(R.id.commontopbar)
        mVersion = findViewById(R.id.tv_version_code)
        topBar.setTitleText(R.string.about)
        topBar.setLeftVisibility(View.VISIBLE)
        // The version follows the label directly, with no separator added here.
        mVersion.text = getString(R.string.current_version) + getAppVersionName(this)
    }

    /**
     * Looks up the fixed package name com.bralazo.wk rather than the context's own; yields an
     * empty string when the name is empty or the lookup throws, after printing the stack trace.
     */
    private fun getAppVersionName(context: Context): String {
        var versionName = ""
        try {
            // ---get the package info---
            val pm = context.packageManager
            val pi = pm.getPackageInfo("com.bralazo.wk", 0)
            versionName = pi.versionName
            if (TextUtils.isEmpty(versionName)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }
}
