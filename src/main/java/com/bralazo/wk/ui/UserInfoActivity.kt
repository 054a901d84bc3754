/*
 * Profile screen that shows the stored user's name and VIP status, plus a star count fetched
 * through LoginViewModel. onCreate only wires the title and the pay and logout buttons; all user
 * data is filled in onStart from SharedPreferenceUtil. Logout clears the stored user and returns
 * to MainActivity.
 */
package com.bralazo.wk.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import com.bralazo.wk.MainActivity
import com.bralazo.wk.R
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.viewmodel.LoginViewModel
import com.bralazo.wk.widget.CommonTopBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UserInfoActivity : Hilt_UserInfoActivity() {
    val loginViewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        findViewById<CommonTopBar>(R.id.commontopbar).setTitleText("个人中心")
        findViewById<Button>(R.id.btn_user_pay).setOnClickListener {
            startActivity(Intent(this, PayActivity::class.java))
        }
        findViewById<Button>(R.id.btn_user_logout).setOnClickListener {
            SharedPreferenceUtil.getInstance().saveUser(this, null)
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and drops the
            // activities above it rather than stacking a new copy, and finish() then closes this
            // screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Read again on every start, so a purchase made in PayActivity shows on return.
     */
    override fun onStart() {
        super.onStart()
        // Requires a stored user: the !! throws NullPointerException when getUser returns null, as
        // it may once logout has saved null.
        val user = SharedPreferenceUtil.getInstance().getUser(this)!!
        findViewById<TextView>(R.id.tv_user_name).text = "用户名：" + user.username
        // Any ispay above 0 counts as VIP; 0 or a negative value shows as a normal user.
        findViewById<TextView>(R.id.tv_user_vip).text = if (user.ispay > 0) "VIP会员" else "普通用户"
        val tvStar = findViewById<TextView>(R.id.tv_user_star)
        // getStar is called and observed afresh on every onStart with this activity as owner. The
        // star value is shown only for a non-null response whose code is 1; anything else shows
        // the failure label.
        loginViewModel.getStar(user.id.toString()).observe(this) { response ->
            tvStar.text = if (response != null && response.code == 1) "星星：" + response.data else "星星：获取失败"
        }
    }
}
