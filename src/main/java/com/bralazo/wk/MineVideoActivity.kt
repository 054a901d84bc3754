/*
 * Lists the audio and video files found directly in the app's external movies folder, newest
 * first, and lets the user filter, open, share, show the path of, or delete each one. onCreate
 * scans the folder, binds the result to a quick adapter and builds a context-menu dialog whose
 * choice sets mType and triggers a rescan. Every load goes through getDateFromLocal, which filters
 * by ItemFactory extensions, sorts by modification time and refills mDates in place. Per-item
 * actions come back through OperationFragmentDialog callbacks, and returning from the share screen
 * or confirming a delete rescans with all types shown.
 */
package com.bralazo.wk

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralazo.wk.R
import com.bralazo.wk.common.BaseActivity
import com.bralazo.wk.dao.Material
import com.bralazo.wk.util.FileHelper
import com.bralazo.wk.util.ScreenUtils
import com.bralazo.wk.util.TimeUtil
import com.bralazo.wk.util.VideoUtil
import com.bralazo.wk.video.factory.ItemFactory
import com.bralazo.wk.widget.CommonTopBar
import com.bralazo.wk.widget.MyDialog
import com.bralazo.wk.widget.OperationFragmentDialog
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment
import com.yalantis.contextmenu.lib.MenuObject
import com.yalantis.contextmenu.lib.MenuParams

import java.io.File
import java.io.FileFilter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Date

