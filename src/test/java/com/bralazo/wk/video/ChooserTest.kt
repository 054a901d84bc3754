/*
 * Tests the audio and video choosers against MediaStoreStandIn, which is registered before each
 * test under the MediaStore authority. Rows the tests insert through the content resolver are
 * therefore exactly what the choosers query. addSong and addVideo write a real file under shared
 * storage and insert a row that points at it. rows idles the main looper so the RecyclerView has
 * laid out its children before they are read. The tests check list contents and order, the result
 * handed back to the editor, the editor intent each pick starts, and empty lists.
 */
package com.bralazo.wk.video

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralazo.wk.R
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.nextStarted
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.deviceMediaPlayers
import com.bralazo.wk.makeMedia
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * The device's media store, kept in memory (no SQLite, which has no Arm library here): rows per media
 * kind, filtered by "column=? or column=?" selections and sorted by "column DESC" as the platform does.
 */
class MediaStoreStandIn : ContentProvider() {
    /**
     * Rows are keyed by the URI's second path segment, which is "audio" or "video" for the media
     * store content URIs used here. Each kind is therefore its own table.
     */
    private val tables = HashMap<String, MutableList<ContentValues>>()

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): MatrixCursor {
        // A kind with no inserts gives an empty list, so a query before any insert returns an
        // empty cursor.
        var rows: List<ContentValues> = tables[uri.pathSegments[1]].orEmpty()
        // Only the column before the first "=?" is read, and a row is kept when its value equals
        // any of the args. For example, "mime_type=? or mime_type=?" with video/mp4 and
        // video/quicktime keeps both of those and drops audio/mp4.
        selection?.let { rows = rows.filter { row -> args!!.contains(row.getAsString(it.substringBefore("=?"))) } }
        // Only the first word of the order is used as the key, and sorting is always descending.
        // For example, "date_added DESC" puts 200 before 100.
        order?.let { rows = rows.sortedByDescending { row -> row.getAsLong(it.trim().substringBefore(" ")) } }
        val cursor = MatrixCursor(projection)
        // Values are emitted in projection order, and a column the row lacks comes out null; the
        // projection must be non-null.
        rows.forEach { row -> cursor.addRow(projection!!.map { row.get(it) }) }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Every insert appends, so duplicate rows are kept, and the returned URI is the table's
        // URI rather than a row's.
        tables.getOrPut(uri.pathSegments[1]) { ArrayList() }.add(values!!)
        return uri
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        // Selection and args are ignored: the whole kind is dropped, and the count it held is
        // returned, or 0 if the kind was never filled.
        return tables.remove(uri.pathSegments[1])?.size ?: 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ChooserTest {
    /**
     * Robolectric's external storage root; the media files go under its Music and Movies folders.
     */
    private val shared = Environment.getExternalStorageDirectory()

    @Before
    fun openStore() {
        // Done before each test, so every test starts with a fresh provider that has no rows.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
    }

    private fun addSong(name: String, artist: String): File {
        val file = makeMedia(File(shared, "Music/$name"), 2)
        app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            // A duration of 2000 ms is what the list shows as "00:02".
            put("_display_name", name); put("duration", 2000); put("artist", artist); put("_data", file.path)
        })
        return file
    }

    private fun addVideo(name: String, mime: String, added: Long, size: Long? = null): File {
        val file = makeMedia(File(shared, "Movies/$name"))
        app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            // _size defaults to the real file length; passing size lets a row claim a large file
            // without writing one.
            put("_display_name", name); put("duration", 1000); put("_size", size ?: file.length())
            put("mime_type", mime); put("date_added", added); put("_data", file.path)
        })
        return file
    }

    private fun rows(list: RecyclerView): List<View> {
        // 100 ms of main-looper time lets the chooser load and lay out its rows; only children
        // already laid out are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The intent_type extra is added only when type is given, so null exercises the screen's
     * behaviour without it.
     */
    private fun <T : VideoTransformActivity> chooser(cls: Class<T>, type: Int?) =
        Robolectric.buildActivity(cls, Intent(app, cls).apply { if (type != null) putExtra("intent_type", type) }).setup().get()

    @Test
    fun chosenSongReachesTheMusicField() {
        val video = makeMedia(File(shared, "Movies/clip.mp4"), 2)
        deviceMediaPlayers(video to 2000)
        // The editor reads the video's duration through MediaMetadataRetriever, so the shadow is
        // given 2000 ms for this path.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        addSong("one.mp3", "甲")
        val two = addSong("two.mp3", "乙")
        val editor = Robolectric.buildActivity(VideoPlayActivity::class.java,
            Intent(app, VideoPlayActivity::class.java).putExtra("intent_type", 8).putExtra("param_path", video.path)).setup().get()
        editor.findViewById<View>(R.id.btn_add_pic).performClick()
        // The music button starts the chooser for a result, and that same intent is used to build
        // the chooser.
        val pick = shadowOf(editor).nextStartedActivityForResult
        val songs = Robolectric.buildActivity(AudioChooseActivity::class.java, pick.intent).setup().get()
        val list = songs.findViewById<RecyclerView>(R.id.recycle_albumn_list)
        // Each row shows the display name, the duration as mm:ss, and the artist.
        assertEquals(listOf(listOf("one.mp3", "00:02", "甲"), listOf("two.mp3", "00:02", "乙")), rows(list).map { texts(it) })
        rows(list)[1].performClick()
        assertTrue(songs.isFinishing)
        assertEquals(1, shadowOf(songs).resultCode)
        // Results are not routed between activities here, so the chooser's code and intent are
        // delivered to the editor by hand.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(songs).resultCode, shadowOf(songs).resultIntent)
        // The editor shows the chosen song's file path, not its display name.
        assertEquals(two.path, editor.findViewById<TextView>(R.id.tv_add_pic_name).text)
    }

    @Test
    fun audioConversionPickAndEmptyLists() {
        val song = addSong("one.mp3", "甲")
        val songs = chooser(AudioChooseActivity::class.java, AudioChooseActivity.AUDIO_TRANSFORM)
        rows(songs.findViewById(R.id.recycle_albumn_list))[0].performClick()
        val editor = nextStarted()!!
        assertEquals(VideoPlayActivity::class.java.name, editor.component!!.className)
        // A pick in AUDIO_TRANSFORM mode opens the editor with type 12, the audio-trim type.
        assertEquals(12, editor.getIntExtra("intent_type", 0))
        assertEquals(song.path, editor.getStringExtra("param_path"))

        // Deleting the audio kind empties that table, and no video rows exist in this test, so
        // both choosers list nothing.
        app.contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null)
        assertEquals(0, rows(chooser(AudioChooseActivity::class.java, null).findViewById(R.id.recycle_albumn_list)).size)
        assertEquals(0, rows(chooser(VideoChooseActivity::class.java, 4).findViewById(R.id.recycle_albumn_list)).size)
    }

    @Test
    fun videoChooserListsDeviceVideosNewestFirst() {
        val older = addVideo("older.mp4", "video/mp4", 100)
        addVideo("newer.mov", "video/quicktime", 200)
        addVideo("sound.mp4", "audio/mp4", 300)
        // A 600 MB video/mp4 row; together with the audio/mp4 row, it is left out of the list
        // expected below.
        addVideo("huge.mp4", "video/mp4", 400, 600L * 1024 * 1024)
        val videos = chooser(VideoChooseActivity::class.java, 4)
        val list = videos.findViewById<RecyclerView>(R.id.recycle_albumn_list)
        // newer.mov (added 200) comes before older.mp4 (added 100), which is date_added
        // descending.
        assertEquals(listOf("newer.mov", "older.mp4"), rows(list).map { it.findViewById<TextView>(R.id.tv_item_view).text.toString() })
        // The second row is older.mp4, whose path and type 4 must reach the editor intent.
        rows(list)[1].performClick()
        val editor = nextStarted()!!
        assertEquals(VideoPlayActivity::class.java.name, editor.component!!.className)
        assertEquals(4, editor.getIntExtra("intent_type", 0))
        assertEquals(older.path, editor.getStringExtra("param_path"))
    }
}
