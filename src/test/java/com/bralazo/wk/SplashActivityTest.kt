/*
 * Exercises the launch screen's privacy consent and the startup work it sets off. Each test builds
 * SplashActivity, answers or inspects the PrivacyDialog it shows, and follows the activity that is
 * started next. The server-backed tests check that the config served over loopback ends up in
 * AppEnv, SharedPreferenceUtil and the happy-store DataStore. The After hook resets
 * AppEnv.VIP_PRICE and afterLogin to 30 and false, since the first test changes these static
 * values and they would otherwise carry into later tests.
 */
package com.bralazo.wk

import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.createDataStore
import com.bralazo.wk.MainActivity.PreferencesKeys
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.latestDialog
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.nextStarted
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.TestApp.waitUntil
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.ui.LoginActivity
import com.bralazo.wk.ui.SplashActivity
import com.bralazo.wk.ui.WebViewActivity
import com.bralazo.wk.util.PrivacyClickSpan
import com.bralazo.wk.util.TimeUtil
import com.bralazo.wk.video.PrivacyActivity
import com.bralazo.wk.widget.PrivacyDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * The preferences helper is used both to seed state before a launch and to read back what the
     * splash wrote.
     */
    private val sp = SharedPreferenceUtil.getInstance()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * The cast throws if the latest dialog is not a PrivacyDialog, including when no dialog was
     * shown at all.
     */
    private fun privacyDialog() = latestDialog() as PrivacyDialog

    @After
    fun resetConfig() {
        AppEnv.VIP_PRICE = 30
        AppEnv.afterLogin = false
    }

    @Test
    fun firstLaunchAcceptsPrivacyAppliesServedConfigAndGoesHome() {
        val server = TestApp.startServer()
        try {
            // The served config sets afterlogin to 1, and the later check that tapping a tile asks
            // for login relies on it.
            server.setConfig("afterlogin", 1)
            // Seeds a color value so the test can see it replaced by the value that comes from the
            // served config.
            sp.setColor(app, "1111111111111")
            val splash = launch()
            privacyDialog().findViewById<TextView>(R.id.positiveButton).performClick()
            val home = follow(MainActivity::class.java)
            assertTrue(splash.isFinishing)
            assertEquals(true, sp.get(app, MainActivity.SP_PRIVACY, false))
            // 60 differs from the default 30 that resetConfig restores, so this shows the served
            // price was applied.
            assertEquals(60, AppEnv.VIP_PRICE)
            assertEquals(1, sp.get(app, "key_data", 0))
            assertEquals("0000000000000", sp.getColor(app))
            val store = app.createDataStore("happy-store")
            // The task counter is written asynchronously, so the store is polled until it reads 3.
            assertTrue(waitUntil { runBlocking { store.data.first()[PreferencesKeys.TASKKEY] } == 3 })
            // Grants the home screen's requested permissions up front, so the tile click reaches
            // the login check instead of a permission request.
            shadowOf(app).grantPermissions(*home.permissions)
            home.findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(0)!!
                .itemView.findViewById<View>(R.id.homebutton).performClick()
            assertEquals(app.getString(R.string.please_login), latestToast())
            follow(LoginActivity::class.java)

            // Second launch: consent is already stored, so no new dialog appears and the latest
            // dialog stays the earlier instance.
            val dialog = privacyDialog()
            val again = launch()
            assertSame(dialog, latestDialog())
            follow(MainActivity::class.java)
            assertTrue(again.isFinishing)
        } finally {
            server.stop()
        }
    }

    @Test
    fun privacyLinksOpenPolicyAndAgreement() {
        launch()
        val message = privacyDialog().findViewById<TextView>(R.id.message)
        // The message holds two PrivacyClickSpans: index 0 opens the policy web page, and index 1
        // opens the agreement screen with intent_agree_type 1.
        val spans = (message.text as Spanned).getSpans(0, message.text.length, PrivacyClickSpan::class.java)
        spans[0].onClick(message)
        assertEquals("隐私政策", texts(follow(WebViewActivity::class.java))[0])
        spans[1].onClick(message)
        val agreement = follow(PrivacyActivity::class.java)
        assertEquals(1, agreement.intent.getIntExtra("intent_agree_type", 0))
        assertTrue(texts(agreement).containsAll(listOf("用户协议", app.getString(R.string.content_agreement))))
    }

    @Test
    fun declineFinishesWithoutConsent() {
        val splash = launch()
        privacyDialog().findViewById<TextView>(R.id.negativeButton).performClick()
        assertTrue(splash.isFinishing)
        // Runs the looper for two seconds to show that nothing was started after declining.
        assertFalse(waitUntil(2) { nextStarted() != null })
        assertEquals(false, sp.get(app, MainActivity.SP_PRIVACY, false))
    }

    @Test
    fun unreachableServerKeepsDefaultsAndStaleDayResetsCounter() {
        // Starting and then stopping the server at once leaves the base URL pointing at a closed
        // port, so the config request fails.
        TestApp.startServer().stop()
        val store = app.createDataStore("happy-store")
        // Seeds a stale day with a zero counter; the launch should reset the counter to 3 and the
        // day to today.
        runBlocking { store.edit { it[PreferencesKeys.TIME] = "2000-01-01"; it[PreferencesKeys.TASKKEY] = 0 } }
        sp.put(app, MainActivity.SP_PRIVACY, true)
        launch()
        // Consent was stored beforehand, so the splash shows no dialog.
        assertNull(latestDialog())
        follow(MainActivity::class.java)
        // The failed config fetch leaves the price at its default of 30.
        assertEquals(30, AppEnv.VIP_PRICE)
        assertTrue(waitUntil { runBlocking { store.data.first() }.let { it[PreferencesKeys.TASKKEY] == 3 && it[PreferencesKeys.TIME] == TimeUtil.getCurrentDay() } })
    }
}
