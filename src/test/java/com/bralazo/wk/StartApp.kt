package com.bralazo.wk

import android.app.Activity
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.latestDialog
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start: the backend stand-in on loopback, then a first launch of the launcher
 * activity as a new user meets it, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity).forEach { println("   $it") }
    }

    @Test
    fun start() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val server = TestApp.startServer()
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show(splash)
            val dialog = latestDialog()!!
            println("== ${dialog.javaClass.simpleName}")
            texts(dialog.window!!.decorView).forEach { println("   $it") }
            println("-- 同意")
            dialog.findViewById<TextView>(R.id.positiveButton).performClick()
            val main = follow(MainActivity::class.java)
            show(main)
            println("-- 点击第一个功能")
            shadowOf(TestApp.app).grantPermissions(*main.permissions)
            val tiles = main.findViewById<RecyclerView>(R.id.rv_list)
            tiles.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.homebutton).performClick()
            val picker = follow(com.zhihu.matisse.ui.MatisseActivity::class.java)
            show(picker)
            picker.finish()
            println("-- 返回两次")
            main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            println("   toast: ${TestApp.latestToast()}")
            main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            println("   finishing: ${main.isFinishing}")
        } finally {
            server.stop()
        }
    }
}
