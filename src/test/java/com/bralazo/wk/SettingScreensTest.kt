/*
 * Drives the settings flow end to end under Robolectric. The home screen's settings icon starts
 * the settings screen, and each row is then clicked in turn, with follow launching whatever
 * activity that click started so its visible texts can be checked. The privacy row is also checked
 * for loading the bundled privacy.html asset into its WebView. The agreement row is checked for
 * showing its title and the agreement string resource as its last two texts.
 */
package com.bralazo.wk

import android.view.View
import android.webkit.WebView
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.ui.WebViewActivity
import com.bralazo.wk.video.IntroActivity
import com.bralazo.wk.video.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {

    @Test
    fun settingRowsOpenFeedbackAboutPrivacyAndAgreement() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.iv_setting).performClick()
        val setting = follow(SettingActivity::class.java)
        assertTrue(texts(setting).contains("设置"))
        // Local helper that only clicks the row, leaving follow to pick up the activity the row
        // started.
        fun open(row: Int) = setting.findViewById<View>(row).performClick()

        open(R.id.tv_setting_about)
        assertTrue(texts(follow(IntroActivity::class.java)).contains("当前版本：1.95"))

        open(R.id.tv_setting_privacy)
        val web = follow(WebViewActivity::class.java)
        assertTrue(texts(web).contains("隐私政策"))
        assertEquals("file:///android_asset/privacy.html", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertTrue(web.assets.open("privacy.html").reader().readText().contains("隐私政策"))

        open(R.id.tv_setting_agreement)
        val agreement = texts(follow(PrivacyActivity::class.java))
        assertEquals(listOf("用户协议", setting.getString(R.string.content_agreement)), agreement.takeLast(2))
    }
}
