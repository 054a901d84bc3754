/*
 * Shows the privacy text by default, or the user agreement when the intent asks for it.
 */
package com.bralazo.wk.video

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralazo.wk.R
import com.bralazo.wk.widget.CommonTopBar

class PrivacyActivity : AppCompatActivity() {
    private lateinit var commonTopBar: CommonTopBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        commonTopBar = findViewById(R.id.commontopbar)
        commonTopBar.setTitleText(getString(R.string.title_privacy))
        val type = intent.getIntExtra("intent_agree_type", 0)
        // Only intent_agree_type 1 swaps title and body to the agreement; any other value,
        // including the default 0, keeps the privacy title and the layout's own text.
        if (type == 1) {
            commonTopBar.setTitleText(R.string.title_user_agreement)
            val privacy = findViewById<TextView>(R.id.tv_privacy)
            privacy.text = getString(R.string.content_agreement)
        }
    }
}
