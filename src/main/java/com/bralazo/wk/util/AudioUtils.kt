/*
 * Queries MediaStore's external audio table and builds one Song per row from display name,
 * duration, artist and file path, passed in that order.
 */
package com.bralazo.wk.util

import android.content.Context
import android.provider.MediaStore
import com.bralazo.wk.bean.Song

object AudioUtils {
    /**
     * 读取媒体库中的全部音频
     */
    fun getAllSongs(context: Context): ArrayList<Song> {
        val songs = ArrayList<Song>()
        val projection = arrayOf(
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA
        )
        // When query returns null, the ?.use block is skipped and an empty list comes back. use
        // closes the cursor even if reading a row throws.
        context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)?.use {
            while (it.moveToNext()) {
                songs.add(
                    Song(
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)),
                        it.getInt(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                        it.getString(it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                    )
                )
            }
        }
        return songs
    }
}
