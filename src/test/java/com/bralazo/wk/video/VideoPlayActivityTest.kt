/*
 * Runs the editor screen, VideoPlayActivity, once for each intent_type. The host's ffmpeg makes
 * the input media in the cache directory, and ffprobe reads the exported files back. open primes
 * the shadow player and metadata retriever with the input and its duration, then fires the surface
 * callbacks. row, pick and range set options through the screen's rows, dialogs and seek bars, and
 * export fills in and confirms the save dialog. opened waits for the next started screen and
 * returns the output path it carries, which must be in the app's Movies directory. Tests that
 * check stars start a HappyVideoServer and stop it in a finally block. commandLines instead
 * compares the built ffmpeg strings and runs one through FFmpegKit.
 */
package com.bralazo.wk.video

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.bralazo.wk.AppEnv
import com.bralazo.wk.R
import com.bralazo.wk.ShareActivity
import com.bralazo.wk.TestApp
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.latestDialog
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.nextStarted
import com.bralazo.wk.TestApp.waitUntil
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.dao.WaterMarkerParam
import com.bralazo.wk.dao.WaterMarkerPercent
import com.bralazo.wk.jetpack.data.User
import com.bralazo.wk.ui.LoginActivity
import com.bralazo.wk.ui.MultiTaskActivity
import com.bralazo.wk.ui.ResultActivity
import com.bralazo.wk.util.FileSizeUtil
import com.bralazo.wk.video.model.VideoAAC
import com.bralazo.wk.video.model.VideoClip
import com.bralazo.wk.video.model.VideoCompress
import com.bralazo.wk.video.model.VideoMusic
import com.bralazo.wk.video.model.VideoPic
import com.bralazo.wk.video.model.VideoTransForm
import com.bralazo.wk.widget.HappyVideoPlayer
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zhihu.matisse.Matisse
import happyvideo.server.HappyVideoServer
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** Each edit type through the editor screen, with ffmpeg making the inputs and ffprobe reading the outputs. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayActivityTest {
    /**
     * A getter, so the directory is looked up on each use rather than once when the test object is
     * built.
     */
    private val movies get() = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!

    /**
     * Reads stdout fully, then stderr. A non-zero exit fails the test, with stderr as the message.
     */
    private fun run(vararg cmd: String): ByteArray {
        val p = ProcessBuilder(*cmd).start()
        val out = p.inputStream.readBytes()
        val err = p.errorStream.readBytes().toString(Charsets.UTF_8)
        assertEquals(err, 0, p.waitFor())
        return out
    }

    private fun make(name: String, vararg args: String): String {
        val file = File(app.cacheDir, name)
        // -y overwrites, so a name made again (as in commandLines) replaces the old file, and "-v
        // error" keeps stderr to real errors.
        run("ffmpeg", "-y", "-v", "error", *args, file.path)
        return file.path
    }

    /** Seconds of test picture (160x120) with a 440 Hz mono tone at 44.1 kHz, in a file whose name has a space. */
    private fun video(sec: Int) = make("my in.mp4", "-f", "lavfi", "-i", "testsrc=duration=$sec:size=160x120:rate=25",
        "-f", "lavfi", "-i", "sine=frequency=440:duration=$sec", "-shortest", "-pix_fmt", "yuv420p")

    /** Stereo mp3 at 22.05 kHz, told apart from the video's tone by its layout. */
    private fun mp3(sec: Int) = make("music.mp3", "-f", "lavfi", "-i", "sine=frequency=880:duration=$sec", "-ac", "2", "-ar", "22050")

    /** ffprobe's streams of a file as key/value maps. */
    private fun streams(path: String) = String(run("ffprobe", "-v", "error", "-show_entries",
        "stream=codec_type,codec_name,width,height,duration,sample_rate,channels,avg_frame_rate", "-of", "compact", path))
        .trim().lines().map { line -> line.split("|").drop(1).associate { it.substringBefore("=") to it.substringAfter("=") } }

    /**
     * Compact output lines begin with the section name, which streams drops. single fails unless
     * exactly one stream of that type exists.
     */
    private fun stream(path: String, type: String) = streams(path).single { it["codec_type"] == type }

    /**
     * Fails when ffprobe gives no duration key or prints a value that is not a number.
     */
    private fun seconds(s: Map<String, String>) = s.getValue("duration").toDouble()

    /** The editor for [type] on [input], its player told the duration and given its surface as on a device. */
    private fun open(type: Int, input: String, ms: Int): VideoPlayActivity {
        // The retriever and the player are both told the same length, for example 3000 ms for a 3
        // s input.
        ShadowMediaMetadataRetriever.addMetadata(input, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(ms, 0) }
        // Each new player is given the input as its data source, so preparing finds the media info
        // set above.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.doSetDataSource(DataSource.toDataSource(input)) }
        val intent = Intent(app, VideoPlayActivity::class.java).putExtra("intent_type", type).putExtra(VideoPlayActivity.PARAM_PATH, input)
        val activity = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
        val holder = shadowOf(activity.findViewById<SurfaceView>(R.id.surfaceView)).fakeSurfaceHolder
        // Calls surfaceCreated on a copy of the registered callbacks, as a device would once the
        // surface exists, so the screen can attach its player.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // Runs what the surface callbacks posted before the test starts tapping.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Taps the clickable view holding [text] in the latest dialog. */
    private fun pick(text: String) {
        // Idles first so that a dialog posted by the previous tap is already showing.
        shadowOf(Looper.getMainLooper()).idle()
        // Depth-first search for a TextView whose text equals the given string exactly.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v: View = find(latestDialog()!!.window!!.decorView) ?: throw AssertionError("no $text")
        // The matching text is often a child of the clickable item, so the search climbs parents
        // until one has a click listener.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each option row contains a right-hand text view, and that view carries the click that opens
     * the option's dialog.
     */
    private fun row(activity: Activity, id: Int) = activity.findViewById<View>(id).findViewById<View>(R.id.tv_regular_right).performClick()

    /**
     * The tests' expectations treat progress as thousandths of the input. For example, 250 to 750
     * on 4000 ms is 2 s, and 250 to 1000 is 3 s.
     */
    private fun range(activity: Activity, start: Int, end: Int) {
        activity.findViewById<SeekBar>(R.id.sb_clip_start).progress = start
        activity.findViewById<SeekBar>(R.id.sb_clip_end).progress = end
    }

    /** Export button, then the save dialog: name, background option (offered only to paid users), OK. */
    private fun export(activity: VideoPlayActivity, name: String, async: Boolean = false) {
        activity.findViewById<View>(R.id.btnTransform).performClick()
        val async0 = latestDialog()!!.findViewById<CheckBox>(R.id.cb_save_async)
        // The background checkbox must be visible exactly when async is asked for, so only
        // paid-user tests pass true.
        assertEquals(async, async0.visibility == View.VISIBLE)
        async0.isChecked = async
        // The name is typed without an extension; the output takes the chosen format's extension,
        // so "conv" becomes conv.mkv.
        latestDialog()!!.findViewById<EditText>(R.id.et_save_name).setText(name)
        latestDialog()!!.findViewById<View>(R.id.tv_save_ok).performClick()
    }

    /** Waits for the screen the export opens and returns the output it hands over, checked to be [name]. */
    private fun opened(cls: Class<*>, name: String): String {
        var intent: Intent? = null
        // Waits for the export to open a screen, keeping the intent it found so it can be checked
        // after the wait.
        assertTrue("no screen opened", waitUntil(90) { intent = nextStarted(); intent != null })
        assertEquals(cls.name, intent!!.component!!.className)
        // The output path travels in intent_share and must be the given name inside the Movies
        // directory.
        assertEquals(File(movies, name).path, intent!!.getStringExtra("intent_share"))
        return intent!!.getStringExtra("intent_share")!!
    }

    private fun user(json: String) = SharedPreferenceUtil.getInstance().saveUser(app, Gson().fromJson(json, User::class.java))

    /**
     * Queries the backend directly over HTTP on the server's port and parses the JSON reply.
     */
    private fun call(server: HappyVideoServer, path: String) =
        JsonParser.parseString(URL("http://127.0.0.1:${server.port}/happyvideo/$path").readText()).asJsonObject

    /** Registers an account on the backend and logs it in on the device (unpaid). */
    private fun unpaidUser(server: HappyVideoServer): String {
        // nanoTime gives each registration a new username, so several registrations in one run
        // don't clash.
        val answer = call(server, "register?username=u${System.nanoTime()}&password=123456")
        // The user is saved exactly as register returned it, so the device and the server share
        // its id.
        user(answer.get("user").toString())
        return answer.getAsJsonObject("user").get("id").asString
    }

    @Test
    fun formatConversionToMkvWithCustomSizeBitrateAndFrameRate() {
        val activity = open(1, video(3), 3000)
        row(activity, R.id.rl_format)
        pick("mkv")
        row(activity, R.id.rl_resolving)
        (latestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        latestDialog()!!.findViewById<EditText>(R.id.et_custom_width).setText("480")
        latestDialog()!!.findViewById<EditText>(R.id.et_custom_height).setText("360")
        latestDialog()!!.findViewById<View>(R.id.tv_custom_ok).performClick()
        row(activity, R.id.rl_bitrate)
        (latestDialog() as AlertDialog).listView.performItemClick(null, 4, 4)
        latestDialog()!!.findViewById<EditText>(R.id.et_custom_width).setText("800")
        latestDialog()!!.findViewById<View>(R.id.tv_custom_ok).performClick()
        row(activity, R.id.rl_framerate)
        (latestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        export(activity, "conv")
        val out = opened(ResultActivity::class.java, "conv.mkv")
        val v = stream(out, "video")
        assertEquals(listOf("480", "360", "20/1"), listOf(v["width"], v["height"], v["avg_frame_rate"]))
        val videoBytes = String(run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "packet=size", "-of", "csv=p=0", out))
            .trim().lines().sumOf { it.trim().toLong() }
        // Converts the summed packet bytes to kb/s over 3 s. For example, 300000 bytes give
        // 300000*8/3/1000 = 800, inside the window around the 800 asked for.
        assertTrue("video kb/s", videoBytes * 8 / 3 / 1000 in 400..1000)
        // a guest's export counts toward the reward limit
        assertEquals(1, SharedPreferenceUtil.getInstance().getCount(app))
    }

    @Test
    fun compressToAChosenTargetSize() {
        val input = video(3)
        val activity = open(2, input, 3000)
        activity.findViewById<View>(R.id.tv_size_target).performClick()
        // The target is 40% of the input's bytes, and pick taps the list entry showing exactly
        // that size as FileSizeUtil formats it.
        val target = File(input).length() * 40 / 100
        pick(FileSizeUtil.formatFileSize(target))
        export(activity, "small")
        val size = File(opened(ShareActivity::class.java, "small.mp4")).length()
        // The output must be smaller than the input and within a quarter of the target. For
        // example, a target of 100000 accepts 75001 to 124999.
        assertTrue("size $size, target $target", size < File(input).length() && Math.abs(size - target) < target / 4)
    }

    @Test
    fun audioExtractionOfARange() {
        val activity = open(3, video(4), 4000)
        range(activity, 250, 1000)
        export(activity, "sound")
        val out = opened(ResultActivity::class.java, "sound.mp3")
        val a = streams(out).single()
        assertEquals("mp3", a["codec_name"])
        assertEquals(3.0, seconds(a), 0.1)
    }

    @Test
    fun clipOfARangeConsumesAStarOfAnUnpaidUser() {
        val server = TestApp.startServer()
        try {
            val id = unpaidUser(server)
            val activity = open(4, video(4), 4000)
            range(activity, 250, 750)
            export(activity, "clip")
            val out = opened(ShareActivity::class.java, "clip.mp4")
            assertEquals(2.0, seconds(stream(out, "video")), 0.1)
            // A new account starts with 5 stars, and the clip costs one, leaving 4.
            assertEquals(4, call(server, "getstar?id=$id").get("data").asInt)
        } finally {
            server.stop()
        }
    }

    @Test
    fun rotateBy90SwapsWidthAndHeight() {
        val activity = open(5, video(2), 2000)
        // Rotating right by 90° should turn the 160x120 input into 120x160.
        activity.findViewById<View>(R.id.tv_rotate_right).performClick()
        export(activity, "turned")
        val v = stream(opened(ShareActivity::class.java, "turned.mp4"), "video")
        assertEquals(listOf("120", "160"), listOf(v["width"], v["height"]))
    }

    @Test
    fun removeAudio() {
        val activity = open(6, video(2), 2000)
        export(activity, "mute")
        val out = opened(ShareActivity::class.java, "mute.mp4")
        // Only a video stream remains; the tone is gone.
        assertEquals(listOf("video"), streams(out).map { it["codec_type"] })
    }

    @Test
    fun pictureWatermarkCoversTheDraggedRectangle() {
        // A uniform mid-gray square, so covered pixels stand out from the test pattern.
        val pic = make("mark.png", "-f", "lavfi", "-i", "color=c=0x808080:s=32x32", "-frames:v", "1")
        val input = video(2)
        val activity = open(7, input, 2000)
        activity.findViewById<View>(R.id.btn_add_pic).performClick()
        val picker = nextStarted()!!
        assertEquals("com.zhihu.matisse.ui.MatisseActivity", picker.component!!.className)
        // Feeds back the picker's result with the picture's path in Matisse's path extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(pic)))
        // Idles several times so the chosen picture loads and the watermark view is laid out
        // before it is dragged.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
        val mark = activity.findViewById<View>(R.id.img_watermark)
        val t = SystemClock.uptimeMillis()
        // A drag from (10,10) to (50,30) in the watermark view moves it within the preview.
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50f, 30f, 0))
        mark.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50f, 30f, 0))
        val player = activity.findViewById<HappyVideoPlayer>(R.id.happyvideopalyer)
        player.mediaPlayerWidth = 160 // the size a device's player reports
        player.mediaPlayerHeight = 120
        // WaterMarkerParam prints left, top, right and bottom in video pixels. For example,
        // fractions 0.25, 0.5, 0.75 and 1 on 160x120 give 40 60 120 120.
        val (l, tp, r, b) = WaterMarkerParam(player.getResultInfo(), 160, 120).toString().split(" ").map { it.toInt() }
        // The rectangle must lie inside the frame, off its edges, and be wider and taller than 4
        // px.
        assertTrue("$l $tp $r $b", l > 0 && tp > 0 && r - l > 4 && b - tp > 4 && r < 160 && b < 120)
        export(activity, "marked")
        val out = opened(ShareActivity::class.java, "marked.mp4")
        // Decodes the frame at 1 s as raw RGB, 3 bytes per pixel, row by row across the 160 px
        // width.
        fun frame(path: String) = run("ffmpeg", "-v", "error", "-ss", "1", "-i", path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
        val before = frame(input)
        val after = frame(out)
        // Gives the channels of pixel (x,y). For example, (10,2) starts at byte (2*160+10)*3 =
        // 990; masking with 0xFF makes each byte unsigned.
        fun px(f: ByteArray, x: Int, y: Int) = (0..2).map { f[(y * 160 + x) * 3 + it].toInt() and 0xFF }
        // A pixel counts as gray when every channel is within 23 of 128, the picture's level.
        fun gray(p: List<Int>) = p.all { Math.abs(it - 128) < 24 }
        // The centre and points just inside two corners must turn gray and must not have been gray
        // in the input.
        for ((x, y) in listOf((l + r) / 2 to (tp + b) / 2, l + 2 to tp + 2, r - 3 to b - 3)) {
            assertTrue("($x,$y) ${px(after, x, y)}", gray(px(after, x, y)) && !gray(px(before, x, y)))
        }
        // Points 3 px outside the corners must stay non-gray, so the picture hasn't spread past
        // its rectangle.
        for ((x, y) in listOf(l - 3 to tp - 3, r + 3 to b + 3)) {
            assertFalse("($x,$y) ${px(after, x, y)}", gray(px(after, x, y)))
        }
    }

    @Test
    fun backgroundMusicInTheBackgroundForAPaidUser() {
        // ispay 1 makes the background option visible, which export checks.
        user("""{"id":7,"username":"vip","ispay":1}""")
        val music = mp3(4)
        val activity = open(8, video(3), 3000)
        activity.findViewById<View>(R.id.btn_add_pic).performClick()
        val chooser = nextStarted()!!
        assertEquals(AudioChooseActivity::class.java.name, chooser.component!!.className)
        // Result code 1 with the path under "result" is the answer the audio chooser gives.
        shadowOf(activity).receiveResult(chooser, 1, Intent().putExtra("result", music))
        export(activity, "music", async = true)
        // A background export hands off to the task list screen and closes the editor at once.
        assertEquals(MultiTaskActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(activity.isFinishing)
        val out = File(movies, "music.mp4").path
        // Polls until ffprobe can read the output file; a failed read only means it isn't ready
        // yet.
        assertTrue(waitUntil(60) { runCatching { streams(out) }.isSuccess })
        // the music, not the video's own tone, is the audio stream
        val a = stream(out, "audio")
        assertEquals(listOf("22050", "2"), listOf(a["sample_rate"], a["channels"]))
        // The video keeps its 3 s even though the music lasts 4 s.
        assertEquals(3.0, seconds(stream(out, "video")), 0.1)
    }

    @Test
    fun voiceChangeStretchesTheAudioOnly() {
        val activity = open(11, video(4), 4000)
        val list = activity.findViewById<RecyclerView>(R.id.rv_soundtouch)
        list.scrollToPosition(4)
        // Holders exist only after layout, so the test waits until position 4 has one.
        assertTrue(waitUntil { list.findViewHolderForAdapterPosition(4) != null })
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick() // 小黄人: tempo +50 %
        export(activity, "my voice")
        val out = opened(ShareActivity::class.java, "my voice.mp4")
        assertEquals(4.0, seconds(stream(out, "video")), 0.1)
        // Audio played 1.5 times faster lasts 4/1.5 ≈ 2.67 s, while the video stays at 4 s.
        assertEquals(4.0 / 1.5, seconds(stream(out, "audio")), 0.1)
    }

    @Test
    fun audioTrimToWav() {
        val activity = open(12, mp3(4), 4000)
        row(activity, R.id.rl_video_seperate_aac)
        // wav is chosen in the audio-format row; the output should be 16-bit little-endian PCM.
        pick("wav")
        range(activity, 250, 750)
        export(activity, "trim")
        val a = streams(opened(ShareActivity::class.java, "trim.wav")).single()
        assertEquals("pcm_s16le", a["codec_name"])
        // 250 to 750 on the 4 s mp3 expects 2 s, to within 0.05.
        assertEquals(2.0, seconds(a), 0.05)
    }

    @Test
    fun errorToastsAndAccountGates() {
        val input = video(2)
        // Each case opens a fresh editor and confirms the save dialog without making the needed
        // choice. The toast must name the problem, and the editor must stay open.
        fun exportShows(type: Int, message: Int, name: String = "", ms: Int = 2000) {
            val activity = open(type, input, ms)
            activity.findViewById<View>(R.id.btnTransform).performClick()
            latestDialog()!!.findViewById<EditText>(R.id.et_save_name).setText(name)
            latestDialog()!!.findViewById<View>(R.id.tv_save_ok).performClick()
            assertEquals(activity.getString(message), latestToast())
            assertFalse(activity.isFinishing)
        }
        exportShows(5, R.string.select_target_rotate)
        exportShows(2, R.string.select_target_size)
        exportShows(7, R.string.select_target_pic)
        exportShows(8, R.string.select_target_music)
        exportShows(11, R.string.please_select_one)
        // A file already named taken.mp4 in Movies blocks an export under that name.
        File(movies, "taken.mp4").writeText("x")
        exportShows(6, R.string.file_already_exist, "taken")
        // A reported length of 0 trips the duration check for clipping.
        exportShows(4, R.string.error_max_duration, ms = 0)

        // a failed ffmpeg run is told, and nothing opens
        val silent = open(3, make("silent.mp4", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=25"), 2000)
        export(silent, "nothing")
        assertTrue(waitUntil(30) { latestToast() == "处理失败" })
        // After the failure the progress dialog is cleared, and no result screen follows.
        assertTrue(silent.dialog == null)
        assertFalse(waitUntil(3) { nextStarted() != null })

        // a missing input: told, and the editor closes
        val missing = Robolectric.buildActivity(VideoPlayActivity::class.java,
            Intent(app, VideoPlayActivity::class.java).putExtra("intent_type", 4).putExtra(VideoPlayActivity.PARAM_PATH, "/none/x.mp4")).setup().get()
        // The path doesn't exist, so the screen shows the no-file toast while it is being created
        // and finishes.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.error_no_file)))
        assertTrue(missing.isFinishing)

        // a guest at the reward limit goes to login instead of the save dialog
        SharedPreferenceUtil.getInstance().saveCount(app, AppEnv.REWARD)
        val guest = open(6, input, 2000)
        val before = latestDialog()
        guest.findViewById<View>(R.id.btnTransform).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        // The latest dialog is still the one from before the tap, so no save dialog opened.
        assertTrue(latestDialog() === before)

        // an unpaid user without stars keeps the editor after the export
        val server = TestApp.startServer()
        try {
            val id = unpaidUser(server)
            // Consuming with increase -5 takes the new account's 5 stars down to 0.
            assertEquals(0, call(server, "consume?id=$id&increase=-5").get("data").asInt)
            val poor = open(6, input, 2000)
            export(poor, "poor")
            // The progress dialog shows while ffmpeg runs.
            assertTrue(poor.dialog!!.isShowing)
            assertTrue(waitUntil(30) { poor.dialog == null }) // done; the star is asked for
            assertFalse(waitUntil(5) { nextStarted() != null })
            // With no stars, the editor stays open after the export instead of moving on.
            assertFalse(poor.isFinishing)
        } finally {
            server.stop()
        }
    }

    @Test
    fun commandLines() {
        val input = make("rules.mp4", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=25", "-pix_fmt", "yuv420p")
        val dir = app.cacheDir.path
        // The third argument is a JSON array of format, size, bitrate and frame rate; exec returns
        // the command line as a string.
        fun convert(out: String, choice: String) = VideoTransForm().exec(input, "$dir/$out", choice, "")!!
        val chosen = """["x","80x60","300","10"]"""
        // the chosen size, bitrate in kb/s and frame rate; the input stays ffmpeg's input
        val gif = convert("a.gif", chosen)
        // Only the mkv line carries -y, mp4 alone uses -b:v where the others use -b, and the empty
        // 3gp choice gives codec flags instead.
        val lines = listOf(
            convert("a.mkv", chosen) to "ffmpeg -i \"$input\" -y -s 80x60 -b 300k -r 10 \"$dir/a.mkv\"",
            gif to "ffmpeg -i \"$input\" -s 80x60 -b 300k -r 10 \"$dir/a.gif\"",
            convert("a.mpg", chosen) to "ffmpeg -i \"$input\" -s 80x60 -b 300k -r 10 \"$dir/a.mpg\"",
            convert("a.mp4", chosen) to "ffmpeg -i \"$input\" -s 80x60 -b:v 300k -r 10 \"$dir/a.mp4\"",
            convert("a.3gp", """["3gp","","",""]""") to "ffmpeg -i \"$input\" -vcodec h264 -acodec aac \"$dir/a.3gp\"",
            // time ranges in seconds: of the input, and of the music before it is mapped in
            VideoAAC().exec(input, "o.mp3", "1", "3")!! to "ffmpeg -i \"$input\" -ss 1 -to 3 -vn \"o.mp3\"",
            VideoClip().exec(input, "o.mp4", "1", "3")!! to "ffmpeg -i \"$input\" -ss 1 -to 3 \"o.mp4\"",
            VideoMusic().exec("v.mp4", "m.mp3", "o.mp4", "0 3")!! to "ffmpeg -i \"v.mp4\" -ss 0 -to 3 -i \"m.mp3\" -map 0:v -map 1:a -vcodec copy \"o.mp4\"",
            // 20 KB over 2 s: 81 kb/s, a quarter of it for the audio
            VideoCompress().exec(input, "o.mp4", "20.00KB", "")!! to "ffmpeg -i \"$input\" -b:v 61k -b:a 20k \"o.mp4\"",
            // the picture scaled into its rectangle, from the fractions of the frame
            VideoPic().exec(input, "o.mp4", "p.png", WaterMarkerParam(WaterMarkerPercent(0.25f, 0.5f, 0.75f, 1f), 160, 120).toString())!!
                to "ffmpeg -i \"$input\" -i \"p.png\" -filter_complex [1:v]scale=80:60[pic];[0:v][pic]overlay=40:60 \"o.mp4\"")
        // Each built string must match its expected command exactly, quotes included.
        lines.forEach { (line, expected) -> assertEquals(expected, line) }
        // the runner drops "ffmpeg" and keeps each quoted path whole
        FFmpegKit.execute(FFmpegKitConfig.parseArguments(gif).drop(1).toTypedArray())
        val v = stream("$dir/a.gif", "video")
        // The gif made by FFmpegKit must be a real gif at the chosen 80x60.
        assertEquals(listOf("gif", "80", "60"), listOf(v["codec_name"], v["width"], v["height"]))
        // The input is h264, so the gif codec above comes from the conversion, not from the input.
        assertEquals("h264", stream(input, "video")["codec_name"])
    }
}
