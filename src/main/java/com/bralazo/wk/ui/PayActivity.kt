/*
 * Shows the VIP benefits and three purchase tiers, lets the user pick one, then pays through
 * either the Alipay SDK or EasyWxPay and reports the purchase to the server. selectPayOption is
 * the shared state: the grid adapter sets it and highlights the chosen card, the confirm button
 * requires it, and getPrice and payNotify read it. On the Alipay path, PayViewModel.pay returns an
 * order string, PayTask runs it on a worker thread, and mhandler gets the result back on the main
 * thread. A successful Alipay result or the "com.action.onWeixinPaySuccess" broadcast both end in
 * payNotify, which marks the stored user as paid and closes the screen.
 */
package com.bralazo.wk.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralazo.wk.AppEnv
import com.bralazo.wk.R
import com.bralazo.wk.bean.PayResponse
import com.bralazo.wk.bean.PayResult
import com.bralazo.wk.bean.VIPOption
import com.bralazo.wk.common.BaseActivity
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.data.LoginResponse
import com.bralazo.wk.jetpack.viewmodel.PayViewModel
import com.bralazo.wk.pay.EasyWxPay
import com.dravonex.pay.PayOption
import dagger.hilt.android.AndroidEntryPoint
import top.limuyang2.ldialog.LDialog
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder
import top.limuyang2.ldialog.base.setOnClickListener

@AndroidEntryPoint
class PayActivity : Hilt_PayActivity() {

    /**
     * SDK_PAY_FLAG tags the message posted from realPay's worker thread, so mhandler can recognise
     * the Alipay result.
     */
    companion object {
        const val APPID = "YOUR_ALIPAY_APP_ID"
        const val SDK_PAY_FLAG = 1
    }

