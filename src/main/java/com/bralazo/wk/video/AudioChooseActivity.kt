/*
 * Lists the device's songs in a RecyclerView and, on a tap, either opens the player for that file
 * or returns its path to the caller. The song list is read once in onCreate and shared by the
 * adapter and the click handler, so a tapped position always indexes the same list the row was
 * drawn from. The intent_type extra, read before any click can happen, picks which of the two
 * branches a tap takes.
 */
package com.bralazo.wk.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralazo.wk.R
import com.bralazo.wk.bean.Song
import com.bralazo.wk.util.AudioUtils
import com.bralazo.wk.util.TimeUtil
import com.bralazo.wk.widget.CommonTopBar

class AudioChooseActivity: VideoTransformActivity(){
    private var recyclerview: RecyclerView? = null
    private var videoType = 0
    private lateinit var comontopbar:CommonTopBar
    companion object {
        /**
         * Value of the intent_type extra that makes a tap open the player instead of returning a
         * result.
         */
        const val AUDIO_TRANSFORM = 9
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate first inflates the transform layout and wires its button; the
        // setContentView below then replaces that layout with the list screen.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_albumn)
        recyclerview = findViewById(R.id.recycle_albumn_list)
        comontopbar = findViewById<CommonTopBar>(R.id.commontopbar)
        comontopbar.setTitleText(getString(R.string.title_select_audio))
        recyclerview?.layoutManager = LinearLayoutManager(this)
        val list = getMusicFromLocal(this)
        videoType = intent.getIntExtra("intent_type", 0)
        val adapter = object :
            BaseQuickAdapter<Song, BaseViewHolder>(R.layout.item_recycler_select_video, list) {
            override fun convert(helper: BaseViewHolder?, item: Song?) {
                //显示item数据
                helper?.setText(R.id.tv_item_view, item?.fileName)
                // Integer division by 1000 before formatting, e.g. a duration of 185000 becomes
                // 185.
                helper?.setText(R.id.tv_item_view_time, TimeUtil.calculateTime(item!!.duration/1000))
                helper?.setText(R.id.tv_item_view_totaltime, item?.singer)
                helper?.setImageResource(R.id.iv_item_view, R.drawable.ic_file_play)
            }
        }
        adapter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int,
            ) {
                if (videoType == AUDIO_TRANSFORM) {
                    val intent = Intent(this@AudioChooseActivity, VideoPlayActivity::class.java)
                    intent.putExtra("intent_type", 12)
                    intent.putExtra(VideoPlayActivity.PARAM_PATH, list[position].fileUrl)
                    startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.putExtra("result", list[position].fileUrl)
                    // Uses result code 1, not RESULT_OK (-1), so the caller must match 1 to read
                    // the path under the result key.
                    setResult(1, intent)
                    finish()
                }

            }
        })
        recyclerview?.adapter = adapter
    }

    fun getMusicFromLocal(context: Context): List<Song> {
        val songList: ArrayList<Song> = AudioUtils.getAllSongs(context)
        return songList
    }
}
