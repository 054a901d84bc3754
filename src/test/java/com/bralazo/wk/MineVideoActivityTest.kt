/*
 * Robolectric tests for the my-works screen. The first test lists media from the Movies folder,
 * filters it, runs every action of a row's operation sheet, and deletes files both from the sheet
 * and from the preview. The second test checks that an open sheet still shows its file after the
 * activity is recreated. The helpers idle the main looper so list loads and fragment transactions
 * finish, read the attached rows by file name, pick a filter entry and drive the sheet by name.
 */
package com.bralazo.wk

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.latestDialog
import com.bralazo.wk.TestApp.nextStarted
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.TestApp.waitUntil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineVideoActivityTest {
    /**
     * Advances the main looper by 100 ms so posted work runs before views are read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun rows(mine: MineVideoActivity): List<View> {
        val list = mine.findViewById<RecyclerView>(R.id.recyclerview)
        settle()
        // Only attached children are read, so a row scrolled off screen wouldn't be listed.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * mapNotNull skips children that have no file-name view.
     */
    private fun names(mine: MineVideoActivity) =
        rows(mine).mapNotNull { it.findViewById<TextView>(R.id.tv_item_file_name)?.text?.toString() }

    /** Picks a filter menu entry: 0 close, 1 video only, 2 audio only, 3 all. */
    private fun filter(mine: MineVideoActivity, position: Int): List<String> {
        mine.findViewById<View>(R.id.iv_top_bar_right).performClick()
        settle()
        // The menu view's children are its entries in order, so the position is the index listed
        // above.
        val menu = mine.supportFragmentManager.findFragmentByTag("ContextMenuDialogFragment") as DialogFragment
        (menu.requireView() as ViewGroup).getChildAt(position).performClick()
        return names(mine)
    }

    /** Opens the row's operation sheet and taps [action]. */
    private fun sheet(mine: MineVideoActivity, name: String, action: Int) {
        // first fails the test when no row has that name.
        rows(mine).first { it.findViewById<TextView>(R.id.tv_item_file_name).text == name }
            .findViewById<View>(R.id.btn_history_setting).performClick()
        settle()
        val sheet = mine.supportFragmentManager.findFragmentByTag("add_photo_dialog_fragment") as DialogFragment
        // The title check confirms the sheet belongs to the chosen row.
        assertEquals(name, sheet.requireView().findViewById<TextView>(R.id.title).text)
        sheet.requireView().findViewById<View>(action).performClick()
        settle()
    }

    /**
     * Taps OK on whichever dialog was shown last.
     */
    private fun confirm() = latestDialog()!!.findViewById<View>(R.id.tv_my_dialog_ok).performClick()

    @Test
    fun myWorksListFilterSheetAndDelete() {
        // No lengths are registered, so every player reports length 0.
        deviceMediaPlayers()
        val dir = movies()
        // The mp3 is newer, and the expected order b.mp3 then a.v1.mp4 is newest first. notes.txt
        // shows that non-media files are left out.
        val video = makeMedia(File(dir, "a.v1.mp4")).apply { setLastModified(1_000_000_000_000) }
        val song = makeMedia(File(dir, "b.mp3")).apply { setLastModified(1_500_000_000_000) }
        File(dir, "notes.txt").writeText("not media")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(app).grantPermissions(*main.permissions)
        // Tile position 3 opens the works screen.
        main.findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(3)!!
            .itemView.findViewById<View>(R.id.homebutton).performClick()
        val mine = follow(MineVideoActivity::class.java)
        assertEquals(listOf("b.mp3", "a.v1.mp4"), names(mine))

        assertEquals(listOf("a.v1.mp4"), filter(mine, 1))
        // Entry 0 closes the menu and keeps the earlier filter, so only the video stays.
        assertEquals(listOf("a.v1.mp4"), filter(mine, 0))
        assertEquals(listOf("b.mp3"), filter(mine, 2))
        assertEquals(listOf("b.mp3", "a.v1.mp4"), filter(mine, 3))

        sheet(mine, "a.v1.mp4", R.id.tv_operation_play_inner)
        // The inner player is started for a result, so it is read from the for-result queue.
        val inner = shadowOf(mine).nextStartedActivityForResult
        assertEquals(ShareActivity::class.java.name, inner.intent.component!!.className)
        assertEquals(video.path, inner.intent.getStringExtra("intent_share"))
        // Drains started intents so the next nextStarted returns the intent from the following
        // action.
        while (nextStarted() != null) Unit
        sheet(mine, "a.v1.mp4", R.id.tv_operation_play_out)
        val out = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, out.action)
        // The file is exposed through the app's FileProvider under the movies path, with read
        // permission granted.
        assertEquals(Uri.parse("content://com.bralazo.wk.TTFileProvider/movies/a.v1.mp4"), out.data)
        assertTrue(out.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        sheet(mine, "a.v1.mp4", R.id.tv_operation_share)
        assertSharedThroughProvider(video)
        sheet(mine, "a.v1.mp4", R.id.tv_operation_path)
        val pathDialog = latestDialog()!!
        assertTrue(video.path in texts(pathDialog.window!!.decorView))
        // The path dialog has no cancel button, and OK closes it.
        assertFalse(pathDialog.findViewById<View>(R.id.tv_my_dialog_cancel).isShown)
        confirm()
        assertFalse(pathDialog.isShowing)
        sheet(mine, "a.v1.mp4", R.id.tv_operation_delete)
        assertTrue("确定要删除吗？" in texts(latestDialog()!!.window!!.decorView))
        confirm()
        assertFalse(video.exists())
        // After the delete is confirmed, the list reloads without the file.
        assertEquals(listOf("b.mp3"), names(mine))

        // A row opens the preview; deleting there empties the list on return.
        rows(mine)[0].performClick()
        val open = shadowOf(mine).nextStartedActivityForResult
        // The preview is opened with REQUEST_FOR_DELETE so the list can react to its result.
        assertEquals(MineVideoActivity.REQUEST_FOR_DELETE, open.requestCode)
        // Robolectric doesn't launch the preview, so it is built from the intent the list started.
        val share = Robolectric.buildActivity(ShareActivity::class.java, open.intent).setup().get()
        share.findViewById<View>(R.id.btnDelete).performClick()
        confirm()
        assertFalse(song.exists())
        assertTrue(share.isFinishing)
        // The preview's result is handed back by hand. The list then reloads and shows the empty
        // text.
        shadowOf(mine).receiveResult(open.intent, shadowOf(share).resultCode, shadowOf(share).resultIntent)
        assertTrue(waitUntil { mine.getString(R.string.str_empty_video) in texts(mine) })
    }

    @Test
    fun sheetSurvivesTheScreenBeingRecreated() {
        val video = makeMedia(File(movies(), "kept.mp4"))
        // Built directly rather than from the home screen. This test's own Movies folder holds
        // only kept.mp4, so row 0 is that file.
        val controller = Robolectric.buildActivity(MineVideoActivity::class.java).setup()
        rows(controller.get())[0].findViewById<View>(R.id.btn_history_setting).performClick()
        settle()
        // recreate destroys and rebuilds the activity. The fragment manager restores the sheet,
        // and the checks below confirm it still knows its file.
        controller.recreate()
        settle()
        val mine = controller.get()
        val sheet = mine.supportFragmentManager.findFragmentByTag("add_photo_dialog_fragment") as DialogFragment
        assertEquals("kept.mp4", sheet.requireView().findViewById<TextView>(R.id.title).text)
        sheet.requireView().findViewById<View>(R.id.tv_operation_path).performClick()
        assertTrue(video.path in texts(latestDialog()!!.window!!.decorView))
    }
}
