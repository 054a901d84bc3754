/*
 * Robolectric tests for the home screen. The first test makes a real clip with ffmpeg, taps a menu
 * tile, picks the clip in Matisse, checks the extras of the editor intent, and then checks that a
 * second back press exits. The second test covers a denied permission and a picked file that
 * doesn't exist. The private helpers build a resumed activity, tap a tile by menu id and send a
 * back key down. Started intents, toasts and the app come from TestApp.
 */
package com.bralazo.wk

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.nextStarted
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.video.VideoPlayActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.ui.MatisseActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup runs create, start, resume and visible, so the tile list is laid out before tap looks
     * up view holders.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun tap(main: MainActivity, menuId: Int) {
        // An unknown id gives -1, which has no view holder, so the !! fails the test.
        val pos = main.menus.indexOfFirst { it.id == menuId }
        main.findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(pos)!!
            .itemView.findViewById<View>(R.id.homebutton).performClick()
    }

    private fun back(main: MainActivity) =
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun tilePicksVideoProbesItAndOpensEditorThenBackTwiceExits() {
        // mkdirs creates DCIM, and ffmpeg then writes a one-second 160x120 test pattern there.
        val video = File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4").apply { parentFile!!.mkdirs() }
        ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10", video.path)
            .inheritIO().start().waitFor()
        // MENU_BAN is 3 only while the activity is built and is reset to 0 straight after. The
        // counts below expect 9 tiles in two columns.
        AppEnv.MENU_BAN = 3
        val main = home()
        AppEnv.MENU_BAN = 0
        val list = main.findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        // With every permission granted, the tap goes straight to the picker instead of the
        // permission request the second test sees.
        shadowOf(app).grantPermissions(*main.permissions)
        tap(main, 4)
        val picker = follow(MatisseActivity::class.java)
        // Clicks the first row of the picker's ListView.
        picker.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0).let { (it as ListView).performItemClick(it, 0, 0) }
        // Robolectric doesn't pass results between activities, so the picker's result code and
        // intent are handed to the home screen by hand.
        shadowOf(main).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val play = nextStarted()!!
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        // intent_type carries the tapped menu id.
        assertEquals(4, play.getIntExtra("intent_type", 0))
        // the clip tile's own count, not that of the tile bound last
        assertEquals(0, play.getIntExtra("intent_keycount", -1))
        assertEquals(video.path, play.getStringExtra("param_path"))

        // The first back only shows the exit hint toast. The second back finishes the activity.
        back(main)
        assertEquals(listOf("再按一次退出程序"), texts(ShadowToast.getLatestToast().view!!))
        back(main)
        assertTrue(main.isFinishing)
    }

    @Test
    fun deniedPermissionAndUnreadableVideo() {
        val main = home()
        tap(main, 1)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted()!!.action)
        // Request code 1, with all three permissions denied. The toast names only the first
        // permission.
        main.onRequestPermissionsResult(1, main.permissions, IntArray(3) { PackageManager.PERMISSION_DENIED })
        assertEquals(main.permissions[0] + "权限被拒绝了", latestToast())
        assertNull(nextStarted())

        shadowOf(app).grantPermissions(*main.permissions)
        tap(main, 1)
        val pick = nextStarted()!!
        // The picked path doesn't exist, so probing fails with a toast and no editor starts.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf("/missing.mp4")))
        assertEquals(app.getString(R.string.tip_extract_video_fail), latestToast())
        assertNull(nextStarted())
    }
}
