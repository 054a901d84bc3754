/*
 * Shared test helpers, plus Robolectric tests for the result and share screens. makeMedia writes
 * real media with ffmpeg. movies clears FileProvider's static cache and returns the export folder.
 * assertSharedThroughProvider checks a chooser intent and queries its content URI.
 * deviceMediaPlayers makes shadow players report lengths as a device would. Each test runs against
 * a local server started before it and stopped after it, opens a screen that charges one star, and
 * then exercises sharing, the cover preview, playback, going home and the play button's error
 * paths.
 */
package com.bralazo.wk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.FileProvider
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.nextStarted
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.TestApp.waitUntil
import com.bralazo.wk.ui.ResultActivity
import com.bralazo.wk.ui.starsOf
import com.bralazo.wk.ui.storeNewUser
import com.bralazo.wk.widget.HappyVideoPlayer
import happyvideo.server.HappyVideoServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A small real media file made by Debian's ffmpeg: test picture and tone, or only the tone for .mp3. */
fun makeMedia(file: File, seconds: Int = 1): File {
    file.parentFile!!.mkdirs()
    val args = mutableListOf("ffmpeg", "-y", "-loglevel", "error")
    // Names other than .mp3 get a test-pattern video input. -shortest ends the output with the
    // shorter stream, and an mp3 gets only the tone.
    if (!file.name.endsWith(".mp3")) args += listOf("-f", "lavfi", "-i", "testsrc=duration=$seconds:size=160x120:rate=10")
    args += listOf("-f", "lavfi", "-i", "sine=duration=$seconds", "-shortest", file.path)
    // A non-zero ffmpeg exit fails the test.
    assertEquals(0, ProcessBuilder(args).inheritIO().start().waitFor())
    return file
}

/** The app's Movies folder, where its exports go; each test has its own, so FileProvider's cache of folders is cleared. */
fun movies(): File {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    return app.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
}

/** The next started activity is the system chooser sharing [file] through the app's FileProvider. */
fun assertSharedThroughProvider(file: File) {
    val chooser = nextStarted()!!
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    assertEquals("content://com.bralazo.wk.TTFileProvider/movies/${file.name}", uri.toString())
    // The query goes through the provider, and its size column must equal the file's length on
    // disk.
    app.contentResolver.query(uri, null, null, null, null)!!.use {
        assertTrue(it.moveToFirst())
        assertEquals(file.length(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
    }
}

/** Media players as a device gives them: length 0 until a source is set, then the source's [lengths]. */
fun deviceMediaPlayers(vararg lengths: Pair<File, Int>) {
    // Every new player starts on an idle source of length 0. A length appears only after the app
    // sets a path registered below.
    val idle = DataSource.toDataSource("idle")
    ShadowMediaPlayer.addMediaInfo(idle, ShadowMediaPlayer.MediaInfo(0, 0))
    ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.setDataSource(idle) }
    lengths.forEach { (file, ms) -> ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(ms, 0)) }
}

@RunWith(RobolectricTestRunner::class)
class ResultShareTest {
    private lateinit var server: HappyVideoServer

    /**
     * A fresh server is started for each test.
     */
    @Before
    fun start() { server = TestApp.startServer() }

    @After
    fun stop() = server.stop()

    /**
     * A null charge leaves the intent_share_type extra out, which is not the same as passing
     * false.
     */
    private fun <T : Activity> open(cls: Class<T>, file: File, charge: Boolean?): T = Robolectric.buildActivity(cls,
        Intent(app, cls).putExtra("intent_share", file.path).apply { charge?.let { putExtra("intent_share_type", it) } }).setup().get()

    /** Opening [cls] without intent_share_type, as the editor's own jump does, then with it costs exactly one star. */
    private fun <T : Activity> openCharged(cls: Class<T>, file: File): T {
        // The wait below expects 4 stars after one charge, so the new user starts with 5.
        val user = storeNewUser()
        open(cls, file, null)
        val screen = open(cls, file, true)
        // The first open must not charge and the second must charge once. The count reaches 4 and
        // then must not fall below it during a short second wait.
        assertTrue(waitUntil { starsOf(user) == 4 })
        assertFalse(waitUntil(1) { starsOf(user) < 4 })
        return screen
    }

    @Test
    fun resultShowsSharesAndOpensThePreview() {
        val file = makeMedia(File(movies(), "result.mp4"))
        val result = openCharged(ResultActivity::class.java, file)
        assertTrue(texts(result).containsAll(listOf("路径:${file.path}", "result.mp4")))
        // The thumbnail appears only later, so the test polls for it.
        assertTrue(waitUntil { result.findViewById<ImageView>(R.id.iv_result_video).drawable != null })
        while (nextStarted() != null) Unit
        result.findViewById<View>(R.id.btn_result_share).performClick()
        assertSharedThroughProvider(file)
        result.findViewById<View>(R.id.iv_result_cover).performClick()
        // The cover starts the preview for a result, flagged as a charged share.
        val preview = shadowOf(result).nextStartedActivityForResult
        assertEquals(ShareActivity::class.java.name, preview.intent.component!!.className)
        assertEquals(file.path, preview.intent.getStringExtra("intent_share"))
        assertTrue(preview.intent.getBooleanExtra("intent_share_type", false))
    }

    @Test
    fun sharePlaysSharesAndGoesHome() {
        val file = makeMedia(File(movies(), "share.mp4"), 2)
        deviceMediaPlayers(file to 2000)
        val share = openCharged(ShareActivity::class.java, file)
        val player = share.findViewById<HappyVideoPlayer>(R.id.happyvideopalyer)
        // Robolectric never creates the surface, so its callbacks are fired by hand to start
        // playback.
        val holder = shadowOf(player.findViewById<SurfaceView>(R.id.surfaceView)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        assertTrue(waitUntil { player.mediaPlayer!!.isPlaying })
        while (nextStarted() != null) Unit
        share.findViewById<View>(R.id.btnShare).performClick()
        assertSharedThroughProvider(file)
        share.findViewById<View>(R.id.btn_back).performClick()
        // Back starts the home screen and finishes the share screen.
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(share.isFinishing)

        // the play button: after a playback error the seek bar still moves; a removed file is told and not played
        val play = player.findViewById<View>(R.id.ivPlay)
        play.performClick()
        play.performClick()
        // Injects a playback error with what=1 and extra=0.
        shadowOf(player.mediaPlayer).invokeErrorListener(1, 0)
        // Setting the seek bar after the error must not throw.
        player.findViewById<SeekBar>(R.id.seekbars).progress = 500
        play.performClick()
        file.delete()
        // With the file deleted, the tap shows error_no_file and the player stays stopped.
        play.performClick()
        assertEquals(app.getString(R.string.error_no_file), latestToast())
        assertFalse(player.isPlaying())
    }
}
