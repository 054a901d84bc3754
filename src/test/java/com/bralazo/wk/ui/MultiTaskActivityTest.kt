/*
 * Tests the task list screen, which lists the ffmpeg sessions that had not completed when it
 * opened, next to a usage count read from a DataStore. Sessions run through FFmpegKit on real
 * threads, and their progress reaches the screen as intent_multi_task broadcasts, so the checks
 * poll with waitUntil. Clicking a row only toasts until that session has completed with a known
 * output; after that, the click opens the output with ACTION_VIEW through the file provider. A
 * process-wide uncaught-exception handler collects crashes from those threads and is cleared
 * before the final check.
 */
package com.bralazo.wk.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.SessionState
import com.bralazo.wk.MainActivity
import com.bralazo.wk.R
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.nextStarted
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.TestApp.waitUntil
import com.bralazo.wk.movies
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MultiTaskActivityTest {
    private fun row(tasks: MultiTaskActivity, session: Any): View {
        // Lets pending adapter updates run before the lookup, so the holder reflects the latest
        // progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Finds the adapter position by the identity of the session object.
        val index = tasks.executions.indexOfFirst { it.fFmpegExecution === session }
        return tasks.findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** Rows are the sessions not completed; with none, the empty view shows. */
    private fun open(): MultiTaskActivity {
        val tasks = Robolectric.buildActivity(MultiTaskActivity::class.java).setup().get()
        // The screen's rows must match FFmpegKit's own unfinished sessions, in the same order.
        val unfinished = FFmpegKitConfig.getSessions().filter { it.state != SessionState.COMPLETED }
        assertEquals(unfinished, tasks.executions.map { it.fFmpegExecution })
        assertEquals(unfinished.isEmpty(), "暂无任务" in texts(tasks))
        return tasks
    }

    @Test
    fun backgroundExportProgressCountAndButtons() {
        val crashes = ArrayList<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // The first open runs against whatever sessions already exist, checking the list and the
        // empty view against them.
        open()

        val out = File(movies(), "task.mp4")
        // A background export as VideoPlayActivity runs it: no listener, progress goes out as a broadcast.
        val session = FFmpegKit.executeAsync(
            arrayOf("-y", "-re", "-f", "lavfi", "-i", "testsrc=duration=4:size=160x120:rate=10", out.path), {}, null
        ) {
            app.sendBroadcast(Intent("intent_multi_task").putExtra("intent_multi_task_id", it.sessionId)
                .putExtra("intent_multi_task_progress", (it.time * 100 / 4000).toFloat()).putExtra("intent_multi_output", out.path))
        }
        // one that ends without telling its output
        val silent = FFmpegKit.executeAsync(
            arrayOf("-y", "-re", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10", File(movies(), "silent.mp4").path), {}, null, null)
        val controller = Robolectric.buildActivity(MultiTaskActivity::class.java).setup()
        val tasks = controller.get()
        // Filters to the two new sessions, since earlier tests may have left others in FFmpegKit's
        // list.
        assertEquals(listOf(session, silent), tasks.executions.map { it.fFmpegExecution }.filter { it === session || it === silent })
        row(tasks, session).performClick()
        assertEquals("请先等待任务执行完毕", latestToast())
        val task = tasks.executions.first { it.fFmpegExecution === session }
        // Waits until a broadcast has raised the progress and the row shows the output path it
        // carried.
        assertTrue(waitUntil { task.progress > 0 && row(tasks, session).findViewById<TextView>(R.id.tv_task_info).text == out.path })

        // Writing the counter straight into the store shows that the count label follows it; 3
        // shows up as 3次.
        runBlocking { tasks.dataStore.edit { it[MainActivity.PreferencesKeys.TASKKEY] = 3 } }
        assertTrue(waitUntil { tasks.Num.text == "3次" })

        assertTrue(waitUntil(20) { session.state == SessionState.COMPLETED && silent.state == SessionState.COMPLETED })
        // Drains the intents started so far, so the next checks see only what the row clicks
        // start.
        while (nextStarted() != null) Unit
        // The silent session completed without ever broadcasting an output, so clicking it still
        // only toasts and starts nothing.
        row(tasks, silent).performClick()
        assertEquals("请先等待任务执行完毕", latestToast())
        assertNull(nextStarted())
        row(tasks, session).performClick()
        val view = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The output file under movies() maps to the provider's movies path.
        assertEquals(Uri.parse("content://com.bralazo.wk.TTFileProvider/movies/task.mp4"), view.data)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(out.length() > 0)

        tasks.findViewById<View>(R.id.btnGoon).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(tasks.isFinishing)

        // A freshly opened screen no longer lists the completed session.
        assertTrue(open().executions.none { it.fFmpegExecution === session })

        // a closed screen stops following the count
        controller.destroy()
        runBlocking { tasks.dataStore.edit { it[MainActivity.PreferencesKeys.TASKKEY] = 2 } }
        // Spins the looper for one second with no condition, giving a lingering collector the
        // chance to change the label.
        waitUntil(1) { false }
        assertEquals("3次", tasks.Num.text)
        // The handler is cleared before the crash assertion, so a failure there still leaves no
        // handler behind.
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(listOf<Throwable>(), crashes)
    }
}
