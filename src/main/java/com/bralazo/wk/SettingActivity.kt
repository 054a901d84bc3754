/*
 * Settings screen with four rows, each opening another screen: feedback, about, a web page through
 * WebViewActivity, and the user agreement. onCreate sets the layout and the title and registers
 * this activity as the click listener of every row. onClick then picks the target by the clicked
 * view's id.
 */
package com.bralazo.wk

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bralazo.wk.common.BaseActivity
import com.bralazo.wk.ui.FadeBackActivity
import com.bralazo.wk.ui.WebViewActivity
import com.bralazo.wk.video.IntroActivity
import com.bralazo.wk.video.PrivacyActivity
import com.bralazo.wk.widget.CommonTopBar

class SettingActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<CommonTopBar>(R.id.commontopbar).setTitleText(R.string.title_setting)
        findViewById<View>(R.id.tv_setting_feedback).setOnClickListener(this)
        findViewById<View>(R.id.tv_setting_about).setOnClickListener(this)
        findViewById<View>(R.id.tv_setting_privacy).setOnClickListener(this)
        findViewById<View>(R.id.tv_setting_agreement).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_setting_feedback -> startActivity(Intent(this, FadeBackActivity::class.java))
            R.id.tv_setting_about -> startActivity(Intent(this, IntroActivity::class.java))
            R.id.tv_setting_privacy -> WebViewActivity.startActivity(this)
            R.id.tv_setting_agreement -> {
                val intent = Intent(this, PrivacyActivity::class.java)
                // Unlike the other rows, this one starts PrivacyActivity with the extra
                // intent_agree_type set to 1.
                intent.putExtra("intent_agree_type", 1)
                startActivity(intent)
            }
        }
    }
}
