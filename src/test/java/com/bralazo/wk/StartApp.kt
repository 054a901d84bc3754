/*
 * Walks a new user's first launch as one scripted run that prints each screen's visible texts
 * under section markers instead of asserting. It starts the server and opens both privacy links
 * before accepting the dialog. It then visits settings, login, and the first home tile through its
 * permission request into the Matisse picker, and presses back twice. Next it launches again to
 * report whether the privacy dialog returns. Finally it clears the happy_video preferences,
 * launches once more and declines. The qualifiers config fixes a 360 by 900 dp screen for the
 * whole run.
 */
package com.bralazo.wk

import android.app.Activity
import android.content.pm.PackageManager
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.latestDialog
import com.bralazo.wk.TestApp.nextStarted
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.ui.LoginActivity
import com.bralazo.wk.ui.SplashActivity
import com.bralazo.wk.ui.WebViewActivity
import com.bralazo.wk.util.PrivacyClickSpan
import com.bralazo.wk.video.PrivacyActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The app's start: the backend stand-in on loopback, then a first launch of the launcher
 * activity as a new user meets it, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class StartApp {
    /**
     * Prints the activity's class name, then each of its visible texts indented.
     */
    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity).forEach { println("   $it") }
    }

    private fun launch(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        return splash
    }

    private fun back(main: MainActivity) {
        // Calls onKeyDown directly instead of dispatching through the window, so only
        // MainActivity's own back handling runs.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun start() {
        val server = TestApp.startServer()
        try {
            println("-- 首次启动")
            launch()
            val dialog = latestDialog()!!
            println("== ${dialog.javaClass.simpleName}")
            // The dialog is not an activity, so its texts are read from its window's decor view.
            texts(dialog.window!!.decorView).forEach { println("   $it") }
            val message = dialog.findViewById<TextView>(R.id.message)
            val links = (message.text as Spanned).getSpans(0, message.text.length, PrivacyClickSpan::class.java)
            println("-- 点击《隐私政策》")
            links[0].onClick(message)
            // Each followed screen is finished right after printing, so the next step starts again
            // from the dialog or the home screen.
            follow(WebViewActivity::class.java).also { show(it) }.finish()
            println("-- 点击《用户协议》")
            links[1].onClick(message)
            follow(PrivacyActivity::class.java).also { show(it) }.finish()
            println("-- 同意")
            dialog.findViewById<TextView>(R.id.positiveButton).performClick()
            var main = follow(MainActivity::class.java)
            show(main)
            println("-- 点击左上角设置按钮")
            main.findViewById<View>(R.id.iv_setting).performClick()
            follow(SettingActivity::class.java).also { show(it) }.finish()
            println("-- 点击右上角账号按钮")
            main.findViewById<View>(R.id.btnUserState).performClick()
            follow(LoginActivity::class.java).also { show(it) }.finish()
            println("-- 点击第一个功能")
            val tiles = main.findViewById<RecyclerView>(R.id.rv_list)
            tiles.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.homebutton).performClick()
            // The tile click starts a permission request intent, and its extra lists the
            // permissions asked for.
            val ask = nextStarted()!!
            val asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            println("   请求权限: ${asked.joinToString()}")
            println("-- 允许")
            shadowOf(TestApp.app).grantPermissions(*asked)
            // The grant is also reported to the activity by hand, with request code 1 and every
            // permission granted, as the system callback would do.
            main.onRequestPermissionsResult(1, asked, IntArray(asked.size) { PackageManager.PERMISSION_GRANTED })
            follow(com.zhihu.matisse.ui.MatisseActivity::class.java).also { show(it) }.finish()
            println("-- 返回两次")
            back(main)
            // Prints the toast left by the first back press; the finishing flag printed after the
            // second press shows whether the home screen closed.
            println("   toast: ${texts(ShadowToast.getLatestToast().view!!).joinToString()}")
            back(main)
            println("   MainActivity finishing: ${main.isFinishing}")

            println("-- 第二次启动")
            // Counts the dialogs shown so far, so a larger count after the relaunch means the
            // privacy dialog appeared again.
            val dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size
            launch()
            println("   隐私对话框: ${if (org.robolectric.shadows.ShadowDialog.getShownDialogs().size > dialogs) "显示" else "未显示"}")
            main = follow(MainActivity::class.java)
            show(main)

            println("-- 新用户启动后点击不同意")
            // Clears the happy_video preferences before launching again, as a new user would meet
            // the app.
            TestApp.app.getSharedPreferences("happy_video", 0).edit().clear().commit()
            val splash = launch()
            latestDialog()!!.findViewById<TextView>(R.id.negativeButton).performClick()
            println("   SplashActivity finishing: ${splash.isFinishing}")
        } finally {
            server.stop()
        }
    }
}
