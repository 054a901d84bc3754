/*
 * Tests the VIP purchase screen against the loopback server. A plan is picked from the option
 * list, OK opens a dialog offering Alipay and WeChat Pay, and payWith taps one of them. Alipay's
 * outcome follows PayTask.resultStatus, which the After hook sets back to 6001. WeChat results are
 * delivered the way its SDK sends them: WXPayEntryActivity is started with a packed PayResp. The
 * stored user's ispay becomes 1 only on the success paths.
 */
package com.bralazo.wk.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.bralazo.wk.R
import com.bralazo.wk.TestApp
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.latestDialog
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.TestApp.waitUntil
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.api.LoginService
import com.bralazo.wk.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import happyvideo.server.HappyVideoServer
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayActivityTest {
    /**
     * Started fresh for each test in the Before hook and stopped in the After hook.
     */
    private lateinit var server: HappyVideoServer

    @Before
    fun start() { server = TestApp.startServer() }

    @After
    fun stop() { server.stop(); PayTask.resultStatus = "6001" }

    private fun option(pay: PayActivity, position: Int): View {
        val list = pay.findViewById<RecyclerView>(R.id.listPayOption)
        // Option holders appear only after the plan list loads, so the lookup waits for them.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps OK and then the pay method in the pay dialog that opens. */
    private fun payWith(pay: PayActivity, method: Int) {
        // Remembers the previous dialog, so the wait accepts only a newly shown one and not one
        // left over from an earlier payment.
        val before = latestDialog()
        pay.findViewById<View>(R.id.btnOK).performClick()
        var dialog: Dialog? = null
        assertTrue(waitUntil { dialog = latestDialog().takeIf { it !== before && it!!.isShowing }; dialog != null })
        assertTrue(texts(dialog!!.window!!.decorView).containsAll(listOf("支付宝支付", "微信支付")))
        dialog!!.findViewById<View>(method).performClick()
    }

    @Test
    fun alipayUnpaidFailsAndOnlyAPaidAnswerMakesVip() {
        storeNewUser()
        val pay = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        option(pay, 2)
        assertTrue(texts(pay).containsAll(listOf("无广告", "所有菜单开放", "未来新功能", "月度会员", "￥10", "年度会员", "￥30", "永久会员", "￥90")))

        // Tapping OK before choosing a plan is refused with a toast.
        pay.findViewById<View>(R.id.btnOK).performClick()
        assertEquals("请先选择会员套餐", latestToast())

        option(pay, 1).performClick()
        // Selection is shown by the row's background; comparing constant states tells whether a
        // row uses the orange shape.
        val orange = ContextCompat.getDrawable(pay, R.drawable.shape_orange_r4dp_bg)!!.constantState
        assertTrue(waitUntil { option(pay, 1).findViewById<View>(R.id.ll_pay_option).background?.constantState == orange })
        assertTrue(option(pay, 0).findViewById<View>(R.id.ll_pay_option).background?.constantState != orange)

        payWith(pay, R.id.tv_alipay)
        // With 6001, the failure toast quotes the result status and the user stays unpaid.
        assertTrue(waitUntil { latestToast()?.startsWith("支付失败：resultStatus={6001}") == true })
        assertEquals(0, SharedPreferenceUtil.getInstance().getUser(app).ispay)

        // With 9000, the screen finishes with a success toast and the stored user becomes paid.
        PayTask.resultStatus = "9000"
        payWith(pay, R.id.tv_alipay)
        assertTrue(waitUntil { pay.isFinishing })
        assertEquals("支付成功", latestToast())
        assertEquals(1, SharedPreferenceUtil.getInstance().getUser(app).ispay)
    }

    @Test
    fun alipayNeedsLoginAndWeChatPayFindsNoWeChat() {
        // No user is stored here, so Alipay asks for login first.
        val pay = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        option(pay, 0).performClick()
        payWith(pay, R.id.tv_alipay)
        assertEquals("请先登录", latestToast())

        payWith(pay, R.id.tv_weixinpay)
        assertTrue(waitUntil { latestToast() == "未安装微信" })
        assertTrue(!pay.isFinishing)
    }

    /** Acts as the WeChat app: hands the pay entry a pay result, as the SDK packs it. */
    private fun weChatPayResult(errCode: Int): WXPayEntryActivity {
        val result = Bundle()
        // PayResp writes its fields into the bundle in the form the SDK reads them back.
        PayResp().apply { this.errCode = errCode }.toBundle(result)
        // send starts the target activity, and that started intent is then taken from Robolectric
        // and launched.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp"
            bundle = result
        })
        // The token extra is put on the captured intent by hand before the entry activity is built
        // from it.
        val intent = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        return Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
    }

    @Test
    fun weChatPayResultMakesVipOnlyWhenOk() {
        val user = storeNewUser()
        // Registers a payment of 90 for the user with the backend before any result arrives.
        runBlocking { LoginService.create().pay("90", user.id.toString()) }
        val pay = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        option(pay, 2).performClick()

        // The entry activity finishes right after handling the result, whatever its code.
        assertTrue(weChatPayResult(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing)
        // The one-second wait gives a wrong finish the chance to happen; a cancelled payment must
        // leave the pay screen open.
        waitUntil(1) { pay.isFinishing }
        assertTrue(!pay.isFinishing)
        assertEquals(0, SharedPreferenceUtil.getInstance().getUser(app).ispay)

        assertTrue(weChatPayResult(BaseResp.ErrCode.ERR_OK).isFinishing)
        assertTrue(waitUntil { pay.isFinishing })
        assertEquals("支付成功", latestToast())
        assertEquals(1, SharedPreferenceUtil.getInstance().getUser(app).ispay)
    }

    @Test
    fun serverErrorsShowFailuresWithoutCrashing() {
        val crashes = ArrayList<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        storeNewUser()
        // the backend answers 404 from here on, and the unified-order server is not there
        System.setProperty("happyvideo.base_url", "http://127.0.0.1:${server.port}/missing/")
        // Binding port 0 and then closing the socket yields a port with nothing listening on it.
        System.setProperty("wxpay.base_url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val pay = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        option(pay, 0).performClick()
        payWith(pay, R.id.tv_alipay)
        payWith(pay, R.id.tv_weixinpay)
        // The failed WeChat order request is expected to surface the error_password string as a
        // toast.
        assertTrue(waitUntil { latestToast() == pay.getString(R.string.error_password) })
        weChatPayResult(BaseResp.ErrCode.ERR_OK)
        // Even an OK result produces the contact-the-merchant toast when the backend check fails.
        assertTrue(waitUntil { latestToast() == "遇到问题，请联系商家" })
        assertEquals(0, SharedPreferenceUtil.getInstance().getUser(app).ispay)
        // The process-wide handler is cleared before the crash assertion, so it does not outlive
        // this test.
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(listOf<Throwable>(), crashes)
    }
}
