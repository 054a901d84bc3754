/*
 * Runs one screen that acts as either the login form or the registration form, chosen by the
 * integer extra "intent_login" read in render. onCreate binds the views, wires every click to
 * onClick, then calls render to set the mode, labels and visible parts. onClick sends the main
 * button to doLogin or doRegister by mode. Each of those checks the fields, shows a progress
 * dialog and observes the LiveData from LoginViewModel, acting on the response code. The WeChat
 * button sends an auth request through the API object kept on AppApplication.
 */
package com.bralazo.wk.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bralazo.wk.AppApplication
import com.bralazo.wk.MainActivity
import com.bralazo.wk.R
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.data.LoginResponse
import com.bralazo.wk.jetpack.viewmodel.LoginViewModel
import com.bralazo.wk.util.PhoneUtil
import com.bralazo.wk.widget.CommonTopBar
import com.bralazo.wk.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects this activity, so loginviewmodel can be built through the Hilt view model factory.
 */
@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity(), View.OnClickListener {
    /**
     * Created lazily on first use and scoped to this activity, so it lives on across configuration
     * changes.
     */
    val loginviewmodel: LoginViewModel by viewModels()
    lateinit var etUsername: EditText
    lateinit var etPassword: EditText
    lateinit var tvRegister: TextView
    lateinit var btnWxLogin: ImageView
    lateinit var btnLogin: Button
    lateinit var tvTitle: TextView
    /**
     * Starts as TYPE_LOGIN but is overwritten in render, so it only holds the real mode after
     * onCreate has run.
     */
    private var mType = TYPE_LOGIN
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        btnLogin = findViewById(R.id.btn_login)
        etUsername = findViewById(R.id.et_username)
        etPassword = findViewById(R.id.et_password)
        tvRegister = findViewById(R.id.tv_register)
        btnWxLogin = findViewById(R.id.iv_wx_login)
        tvTitle = findViewById(R.id.tv_title)
        btnLogin.setOnClickListener(this)
        tvRegister.setOnClickListener(this)
        btnWxLogin.setOnClickListener(this)
        // render must come after the findViewById calls because it changes tvRegister, btnLogin
        // and tvTitle.
        render()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // One button serves both modes, so its action depends on mType and not on its id.
            R.id.btn_login -> if (mType == TYPE_LOGIN) {
                doLogin()
            } else if (mType == TYPE_REGISTER) {
                doRegister()
            }
            R.id.tv_register -> jumpToRegister()
            R.id.iv_wx_login -> WxLogin()
        }
    }

    private fun WxLogin() {
        // The API object is created once and stored on AppApplication, so later taps reuse it.
        if (AppApplication.api == null) AppApplication.api = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APPID, true)
        if (!AppApplication.api!!.isWXAppInstalled) { //提醒用户没有安装微信
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show()
        } else { //发送授权登录信息到微信
            // The app is registered before the request is sent; this method does not read any
            // reply.
            AppApplication.api!!.registerApp(WXEntryActivity.WX_APPID)
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo"
            AppApplication.api!!.sendReq(req)
        }
    }

    private fun doLogin() {
        val username = etUsername.text.toString()
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getString(R.string.account_must), Toast.LENGTH_SHORT).show()
            etUsername.requestFocus()
            return
        }
        val password = etPassword.text.toString()
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.password_must), Toast.LENGTH_SHORT).show()
            etPassword.requestFocus()
            return
        }
        showProgressDialog()

        // The observer is tied to this activity's lifecycle, so it runs only while the activity is
        // active and stops once it is destroyed.
        loginviewmodel.login(username, password).observe(this, object : Observer<LoginResponse?> {
            override fun onChanged(loginResponse: LoginResponse?) {
                closeProgressDialog()
                // Code 1 means success, 0 means a wrong username or password, and any other value
                // gives the general failure toast.
                if (loginResponse!!.code == 1) { //登录成功
                    Log.d("TAG23","after login "+loginResponse.user!!.username)
                    // The user is saved before MainActivity starts, and finish removes the login
                    // screen from the back stack.
                    SharedPreferenceUtil.getInstance().saveUser(this@LoginActivity, loginResponse.user)
                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                } else if (loginResponse.code == 0) { //用户名或密码错误
                    Toast.makeText(this@LoginActivity, getString(R.string.wrong_password),
                            Toast.LENGTH_LONG).show()
                } else {  //未知原因登录失败
                    Toast.makeText(this@LoginActivity, getString(R.string.wrong_login),
                            Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun render() { //判断是注册页还是登录页
        // With no extra, the default gives TYPE_LOGIN, so a plain launch shows the login form.
        mType = intent.getIntExtra("intent_login", TYPE_LOGIN)
        if (mType == TYPE_REGISTER) {
            // Register mode hides the register link and the WeChat row, and relabels the button
            // and the titles.
            tvRegister.visibility = View.GONE
            btnLogin.text = getString(R.string.register)
            tvTitle.text = getString(R.string.tip_register_please)
            val commontopbar = findViewById<CommonTopBar>(R.id.commontopbar)
            commontopbar.setTitleText(getString(R.string.title_user_register))
            val wx_login = findViewById<LinearLayout>(R.id.ll_wxlogin)
            wx_login.visibility = View.GONE
        } else {
            // Login mode sets the WeChat row visible again explicitly rather than relying on the
            // layout default.
            val commontopbar = findViewById<CommonTopBar>(R.id.commontopbar)
            commontopbar.setTitleText(getString(R.string.title_user_login))
            val wx_login = findViewById<LinearLayout>(R.id.ll_wxlogin)
            wx_login.visibility = View.VISIBLE
        }
    }

    private fun jumpToRegister() {
        // Reopens this same activity in register mode and finishes the current one, so only one
        // copy of the form stays on the stack.
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("intent_login", TYPE_REGISTER)
        startActivity(intent)
        finish()
    }

    private fun doRegister() {
        val username = etUsername.text.toString()
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getString(R.string.username_no_empty), Toast.LENGTH_SHORT).show()
            return
        }
        val password = etPassword.text.toString()
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.password_no_empty), Toast.LENGTH_SHORT).show()
            return
        }
        // The username must pass the phone-number check, so registration accepts only phone
        // numbers as accounts.
        if (!PhoneUtil.CheckMobilePhoneNum(username)) {
            Toast.makeText(this, getString(R.string.input_telephone), Toast.LENGTH_SHORT).show()
            return
        }
        // Only lengths from 6 to 15 pass: a 6-character password is accepted, while 5 or 16
        // characters give the request_password toast.
        if (password.length < 6 || password.length >= 16) {
            Toast.makeText(this, getString(R.string.request_password), Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog shown here is closed in onChanged, whatever the response code turns out to
        // be.
        showProgressDialog()
        //注册流程
        loginviewmodel.register(username, password, "").observe(this@LoginActivity,
                object : Observer<LoginResponse?> {
                    override fun onChanged(loginResponse: LoginResponse?) {
                        closeProgressDialog()
                        if (loginResponse!!.code == 1) {
                            Toast.makeText(this@LoginActivity, getString(R.string.register_success),
                                    Toast.LENGTH_SHORT).show()
                            // This intent has no "intent_login" extra, so render falls back to
                            // TYPE_LOGIN and the user sees the login form.
                            val intent = Intent(this@LoginActivity, LoginActivity::class.java)
                            startActivity(intent)
                            finish()
                        } else if (loginResponse.code == 0) {
                            Toast.makeText(this@LoginActivity, getString(R.string.login_user_already_exist),
                                    Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this@LoginActivity, getString(R.string.register_fail), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    companion object {
        /**
         * These values are written as the "intent_login" extra and compared against mType.
         */
        const val TYPE_LOGIN = 0
        const val TYPE_REGISTER = 1
    }
}
