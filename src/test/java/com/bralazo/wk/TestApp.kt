package com.bralazo.wk

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import happyvideo.server.HappyVideoServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Shared by the tests and the start runner: the backend stand-in, waiting and reading screens. */
object TestApp {
    val app: AppApplication get() = RuntimeEnvironment.getApplication() as AppApplication

    /** Starts the backend stand-in on loopback and points the app's server settings at it. */
    fun startServer(): HappyVideoServer {
        val server = HappyVideoServer.start(0)
        System.setProperty("happyvideo.base_url", "http://127.0.0.1:${server.port}/happyvideo/")
        System.setProperty("wxpay.base_url", "http://127.0.0.1:${server.port}/")
        return server
    }

    /** Runs the main looper until [done] holds; network and ffmpeg work on real threads. */
    fun waitUntil(seconds: Int = 15, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
            if (done()) return true
            Thread.sleep(30)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Waits for the next activity the app starts and launches it. */
    fun <T : Activity> follow(cls: Class<T>, seconds: Int = 15): T {
        var intent: Intent? = null
        waitUntil(seconds) { intent = nextStarted(); intent != null }
        val started = intent ?: throw AssertionError("no activity started, expected ${cls.simpleName}")
        if (started.component?.className != cls.name) throw AssertionError("started ${started.component?.className}, expected ${cls.name}")
        return Robolectric.buildActivity(cls, started).setup().get()
    }

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** Visible texts of a view tree, in layout order. */
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
