/*
 * Queries MediaStore for local videos of nine MIME types, newest first, turns each row under 600
 * MiB into a Material and shows them in a list. getVideoFromLocal builds the whole list once in
 * onCreate; MyAdapter binds each Material to a row, loading its thumbnail with Glide and
 * formatting its date, size and duration. A tap opens VideoPlayActivity with the file path and
 * passes on the intent_type this screen received.
 */
package com.bralazo.wk.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralazo.wk.R
import com.bralazo.wk.dao.Material
import com.bralazo.wk.util.ScreenUtils
import com.bralazo.wk.util.TimeUtil
import com.bralazo.wk.util.VideoUtil
import com.bralazo.wk.widget.CommonTopBar
import java.text.SimpleDateFormat
import java.util.TimeZone

class VideoChooseActivity : VideoTransformActivity() {
    private var recyclerview: RecyclerView? = null
    private var videoType = 0
    private lateinit var comontopbar:CommonTopBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_albumn)
        recyclerview = findViewById(R.id.recycle_albumn_list)
        comontopbar = findViewById<CommonTopBar>(R.id.commontopbar)
        comontopbar.setTitleText("选择视频")
        recyclerview?.layoutManager = LinearLayoutManager(this)
        val list = getVideoFromLocal(this)
        videoType = intent.getIntExtra("intent_type", 0)
        // The received intent_type is handed to the adapter so every row's click forwards it
        // unchanged.
        val adapter = MyAdapter(videoType, R.layout.item_recycler_select_video, list)
        recyclerview?.adapter = adapter
    }

    /**
     * Returns an empty list when the query yields no cursor; if any row throws, reading stops and
     * the rows collected so far are returned.
     */
    fun getVideoFromLocal(context: Context): List<Material> {
        //系统资源路径 Uri加载的视频资源地址
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        //获取的视频数据列集合
        val projection = arrayOf(
            MediaStore.Video.VideoColumns.DATA,  // 绝对路径
            MediaStore.Video.VideoColumns.DISPLAY_NAME,  //视频名称  带后缀.mp4
            MediaStore.Video.VideoColumns.DURATION, // 时长
            MediaStore.Video.Media.SIZE //文件大小
        )
        //搜索多种格式
        val mimeTypes = arrayOf(
            "video/mp4",
            "video/3gpp",
            "video/avi",
            "video/rmvb",
            "video/vob",
            "video/x-flv",
            "video/x-matroska",
            "video/quicktime",
            "video/mpeg"
        )
        //类型指定后的数据列
        val selectionArgs: Array<String>?
        //对应的SQL语句（限制搜索目标）
        val selection: String =
            MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=? or " +
                    MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=? or " +
                    MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=?"
        // Each of the nine placeholders in selection takes one entry of mimeTypes in order, so
        // adding a type needs both a new array entry and a new clause.
        selectionArgs = mimeTypes
        val sortOrder: String =
            MediaStore.Video.Media.DATE_ADDED + " DESC " //按添加的时间到早排序排列
        /**
         * 创建内容解析者
         */
        //返回查询到的结果集
        val resolver = context.contentResolver
        val query = resolver.query(
            uri, projection,
            selection,
            selectionArgs,
            sortOrder
        )
        val videoFileList: MutableList<Material> = ArrayList()
        /**
         * 处理数据
         */if (query != null) {
            try {
                // Ids start at 1000 and advance only for kept rows, so the first and second listed
                // videos get 1000 and 1001.
                var i: Long = 1000
                while (query.moveToNext()) {
                    //绝对路径
                    val pathIndex = query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)
                    val size = query.getLong(query.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                    // 600*1024*1024 is 629,145,600 bytes; files of that size or more are left out
                    // and take no id.
                    if (size >= 600*1024*1024){
                        continue
                    }
                    val fileAbsolutePath: String = query.getString(pathIndex)
                    //时长
                    val duration =
                        query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION))
                    // getColumnIndex, unlike the calls above, does not throw on a missing column
                    // but returns -1.
                    val title = query.getString(query.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME))
                    val material = Material()
                    material.title = title
                    material.logo = fileAbsolutePath
                    material.filePath = fileAbsolutePath
                    material.isChecked = false
                    material.fileType = 2
                    material.fileId = i
                    material.uploadedSize = 0
                    material.duration = duration.toLong()
                    // Holds the time the list was built, not the file's date; the adapter prints
                    // this as the row's date.
                    material.timeStamps = System.currentTimeMillis().toString()
                    val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
                    val timeZone = TimeZone.getTimeZone("GMT+0")
                    simpleDateFormat.timeZone = timeZone
                    // Formatting milliseconds as a time of day in GMT+0 gives the length, e.g.
                    // 125000 becomes 00:02:05.
                    val s = simpleDateFormat.format(duration.toLong())
                    material.setTime("视频长度" + s)
                    material.fileSize = size
                    videoFileList.add(material)
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                //游标Cursor使用完毕后关闭
                query.close()
            }
        }
        return videoFileList
    }

    class MyAdapter(
        private val videoType: Int,
        layoutResId: Int,
        data: List<Material>,
    ) : BaseQuickAdapter<Material, BaseViewHolder>(layoutResId, data) {
        /**
         * Runs on each bind, so the click listener is replaced every time a recycled row shows a
         * new item.
         */
        override fun convert(helper: BaseViewHolder?, item: Material?) {
            //显示item数据
            helper?.setText(R.id.tv_item_view, item?.title)
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // timeStamps is parsed back to a Long and printed down to the minute.
            helper?.setText(
                R.id.tv_item_view_time,
                simpleDateFormat.format(item?.timeStamps?.toLong())
            )
            val sizeText: String = VideoUtil.formatSize(item?.fileSize)
            helper?.setText(R.id.tv_item_view_filesize, sizeText)
            // A null item counts as 0; duration is divided by 1000 before formatting, e.g. 125000
            // gives 125.
            helper?.setText(
                R.id.tv_item_view_totaltime, TimeUtil.calculateTime(((item?.duration ?: 0) / 1000).toInt())
            )
            val iv = helper!!.getView<ImageView>(R.id.iv_item_view)
            // 120dp converted to pixels for the current density fixes the thumbnail's decode size,
            // which centerCrop then fills.
            val px: Int = ScreenUtils.dip2px(iv.context, 120f)
            Glide.with(iv.context).load(item?.filePath)
                .placeholder(R.drawable.morentu).centerCrop().override(px, px)
                .into(helper.getView(R.id.iv_item_view))
            val itemView = helper.itemView
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val context = v.context
                    val intent = Intent(context, VideoPlayActivity::class.java)
                    intent.putExtra(VideoPlayActivity.PARAM_PATH, item?.filePath)
                    Log.d("TAG23", "path : " + item?.filePath)
                    intent.putExtra("intent_type", videoType)
                    v.context.startActivity(intent)
                }
            })
        }
    }
}