class MineVideoActivity : BaseActivity(),
    OperationFragmentDialog.OperationCallback {

    /**
     * Built in onCreate; each row is bound from one Material produced by the folder scan.
     */
    private lateinit var mineVideoAdapter: BaseQuickAdapter<Material, BaseViewHolder>
    private lateinit var context: Context
    lateinit var observer: VideoObserver
    private lateinit var recyclerView: RecyclerView
    private lateinit var contextMenuDialogFragment: ContextMenuDialogFragment
    /**
     * Current filter from the menu: 1 is video only, 2 is audio only and 0 is everything; it is
     * passed to getDateFromLocal(Int).
     */
    var mType = 0
    /**
     * Cleared and refilled by every scan instead of replaced, so the row click handler's position
     * lookup follows the latest scan order.
     */
    var mDates: MutableList<Material> ?= ArrayList()
    var file =  File("storage/emulated/0/Happy/Video")
    var selection: String = MediaStore.Video.Media.DATA + " like?"
    var path = "Happy"
    var selectionArgs = arrayOf("$path%")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)

        // Replaces the initial path. getExternalFilesDir returns null when shared storage is
        // unavailable, in which case the !! throws.
        file = getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!

        findViewById<CommonTopBar>(R.id.commontopbar).apply {
            setTitleText(R.string.title_mine)
            // The top bar's right image is made visible and opens the filter menu.
            this@MineVideoActivity.findViewById<CommonTopBar>(R.id.commontopbar).getmRightImg().let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        showFilterDialog()
                    }
                })
            }
        }

        recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        context = this
        mineVideoAdapter = object : BaseQuickAdapter<Material, BaseViewHolder>(R.layout.item_recycler_view_history
        ) {
            override fun convert(helper: BaseViewHolder?, item: Material?) {
                // Thumbnails are loaded at a square of 120dp converted to pixels, with a
                // placeholder shown until the load finishes.
                val height = ScreenUtils.dip2px(context, 120f)
                val width = height
                Glide.with(context as MineVideoActivity)
                    .load(item?.filePath)
                    .placeholder(R.drawable.morentu)
                    .centerCrop()
                    .override(width , height)
                    .into(helper!!.getView<ImageView>(R.id.iv_img))

                helper.setText(R.id.tv_item_file_name, item?.title)
                // timeModified holds epoch milliseconds from File.lastModified. The scan always
                // sets it, so the !! only throws for a Material built elsewhere.
                helper.setText(R.id.tv_item_time, getTimeFormat(item!!.timeModified!!))
                helper.getView<TextView>(R.id.tv_item_others).let {
                    // The row's extra text shows only the formatted file size.
                    val size = VideoUtil.formatSize(item.fileSize)
                    TimeUtil.calculateTime(item.duration!!.toInt())
                    it.text = size
                }

                helper.setOnClickListener(R.id.btn_history_setting, object: View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // The activity is passed as the callback, so the sheet's choices come back
                        // to the OperationCallback overrides further down.
                        OperationFragmentDialog.newInstance(item, this@MineVideoActivity)
                            .show(supportFragmentManager, "add_photo_dialog_fragment");
                    }
                })
            }
        }

        // Fills mDates before the adapter receives it below; the returned copy is not needed here.
        getDateFromLocal()

        initMenuFragment()

        val emptyView: View = LayoutInflater.from(context).inflate(R.layout.layout_empty_task, null)
        emptyView.findViewById<TextView>(R.id.tv_empty_task).setText(R.string.str_empty_video)
        mineVideoAdapter.setEmptyView(emptyView)
        recyclerView.setAdapter(mineVideoAdapter)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        mineVideoAdapter.setNewData(mDates)
        mineVideoAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // The position indexes mDates. This matches the adapter rows because each scan
                // fills mDates with the same sorted items it returns for setNewData.
                val path : String ?= mDates?.get(position)?.filePath
                jumpToShare(path!!)
            }
        })
        // Created here because onResume, which registers it, always runs after onCreate.
        observer = VideoObserver(Handler(Looper.getMainLooper()))
    }

    private fun initMenuFragment() {
        // Built once. showFilterDialog reuses this fragment, so the listener below stays attached
        // across openings.
        val menuParams = MenuParams(
            menuObjects = getMenuObjects(),
            isClosableOutside = false,
            actionBarSize = resources.getDimension(R.dimen.dp_56).toInt()
        )
        contextMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams)
        // Positions follow the order in getMenuObjects. Position 0 is the close item: it leaves
        // mType unchanged but still rescans. For example, tapping position 2 sets mType to 2, and
        // getDateFromLocal(2) keeps only audio extensions.
        contextMenuDialogFragment.setMenuItemClickListener { view, position ->
            when(position) {
                1 -> mType = 1
                2 -> mType = 2
                3 -> mType = 0
            }
            mineVideoAdapter.setNewData(getDateFromLocal(mType))
        }
    }

    /**
     * Four entries. Their list index is the position matched in the menu click listener, so
     * reordering them changes which filter each tap applies.
     */
    private fun getMenuObjects() : List<MenuObject> {
        val list = ArrayList<MenuObject>()
        val close = MenuObject()
        close.resourceValue = R.drawable.ic_arrow_left
        close.bgColorValue = Color.parseColor("#008577")
        val showVideo = MenuObject("只显示视频")
        showVideo.resourceValue = R.drawable.ic_video
        showVideo.bgColorValue = Color.parseColor("#008577")
        val showAudio = MenuObject("只显示音频")
        val bm: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_yinpin)
        showAudio.bitmapValue = bm
        showAudio.bgColorValue = Color.parseColor("#008577")
        val showAll = MenuObject("全部显示")
        val drawable = BitmapDrawable(
            resources, BitmapFactory.decodeResource(
                resources, R.drawable.ic_quanbu
            )
        )
        showAll.drawable = drawable
        showAll.bgColorValue = Color.parseColor("#008577")
        list.add(close)
        list.add(showVideo)
        list.add(showAudio)
        list.add(showAll)
        return list
    }

    private fun showFilterDialog() {
        // The tag check stops the same fragment from being shown twice, for example on a quick
        // double tap.
        if (supportFragmentManager.findFragmentByTag("ContextMenuDialogFragment") == null) {
            contextMenuDialogFragment.show(supportFragmentManager, "ContextMenuDialogFragment")
        }

    }

    override fun onResume() {
        super.onResume()
        // Listens to all external MediaStore files, including descendant URIs, only while the
        // screen is in the foreground.
        contentResolver.registerContentObserver(MediaStore.Files.getContentUri("external"), true, observer)
    }

    override fun onPause() {
        super.onPause()
        contentResolver.unregisterContentObserver(observer)
    }

    fun getTimeFormat(time :Long) : String {
        // Uses the device's default time zone, so the same millisecond value can render
        // differently on devices in different zones.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return simpleDateFormat.format(Date(time))
    }

    fun getDateFromLocal() : MutableList<Material> {
        return getDateFromLocal(0)
    }

    /**
     * Any value other than 1 or 2 falls through to showing both kinds.
     */
    fun getDateFromLocal(type :Int) :MutableList<Material> {
        return when (type) {
            1 -> getDateFromLocal(true, false);
            2 -> getDateFromLocal(false, true);
            else -> getDateFromLocal(true, true);
        }
    }

    /**
     * Each extension is the item name with a leading dot. listFiles reads only the top level of
     * file. If both flags are false the extension list is empty, nothing matches, and mDates ends
     * up cleared.
     */
    fun getDateFromLocal(isShowVideo :Boolean, isShowAudio :Boolean) :MutableList<Material> {
        val datas = ArrayList<Material>()
        val extensions = ArrayList<String>()
        if (isShowVideo) {
            val videoItems = ItemFactory.createItem(ItemFactory.TYPE_VIDEO)
            videoItems.map {
                extensions.add(".${it.name}")
            }
        }
        if (isShowAudio) {
            val audioItems = ItemFactory.createItem(ItemFactory.TYPE_AUDIO)
            audioItems.map {
                extensions.add(".${it.name}")
            }
        }
        // Collects files whose extension matches one of the selected media types into datas
        file.listFiles(object : FileFilter {
            override fun accept(file: File?): Boolean {
                // Everything from the last dot is compared, so "clip.final.mp4" yields ".mp4". Only
                // the file-name side is lowercased.
                val index = file?.name.let {
                    it?.lastIndexOf('.')
                }
                // Names without a dot have no extension to compare and are skipped.
                if (index == -1) {
                    file!!.isDirectory
                    return false
                }
                val extension = file?.name.let {
                    it?.substring(index!!)
                }?.toLowerCase()

                // A matching file becomes a Material whose title is the full file name, extension
                // included, and whose duration is 0.
                if (extension in extensions) {
                    val material = Material()
                    material.title = file?.name
                    material.filePath = file?.absolutePath
                    material.fileSize = file?.length()!!
                    material.duration = 0
                    material.timeModified = file?.lastModified()
                    datas.add(material)
                }
                return true
            }
        })

        // Sorts newest first. With times 5 and 9, compare gives l = -4 and returns 1, so the item
        // with time 9 is placed first.
        Collections.sort(datas, CompratorByLastModified())
            // mDates is refilled in place while datas is returned as a separate list in the same
            // order, which callers hand to setNewData.
            mDates?.clear()
            mDates?.addAll(datas)

        return datas;
    }

    /**
     * The result is taken from the sign of the Long difference. Equal times return 0, and because
     * Collections.sort is stable, such items keep their listing order.
     */
    class CompratorByLastModified : Comparator<Material> {
        override fun compare(f1: Material?, f2: Material?): Int {
            val l = f1!!.timeModified!! - f2!!.timeModified!!
            return if (l > 0) -1 else if (l == 0L) 0 else 1
        }

        override fun equals(obj: Any?): Boolean {
            return true
        }
    }

    companion object {
        /**
         * Request code for ShareActivity, matched in onActivityResult to trigger a rescan.
         */
        const val REQUEST_FOR_DELETE = 2
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ){
        // Comes back from jumpToShare. The list is reloaded whatever the result
        // code, with all types shown, even if mType holds a narrower filter.
        if (requestCode == REQUEST_FOR_DELETE) {
            val datas = getDateFromLocal()
            mineVideoAdapter.setNewData(datas)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Registered in onResume and unregistered in onPause; its callbacks run on the main looper's
     * handler.
     */
    inner class VideoObserver(handler: Handler?) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
        }
    }

    override fun doShowPath(filepath: String) {
        // Shows the file path; the dialog's button only dismisses it.
        object : MyDialog(this, filepath, true) {
            override fun clickCallBack() {
                dismiss()
            }
        }.show()
    }

    override fun doOpenOut(filepath: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The authority is the package name plus ".TTFileProvider" and must match a declared
        // FileProvider, otherwise getUriForFile throws IllegalArgumentException. The read grant
        // lets the receiving app open the content URI.
        intent.setDataAndType(FileProvider.getUriForFile(this, "$packageName.TTFileProvider", File(filepath!!)), "video/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    override fun continuePlay(filePath: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Nothing is deleted until the dialog is confirmed. After that the list is rescanned with all
     * types shown, whatever mType holds.
     */
    override fun doDelete(filepath: String) {
        object : MyDialog(this, "确定要删除吗？") {
            override fun clickCallBack() {
                dismiss()
                FileHelper.DoDelete(filepath, this@MineVideoActivity, false)
                val datas = getDateFromLocal()
                mineVideoAdapter.setNewData(datas)
            }
        }.show()
    }

    override fun doOpenIner(filePath: String?) {
        // Opens the file inside the app, the same as tapping its row.
        jumpToShare(filePath!!)
    }

    fun jumpToShare(filepath : String) {
        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("intent_share", filepath)
        intent.putExtra("intent_share_type", true)
        // Started for a result so that returning lands in onActivityResult and refreshes the list.
        startActivityForResult(intent, REQUEST_FOR_DELETE)

    }

    override fun doShare(filepath: String) {
        // Sharing is fully delegated to FileHelper with this activity as the context.
        FileHelper.doShare(filepath, this)
    }
}
