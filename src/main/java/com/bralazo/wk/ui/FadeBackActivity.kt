/*
 * Sends user feedback text, together with an optional address, through SimpleViewModel.fadeback
 * and reports the result. The button validates the content, shows a progress dialog, then observes
 * the value returned by the view model with this activity as lifecycle owner. A result code of 1
 * shows a success toast and closes the screen, while any other code shows a failure toast.
 */
package com.bralazo.wk.ui

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bralazo.wk.R
import com.bralazo.wk.common.BaseActivity
import com.bralazo.wk.jetpack.viewmodel.SimpleViewModel
import com.bralazo.wk.widget.CommonTopBar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FadeBackActivity : Hilt_FadeBackActivity() {
    val viewModel: SimpleViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fade_back)
        val commonTopBar = findViewById<CommonTopBar>(R.id.commontopbar)
        commonTopBar.setTitleText(R.string.title_fade_back)

        val btn_do = findViewById<Button>(R.id.btn_fade_back)
        btn_do.setOnClickListener {
            requestAdd()
        }
    }

    private fun requestAdd() {
        val et_fade_content = findViewById<EditText>(R.id.et_fade_content)
        val fade_content = et_fade_content.text.toString()
        // EditText text is never null here, so only empty content stops the request, with a prompt
        // toast.
        if (fade_content.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.please_input_content), Toast.LENGTH_SHORT)
                .show()
            return
        }
        // The address is not checked, so an empty address is sent as it is.
        val tv_fade_address = findViewById<EditText>(R.id.tv_fade_address)
        val fade_address = tv_fade_address.text.toString()
        lifecycleScope.launch {
            showProgressDialog()
            viewModel.fadeback(fade_content, fade_address).observe(this@FadeBackActivity) {
                // The dialog closes on the first emission even when it is null. A null result
                // leaves the screen open with no toast.
                closeProgressDialog()
                if (null != it) {
                    if (it.code == 1) {
                        Toast.makeText(
                            this@FadeBackActivity,
                            getString(R.string.tip_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    } else {
                        Toast.makeText(this@FadeBackActivity, getString(R.string.tip_fail), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        }
    }
}