    /**
     * Tier picked in the grid; it stays null until the first tap, and the OK button, getPrice and
     * payNotify all branch on it.
     */
    var selectPayOption: PayOption? = null
    val paymodel : PayViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        this.setContentView(R.layout.activity_vip)
        super.onCreate(savedInstanceState)
        initView()
        initViewClickListener()
        // The receiver is registered as not exported, so only broadcasts from inside the app reach
        // it; the WeChat flow reports success back here this way.
        val intentFilter = IntentFilter("com.action.onWeixinPaySuccess")
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Fills two lists: the fixed benefit rows go into R.id.recyclerView, and the priced tiers go
     * into a 3-column grid in R.id.listPayOption.
     */
    fun initView(){
        val optionList = ArrayList<VIPOption>()
        optionList.add(VIPOption("无广告","不显示任何广告"))
        optionList.add(VIPOption("所有菜单开放","app内所有功能不限次数使用"))
        optionList.add(VIPOption("未来新功能","后续新功能将自动生效，无需额外购买"))
        val rvViewOptions = findViewById<RecyclerView>(R.id.recyclerView)
        rvViewOptions.adapter = object : BaseQuickAdapter<VIPOption, BaseViewHolder>(
            R.layout.item_my_vip_opton,
            optionList
        ){
            override fun convert(helper: BaseViewHolder?, item: VIPOption?) {
                helper?.setText(R.id.tv_option_name,item?.title)?.setText(R.id.tv_option_content,item?.content)
            }
        }
        // This is the same R.id.recyclerView as above, so this step gives the benefit list its
        // vertical layout manager.
        val rvPayOptions = findViewById<RecyclerView>(R.id.recyclerView)
        rvPayOptions.layoutManager = LinearLayoutManager(this)
        // Prices come from AppEnv.VIP_PRICE with Int truncation: with VIP_PRICE 30 the tiers cost
        // 10, 30 and 90. The third argument is the type that payNotify sends to the server.
        val payOptions = ArrayList<PayOption>().apply {
            add(PayOption(getString(R.string.vip_month),(AppEnv.VIP_PRICE/3).toInt(),1))
            add(PayOption(getString(R.string.vip_year),(AppEnv.VIP_PRICE).toInt(),2))
            add(PayOption(getString(R.string.vip_all),(AppEnv.VIP_PRICE*3).toInt(),3))
        }
        val adapterPayOption = object : BaseQuickAdapter<PayOption, BaseViewHolder>(
            R.layout.item_vip_opton,
            payOptions
        ){
            override fun convert(helper: BaseViewHolder, item: PayOption) {
                val cardView = helper.getView<LinearLayout>(R.id.ll_pay_option)
                // Backgrounds change only once a selection exists, so before the first tap every
                // card keeps its layout background. Matching is by title, so tiers sharing a title
                // would highlight together.
                if (selectPayOption!=null){
                    if (selectPayOption?.title.equals(item.title)){
                        cardView?.background = ContextCompat.getDrawable(mContext, R.drawable.shape_orange_r4dp_bg)
                    }else{
                        cardView?.background = ContextCompat.getDrawable(mContext, R.drawable.shape_grey_r16dp_bg)
                    }
                }
                helper.setText(R.id.tv_option_name,item.title).setText(R.id.tv_option_content,"￥"+item.price)
            }
        }
        adapterPayOption.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Rebinds every card, so the old choice loses the orange background and the new
                // one gains it.
                selectPayOption = payOptions[position]
                adapterPayOption.notifyDataSetChanged()
            }
        })
        val rvListPayOptions = findViewById<RecyclerView>(R.id.listPayOption)
        rvListPayOptions.adapter = adapterPayOption
        val manager = GridLayoutManager(this,3)
        rvListPayOptions.layoutManager = manager

    }


    fun initViewClickListener(){
        findViewById<Button>(R.id.btnOK).setOnClickListener {
            // Without a tier the user only gets a toast and the payment dialog never opens.
            if (selectPayOption==null){
                Toast.makeText(this,getString(R.string.please_select_vip),Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startPayDialog(getPrice())
        }
    }

    /**
     * Bottom sheet with the two payment buttons; each one dismisses the dialog before starting its
     * flow. Both flows read getPrice again instead of using price.
     */
    private fun startPayDialog(price: Int) {
        LDialog.init(supportFragmentManager)
            .setLayoutRes(R.layout.layout_select_pay)
            .setGravity(Gravity.BOTTOM)
            .setWidthScale(0.95f)
            .setVerticalMargin(0.015f)
            .setAnimStyle(R.style.LDialogBottomAnimation)
            .setViewHandlerListener(object : ViewHandlerListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                    holder.setOnClickListener(R.id.tv_alipay, View.OnClickListener {
                        dialog.dismiss()
                        startAliPay()
                    })
                    holder.setOnClickListener(R.id.tv_weixinpay, View.OnClickListener {
                        dialog.dismiss()
                        // WeChat Pay expects the amount in cents
                        EasyWxPay.startPay((getPrice()*100).toString(), this@PayActivity)
                    })
                }
            })
            .show()
    }

    //支付宝支付
    fun startAliPay(){
        // A logged-out user is stopped here with a toast. Otherwise the user id and price are sent
        // as strings to create the order, and each non-null response's orderInfo starts the Alipay
        // payment.
        val user = SharedPreferenceUtil.getInstance().getUser(this)
        if (user == null){
            Toast.makeText(this,getString(R.string.please_login),Toast.LENGTH_SHORT).show()
            return
        }else{
            paymodel.pay(""+user.id,""+getPrice())
                .observe(this, Observer<PayResponse>
                { response: PayResponse? ->
                    response?.apply {
                        realPay(orderInfo)
                    }
                })
        }
    }

    /**
     * payV2 blocks until the payment UI finishes, so it runs on a new thread. The result map is
     * posted to mhandler, so the follow-up toast and LiveData observation happen on the main
     * thread.
     */
    fun realPay(payInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result: Map<String,String> = alipay.payV2(payInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mhandler.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }


    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, which is
     * where handleMessage then runs.
     */
    val mhandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.resultStatus
                    // Only resultStatus "9000" leads to payNotify; any other status shows
                    // pay_failed followed by the PayResult's string form.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payNotify()
                    } else {
                        Toast.makeText(this@PayActivity, getString(R.string.pay_failed) + payResult, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    fun getPrice(): Int{
        // Falls back to the full VIP_PRICE when nothing is selected. The OK button opens the
        // dialog only after a tier is chosen.
        return if (selectPayOption!=null) selectPayOption!!.price  else AppEnv.VIP_PRICE.toInt()
    }

    /**
     * Sends the selected tier's type for the stored user id. A response with code 1 sets ispay to
     * 1 in the saved user and closes the activity; a null response or any other code shows a
     * contact-the-seller toast. The user id is read before the selectPayOption check.
     */
    fun payNotify(){
        val userid = ""+SharedPreferenceUtil.getInstance().getUser(this).id
        if (selectPayOption == null){
            return
        }
        paymodel.notify(userid,selectPayOption!!.type).observe(this, Observer {
                response: LoginResponse? ->
            if (response!=null&&response?.code ==1){
                val user = SharedPreferenceUtil.getInstance().getUser(this)
                user.ispay = 1
                SharedPreferenceUtil.getInstance().saveUser(this,user)
                finish()
                Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(this,"遇到问题，请联系商家",Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Any broadcast with the registered action triggers payNotify; the intent's extras are not
     * read.
     */
    var broadcastReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            payNotify()
        }
    }

}
