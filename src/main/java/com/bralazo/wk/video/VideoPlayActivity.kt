package com.bralazo.wk.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.MediaInformationSession
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bralazo.wk.AppEnv
import com.bralazo.wk.R
import com.bralazo.wk.ShareActivity
import com.bralazo.wk.adapter.ExtractVideoInfoUtil
import com.bralazo.wk.common.OnMultiClickListener
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.dao.WaterMarkerParam
import com.bralazo.wk.interface_.OnSelectPicCallback
import com.bralazo.wk.jetpack.viewmodel.LoginViewModel
import com.bralazo.wk.jnimain.NativeCommondListener
import com.bralazo.wk.ui.LoginActivity
import com.bralazo.wk.ui.MultiTaskActivity
import com.bralazo.wk.ui.ResultActivity
import com.bralazo.wk.util.FileSizeUtil
import com.bralazo.wk.util.LoadingDialog
import com.bralazo.wk.util.MD5Util
import com.bralazo.wk.video.factory.ItemFactory
import com.bralazo.wk.video.model.AudioTransform
import com.bralazo.wk.video.model.VideoAAC
import com.bralazo.wk.video.model.VideoClip
import com.bralazo.wk.video.model.VideoCompress
import com.bralazo.wk.video.model.VideoMusic
import com.bralazo.wk.video.model.VideoNoAudio
import com.bralazo.wk.video.model.VideoPic
import com.bralazo.wk.video.model.VideoRotate
import com.bralazo.wk.video.model.VideoSoundTouch
import com.bralazo.wk.video.model.VideoTransForm
import com.bralazo.wk.video.model.VideoType
import com.bralazo.wk.video.process.MethodAudio
import com.bralazo.wk.video.process.MethodMusic
import com.bralazo.wk.video.process.MethodSoundTouch
import com.bralazo.wk.widget.ClipBottomLayout
import com.bralazo.wk.widget.CommonTopBar
import com.bralazo.wk.widget.CompressFragmentDialog
import com.bralazo.wk.widget.GridItemFragment
import com.bralazo.wk.widget.HappyVideoPlayer
import com.bralazo.wk.widget.RegularLayout
import com.bralazo.wk.widget.RotateBottomLayout
import com.bralazo.wk.widget.SoundTouchLayout
import com.bralazo.wk.widget.TransformLayout
import com.bralazo.wk.widget.VideoPicLayout
import com.bralazo.wk.widget.VideoTextLayout
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Queue
import java.util.Random

/**
 * Hilt injects into this activity. It also acts as its own click listener for the target-size
 * label and the video-info icon, both routed through onClick.
 */
@AndroidEntryPoint
class VideoPlayActivity : Hilt_VideoPlayActivity(), View.OnClickListener {


    /**
     * Used only by jumpToResultActivity, to consume a use for a logged-in user who has not paid
     * before leaving for the next screen.
     */
    val loginViewModel: LoginViewModel by viewModels()
    /**
     * Alias of the activity, used where a Context is passed from inside anonymous objects and
     * lambdas.
     */
    private val context = this

    //顶部工具栏
    private lateinit var mTopbar: CommonTopBar

    //转换格式布局
    private lateinit var transformLayout: TransformLayout

    /**
     * Read from the intent_keycount extra, and 0 when that extra is absent.
     */
    var keycount: Int = 0

    //转换按钮
    private lateinit var mTransform: Button

    //转换源文件路径
    private var path: String = ""

    //转换源文件大小显示
    private lateinit var mFromFileSize: TextView

    //目标文件大小压缩
    private lateinit var mTargetFileSize: TextView

    /**
     * Base name for the output file without extension. When it is empty, getOutputFromSavePath
     * builds a name from "MMK" and the current time in milliseconds instead.
     */
    var savepath = ""

    //转换格式
    private var format = ""

    /**
     * Non-null only while the loading dialog is on screen. showDialog creates it at most once,
     * closeDialog sets it back to null, and the handler reads it to push progress.
     */
    var dialog: LoadingDialog? = null

    //是否正在转换的标志位
    var started: Boolean = false


    //指令串行扎入队列
    var cmdQueue: Queue<String> = LinkedList<String>()

    /**
     * Handler() with no looper binds to the thread that builds the activity, the main thread, so
     * progress and navigation messages run on the UI thread even when they are sent from FFmpegKit
     * callbacks.
     */
    private var mainHandler: Handler = VideoPlayHandler(this)

    /**
     * Passed as the fourth exec argument in startTransform's default branch. No code in this class
     * assigns it after initialization, so that argument is an empty string.
     */
    private var resolver_power = ""

    //源文件切分布局
    private lateinit var clipBottomLayout: ClipBottomLayout

    //旋转界面布局
    private lateinit var roateBottomLayout: RotateBottomLayout

    //转音乐格式布局
    private lateinit var aacBottomLayout: RegularLayout

    //文件压缩布局
    private lateinit var compressLayout: LinearLayout

    //转换源文件大小
    private var fileSizeFrom: String = ""

    //转换目标文件大小
    private var fileSizeTo = ""

    //压缩文件大小
    private lateinit var seekbar: SeekBar

    //视频水印文字
    private lateinit var videotextLayout: VideoTextLayout

    //视频添加水印
    private lateinit var videopicLayout: VideoPicLayout

    //视频编辑类型
    private lateinit var videotype: VideoType


    /**
     * Toggles the description panel in onClick. It is made visible only for the format-transform
     * type.
     */
    private lateinit var mVideoInfo: ImageView
    /**
     * Holds the text that initMediaInfo builds from the ffprobe duration.
     */
    private lateinit var mDescription: TextView

    //视频变声
    private lateinit var soundTouchLayout: SoundTouchLayout

    /**
     * Supplies the duration used for validation and for music clipping, and the frame size and
     * overlay info for watermarks. It is released in onDestroy.
     */
    private lateinit var happyVideoPlayer: HappyVideoPlayer

    //视频真正的时长
    var videolengthExtra: Long = 0

    /**
     * Starts at 100. Each clip command rewrites it through calculateMaxDuration, so its value
     * depends on earlier clips.
     */
    private var maxduration: Int = 100

    /**
     * Request codes, handler message codes and Bundle keys shared by the activity and
     * VideoPlayHandler.
     */
    companion object {

        /**
         * Request codes that onActivityResult uses to tell the image picker result from the audio
         * chooser result.
         */
        const val FLAG_MATTISE_FROM_VIDEOPLAY = 11
        const val FLAG_MATTISE_FROM_AUDIO = 12

        /**
         * Message codes for VideoPlayHandler. Only END, FINISH and PROGRESS_FULL have branches in
         * handleMessage.
         */
        const val HANDLER_TRANSFORM_END = 2
        const val HANDLER_TRANSFORM_FINISH = 3
        const val MSG_UPDATE_RPOGRESS = 4
        const val MSG_UPDATE_RPOGRESS_FULL = 5

        /**
         * Bundle keys for the output path, the percentage progress and the VideoType.isShow()
         * value carried by handler messages.
         */
        const val PARAM_PATH = "param_path"
        const val PARAM_PROGRESS = "param_progress"
        const val PARAM_ISSHOW = "param_show"

        const val TAG = "VideoPlay"

        /**
         * Transform and audio-extract types go to ResultActivity, and every other type goes to
         * ShareActivity. Both branches set intent_share_type to true and finish the caller. Unlike
         * the two-argument instance method of the same name, it does not consume a use; the
         * handler calls the instance method.
         */
        fun jumpToResultActivity(activity: VideoPlayActivity, destnation: String, type: Int) {
            if (type == VideoType.SHOW_TYPE_Transform || type == VideoType.SHOW_TYPE_AUDIO) {
                val intent = Intent(activity, ResultActivity::class.java)
                intent.putExtra("intent_share", destnation)
                intent.putExtra("intent_share_type", true)
                activity.startActivity(intent)
                activity.finish()
            } else {
                val intent = Intent(activity, ShareActivity::class.java)
                intent.putExtra("intent_share", destnation)
                intent.putExtra("intent_share_type", true)
                activity.startActivity(intent)
                activity.finish()
            }
        }

        /**
         * Holds the activity through a WeakReference so that queued delayed messages do not keep a
         * finished activity in memory. That is also why every access goes through get() with safe
         * calls.
         */
        private class VideoPlayHandler(activity: VideoPlayActivity) : Handler() {
            private var mainActivity: WeakReference<VideoPlayActivity> = WeakReference(activity)
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // Waits for the output file to appear. While the file is missing, it shows a
                    // toast and posts the same message again after 500 ms. For example, a file
                    // that lands 1.2 s after the first check costs three retries before
                    // navigation. There is no retry limit.
                    HANDLER_TRANSFORM_END -> {
                        // closeDialog runs on every retry. After the first call the dialog field
                        // is null, so later calls do nothing.
                        mainActivity.get()?.closeDialog()
                        var outputPath = msg.data.getString(PARAM_PATH)
                        val isShow = msg.data.getInt(PARAM_ISSHOW)
                        // The !! throws if the message has no path. The messages Exec and this
                        // retry build always include it.
                        val outputFile = File(outputPath!!)
                        if (!outputFile.exists()) {
                            Toast.makeText(
                                mainActivity.get(),
                                mainActivity.get()?.getString(R.string.wait_file_generating),
                                Toast.LENGTH_SHORT
                            ).show()
                            val message = Message()
                            message.what = HANDLER_TRANSFORM_END
                            val bundle = Bundle()
                            bundle.putString(PARAM_PATH, outputPath)
                            bundle.putInt(PARAM_ISSHOW, isShow)
                            message.data = bundle
                            this.sendMessageDelayed(message, 500)
                            return
                        } else {
                            // isShow is the VideoType.isShow() code stored by Exec.
                            // jumpToResultActivity uses it to choose between the result screen and
                            // the share screen.
                            mainActivity.get()?.let { outputPath?.let { it1 -> it.jumpToResultActivity(it1, isShow) } }
                        }
                    }
                    // Opens ShareActivity with the path. It neither consumes a use nor finishes
                    // this activity.
                    HANDLER_TRANSFORM_FINISH -> {
                        mainActivity.get()?.closeDialog()
                        var destnation = msg.data.getString(PARAM_PATH)
                        val intent =
                            Intent(mainActivity.get(), ShareActivity::class.java)
                        intent.putExtra("intent_share", destnation)
                        mainActivity.get()?.startActivity(intent)
                        Log.d("TAG23", "after jum ShareActiivyt")
                    }
                    // Carries an integer percentage from Exec's onProgress to the dialog, if one
                    // is showing. When no dialog is showing, the message is ignored.
                    MSG_UPDATE_RPOGRESS_FULL -> {
                        var dialog = mainActivity.get()?.dialog
                        var progress = msg.data.getInt(PARAM_PROGRESS)
                        if (dialog != null) {
                            dialog.setProgress(progress)
                        }
                    }
                }
            }
        }
    }

    /**
     * The order matters. initMainParam must set videotype and path before initView reads
     * videotype.execName and path. The visibility and listener setup need the bound views, and
     * initMediaInfo needs mDescription.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        initMainParam()
        initView()
        initViewVisibilityByType()
        initTransformClickListner()
        initMediaInfo()
        var extraMediaRetrieve = ExtractVideoInfoUtil(path)
        // Kept as the fallback denominator for progress when ffprobe reports no duration.
        videolengthExtra = extraMediaRetrieve.getVideoLengthLong()
        // A null retriever means the file could not be opened as media, so the activity shows a
        // message and closes.
        if (extraMediaRetrieve.getmMetadataRetriever() == null) {
            Toast.makeText(context, "打开文件失败,请换个文件再试", Toast.LENGTH_SHORT).show()
            finish()
        }
        Log.d("TAG1", "videolength" + videolengthExtra)
    }

    /**
     * Shows the control layout that matches the isShow() code. Codes that are not listed leave all
     * optional layouts hidden.
     */
    private fun initViewVisibilityByType() {
        when (videotype.isShow()) {
            VideoType.SHOW_TYPE_Transform -> {
                findViewById<TransformLayout>(R.id.tf_format).visibility = View.VISIBLE
                mVideoInfo.visibility = View.VISIBLE
            }
            VideoType.SHOW_AUDIO_TRANSFORM -> {
                aacBottomLayout.visibility = View.VISIBLE
                aacBottomLayout.setRightText("mp3")
                clipBottomLayout.bindVideoPlayer(happyVideoPlayer, false)
                findViewById<LinearLayout>(R.id.ll_bottomlayout).visibility = View.VISIBLE
            }

            VideoType.SHOW_TYPE_CLIP ->
                //剪切音频演示功能
                {
                    clipBottomLayout.bindVideoPlayer(happyVideoPlayer, true)
                    findViewById<LinearLayout>(R.id.ll_bottomlayout).visibility = View.VISIBLE

                }
            VideoType.SHOW_TYPE_ROTATE -> {
                roateBottomLayout.visibility = View.VISIBLE
            }
            VideoType.SHOW_TYPE_COMPRESS -> {
                compressLayout.visibility = View.VISIBLE
            }
            VideoType.SHOW_TYPE_AUDIO ->
                //提取音频演示
                {
                    // Presets the output extension so that audio extraction writes .mp3 even if
                    // the user never opens the format chooser.
                    format = "mp3"
                    aacBottomLayout.setRightText("mp3")
                    findViewById<LinearLayout>(R.id.ll_bottomlayout).visibility = View.VISIBLE
                    clipBottomLayout.bindVideoPlayer(happyVideoPlayer, true)
                    // 60 * 100 * 1000 gives 6,000,000, which is passed as the maximum cut length
                    // for audio extraction.
                    clipBottomLayout.setMaxCutDuration((60 * 100 * 1000).toLong())
                    aacBottomLayout.visibility = View.VISIBLE
                }

            VideoType.SHOW_TYPE_TEXT -> {
                videotextLayout.visibility = View.VISIBLE
            }
            VideoType.SHOW_TYPE_8 -> {
                findViewById<VideoPicLayout>(R.id.viewopicLayout).visibility = View.VISIBLE
                // Picks one JPEG or PNG through Matisse. The path comes back in onActivityResult
                // under FLAG_MATTISE_FROM_VIDEOPLAY, which feeds both the layout and the player
                // preview.
                findViewById<VideoPicLayout>(R.id.viewopicLayout).onSelectPicCallback = object :
                    OnSelectPicCallback {
                    override fun startSelectPic() {
                        Matisse.from(context)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .showSingleMediaType(true)
                            .theme(R.style.Matisse_Dracula)
                            .countable(false)
                            .maxSelectable(1)
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .imageEngine(GlideEngine())
                            .forResult(FLAG_MATTISE_FROM_VIDEOPLAY)
                    }

                    override fun onSelectPic() {
                        TODO("Not yet implemented")
                    }
                }
            }
            VideoType.SHOW_ADD_MUSIC -> {
                findViewById<VideoPicLayout>(R.id.viewopicLayout).visibility = View.VISIBLE
                findViewById<VideoPicLayout>(R.id.viewopicLayout).setStatus(1)
                // Reuses the picture layout to choose music. AudioChooseActivity answers with
                // result code 1 and a "result" extra, which onActivityResult hands to the layout.
                findViewById<VideoPicLayout>(R.id.viewopicLayout).onSelectPicCallback = object :
                    OnSelectPicCallback {
                    override fun startSelectPic() {
                        var intent = Intent(this@VideoPlayActivity, AudioChooseActivity::class.java)
                        startActivityForResult(intent, FLAG_MATTISE_FROM_AUDIO)
                    }

                    override fun onSelectPic() {

                    }
                }
            }
            VideoType.SHOW_ADD_SOUNDTOUCH -> {
                soundTouchLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Maps intent_type to an edit model. Callers must pass one of these ten values, because
     * videotype is lateinit and initView reads it right after this method.
     */
    private fun initMainParam() {
        val type = intent.getIntExtra("intent_type", 0)

        when (type) {
            1 -> videotype = VideoTransForm()
            2 -> videotype = VideoCompress()
            3 -> videotype = VideoAAC()
            4 -> videotype = VideoClip()
            5 -> videotype = VideoRotate()
            6 -> videotype = VideoNoAudio()
            7 -> videotype = VideoPic()
            8 -> videotype = VideoMusic()
            11 -> videotype = VideoSoundTouch()
            12 -> videotype = AudioTransform()
        }

        keycount = intent.getIntExtra("intent_keycount", 0)
        // getStringExtra gives null when the extra is missing, and toString turns that into the
        // text "null", which then fails the existence check.
        path = intent.getStringExtra(PARAM_PATH).toString()
        // A missing file only skips the size lookup. The return leaves this method, and onCreate
        // carries on with the remaining setup.
        if (!checkFileExist(path)) {
            closeDialog()
            Toast.makeText(this@VideoPlayActivity, R.string.error_no_file, Toast.LENGTH_SHORT)
                .show()
            return
        }
        fileSizeFrom = FileSizeUtil.getAutoFileOrFilesSize(path)
    }

    /**
     * @desc  初始化主界面，控件
     */
    private fun initView() {
        // Binds every view field and wires the top bar. Both the top-bar export action and the
        // transform button lead to startShowSavePathDialog.
        seekbar = findViewById<SeekBar>(R.id.seekbars)
        mTopbar = findViewById<CommonTopBar>(R.id.commontopbar)
        transformLayout = findViewById<TransformLayout>(R.id.tf_format)

        mTargetFileSize = findViewById<TextView>(R.id.tv_size_target)
        mFromFileSize = findViewById<TextView>(R.id.tv_size_from)
        clipBottomLayout = findViewById<ClipBottomLayout>(R.id.clibottomlayout)

        mTransform = findViewById<Button>(R.id.btnTransform)
        roateBottomLayout = findViewById<RotateBottomLayout>(R.id.rotateBottomlayout)
        aacBottomLayout = findViewById<RegularLayout>(R.id.rl_video_seperate_aac)
        compressLayout = findViewById<LinearLayout>(R.id.ll_video_compresss)
        videotextLayout = findViewById<VideoTextLayout>(R.id.videotextLayout)
        videopicLayout = findViewById<VideoPicLayout>(R.id.viewopicLayout)
        soundTouchLayout = findViewById<SoundTouchLayout>(R.id.soundTouchLayout)

        mVideoInfo = findViewById<ImageView>(R.id.iv_video_info)
        mDescription = findViewById<TextView>(R.id.tv_description)

        mTopbar.setTitleText(getString(R.string.convert))
        mTopbar.getmRightTv().text = getString(R.string.export)
        mTopbar.getmRightTv().visibility = View.VISIBLE
        mTopbar.setOnRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startShowSavePathDialog(v)
            }
        })
        mTargetFileSize.setOnClickListener(this)
        mVideoInfo.setOnClickListener(this)
        happyVideoPlayer = findViewById<HappyVideoPlayer>(R.id.happyvideopalyer)
        // The player loads the original path, not the copy that startTransform makes later.
        happyVideoPlayer.initPath(path)
        mTransform.text = videotype.execName
        transformLayout.setPath(path)
        mFromFileSize.text = fileSizeFrom
    }


    private fun initTransformClickListner() {
        mTransform.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                startShowSavePathDialog(v)
            }
        })

        aacBottomLayout.setOnRightTextClick(object : RegularLayout.OnRightTextClick {
            override fun TextClick(view: View) {
                // Passes the source extension with its dot to the format grid; for example,
                // "/x/song.wav" gives ".wav". A path with no dot makes substring(-1) throw.
                showChoiceFormatNew(ItemFactory.TYPE_AUDIO, path.substring(path.lastIndexOf(".")))
            }
        })
    }

    /**
     * Works out the purchase state and the run mode, then sends anonymous users who have reached
     * AppEnv.REWARD to login instead of to the save dialog.
     */
    private fun startShowSavePathDialog(v: View?) {
        var hasBuy: Boolean = (SharedPreferenceUtil.getInstance().getUser(this) != null) && (SharedPreferenceUtil.getInstance().getUser(this)?.ispay!! > 0)

        // Background runs apply only to paid users and never to sound touch. For example, a paid
        // user compressing gets true, a paid user changing the voice gets false, and any unpaid
        // user gets false.
        var isAsync = !(videotype is VideoSoundTouch) && hasBuy

        if (SharedPreferenceUtil.getInstance().getUser(v?.context) == null) {
            if (SharedPreferenceUtil.getInstance().getCount(this@VideoPlayActivity) >= AppEnv.REWARD) {
                startActivity(Intent(this@VideoPlayActivity, LoginActivity::class.java))
                return
            }
            startShowSavePathDialogReal(this, isAsync)
        } else {
            startShowSavePathDialogReal(this, isAsync)
        }
    }

    /**
     * Hands the activity and the chosen mode to the save-path dialog, which takes over from here.
     */
    private fun startShowSavePathDialogReal(context: Context, isAsync: Boolean) {
        var dialog = VideoPlayActivitySavePathDialog(this, context, isAsync)
        dialog.show()
    }

    /**
     * @desc 文件是否存在
     */
    private fun checkFileExist(path: String): Boolean {
        val targetFile = File(path)
        return targetFile.exists()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_size_target -> showCompressDialog()
            R.id.iv_video_info -> {
                // 获得视频信息
                if (findViewById<RelativeLayout>(R.id.rl_desciption).visibility == View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.rl_desciption).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_desciption).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Returns null when the movies directory cannot be created. The !! throws if external storage
     * gives no directory.
     */
    fun getMoveFile(filename: String): File? {
        val mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null
        }
        return File(mediaStorageDir.absolutePath + File.separator + filename)
    }

    /**
     * Names the copy after the MD5 of the input path string, so the same source always maps to the
     * same file, which is overwritten on each run. The extension is kept, for example
     * "/x/clip.mp4" becomes "<documents>/<md5>.mp4", and a path with no dot gets no extension.
     */
    private fun generageSecondOutputFile(inputPath: String): String {
        val md5OutputName = MD5Util.encrypt2ToMD5(inputPath)
        val exportRootPath: File? = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val exportPath = exportRootPath?.getPath().toString()
        if (!exportRootPath!!.exists()) {
            exportRootPath?.mkdirs()
        }
        var output_end = if (inputPath.lastIndexOf(".") < 0) "" else inputPath.substring(inputPath.lastIndexOf("."))
        val output_path = exportPath + File.separator + md5OutputName + output_end
        return output_path
    }


    /**
     * For example, an empty savepath with basePath "/m" and ".mp3" gives "/m/MMK" plus the current
     * milliseconds plus ".mp3", while savepath "trip" gives "/m/trip.mp3".
     */
    private fun getOutputFromSavePath(savepath: String, basePath: String, output_end: String): String {
        val result = if (TextUtils.isEmpty(savepath)) {
            basePath + File.separator + "MMK" + System.currentTimeMillis() + output_end
        } else {
            basePath + File.separator + savepath + output_end
        }
        return result
    }


    /**
     * Prepares the input copy and the output path, checks preconditions, fills cmdQueue for the
     * current videotype and starts the first command. Each early return leaves the queue unstarted
     * and no dialog showing, except in sound touch, where the dialog is opened before the command
     * is built.
     */
    fun startTransform(isAsync: Boolean) {
        val exportRootPath: File? = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        if (!exportRootPath!!.exists()) {
            exportRootPath?.mkdirs()
        }

        //将源文件复制到Documents目录后作为输入
        var inputAfterMove = generageSecondOutputFile(path)
        Log.d(TAG, "inputAfterDeal"+inputAfterMove)
        var inputFile = File(path)
        // Copies with overwrite on and a 4 MiB buffer. It throws if the source has disappeared
        // since onCreate.
        inputFile.copyTo(File(inputAfterMove), true, 4 * 1024 * 1024)

        val basePath: String = exportRootPath?.getPath().toString()
        // Taken from the original path, so a source without a dot throws here.
        val output_end = path.substring(path.lastIndexOf("."))

        // A chosen format such as "mp3" replaces the source extension, so "a.mp4" is written as
        // ".mp3".
        val output_end2 = if (TextUtils.isEmpty(format)) output_end else ".$format"
        val outPutPath = getOutputFromSavePath(savepath, basePath, output_end2)
        //避免输出文件重复，不覆盖原文件

        if (checkFileExist(outPutPath)) {
            Toast.makeText(this, getString(R.string.file_already_exist), Toast.LENGTH_SHORT).show();
            return
        }
        //视频时长无效时不处理
        if (happyVideoPlayer.getDuration() <= 0) {
            Toast.makeText(this, getString(R.string.error_max_duration), Toast.LENGTH_SHORT).show()
            return
        }
        Log.d(TAG, "inputPath" + inputAfterMove)
        // Drops any commands left over from a failed earlier run, because onFailure does not empty
        // the queue.
        cmdQueue.clear()
        //视频剪切需要特殊处理，单独处理
        if (videotype is VideoClip) {
            // Clip and audio extraction share getCmdClip, which also updates maxduration as a side
            // effect.
            cmdQueue.offer(getCmdClip(inputAfterMove, outPutPath))
        } else if (videotype is VideoAAC) {
            cmdQueue.offer(getCmdClip(inputAfterMove, outPutPath))
        } else if (videotype is VideoRotate) {
            // An empty rotation choice stops the run with a prompt before anything is queued.
            var result = roateBottomLayout.getResult()
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(this, getString(R.string.select_target_rotate), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            cmdQueue.offer(
                videotype.exec(inputAfterMove, outPutPath, result, "")
            )
        } else if (videotype is VideoCompress) {

            // Compression needs a target size picked through showCompressDialog first.
            if (TextUtils.isEmpty(fileSizeTo)) {
                Toast.makeText(this, getString(R.string.select_target_size), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            cmdQueue.offer(
                videotype.exec(
                    inputAfterMove,
                    outPutPath,
                    fileSizeTo, ""
                )
            )
        } else if (videotype is VideoPic) {
            //添加图片水印
            if (!videopicLayout.hasSelect) {
                Toast.makeText(this, getString(R.string.select_target_pic), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            // The watermark position is derived from the player's media size and its overlay
            // result. WaterMarkerParam's string form goes in as the fourth exec argument.
            var filepath = videopicLayout.getSelectPic()
            //获取控件的长宽 百分比
            var width = happyVideoPlayer.mediaPlayerWidth
            var height = happyVideoPlayer.mediaPlayerHeight
            Log.d("TAG23", "video width" + width + "video height" + height)

            var info = happyVideoPlayer.getResultInfo()
            var percent = WaterMarkerParam(info, width, height)
            cmdQueue.offer(videotype.exec(inputAfterMove, outPutPath, filepath, percent.toString()))

        } else if (videotype is VideoTransForm) {
            cmdQueue.offer(
                videotype.exec(
                    inputAfterMove,
                    outPutPath,
                    transformLayout.getResult(),
                    ""
                )
            )
        } else if (videotype is VideoMusic) {
            if (!videopicLayout.hasSelect) {
                Toast.makeText(this, getString(R.string.select_target_music), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            //音乐截取范围
            // Seconds, truncated. A 95000 ms duration gives "0 95".
            var audioClip = "0 " + happyVideoPlayer.getDuration() / 1000
            var filepath = videopicLayout.getSelectPic()
            // MethodMusic works from the original path rather than the copy, and its process call
            // yields two commands, resultCmd and resultCmd2.
            var method = MethodMusic(path, filepath, outPutPath, audioClip)
            // For example, a 95000 ms player duration turns audioClip into "0 95", which process
            // turns into the two commands.
            method.process(this)
            // The second command starts only after the first reports completion; a background run
            // reports nothing, so there the first runs here and only the second is queued.
            if (isAsync) runCMD(method.resultCmd!!, path, outPutPath) else cmdQueue.offer(method.resultCmd)
            cmdQueue.offer(method.resultCmd2)
        } else if (videotype is AudioTransform) {
            // Clip positions are divided by 1000 and truncated; for example, 12500 becomes 12,
            // which MethodAudio receives as the string "12".
            val leftProgress = clipBottomLayout.getLeftProgress() / 1000
            val rightProgress = clipBottomLayout.getRightProgress() / 1000
            Log.d("TAG", "leftProgress $leftProgress" + "rightProgress$rightProgress")
            var duration = happyVideoPlayer.getDuration() / 1000
            var method: MethodAudio =
                MethodAudio(path, outPutPath, leftProgress.toString(), rightProgress.toString())
            method.process(this)
            cmdQueue.offer(method.resultCmd)
        } else if (videotype is VideoSoundTouch) {
            // A NaN tempo means no voice option has been chosen yet, so the run stops with a
            // prompt.
            if (soundTouchLayout.tempo.isNaN()) {
                Toast.makeText(context, getString(R.string.please_select_one), Toast.LENGTH_SHORT)
                    .show()
                return
            }

            // The dialog is opened before the command is built. A build failure therefore closes
            // it, shows a message and finishes the activity.
            showDialog()
            try {
                val method = MethodSoundTouch(path, outPutPath, "" + happyVideoPlayer.getMediaPlayerDuration())
                var touchCmd = method.process(this, soundTouchLayout.tempo, soundTouchLayout.phio)
                cmdQueue.offer(touchCmd)
            } catch (e: Exception) {
                e.printStackTrace()
                closeDialog()
                Toast.makeText(context, getString(R.string.try_another_option), Toast.LENGTH_SHORT)
                    .show()
                finish()
                return
            }

        } else {
            cmdQueue.offer(
                videotype.exec(
                    inputAfterMove,
                    outPutPath,
                    format,
                    resolver_power
                )
            )
        }
        Log.d(TAG, "basepath:$basePath")
        // A background run leaves the screen at once, so only the foreground run shows the loading
        // dialog.
        if (!isAsync) {
            showDialog()
        }
        insertChaAdvertise()
        // Only the first command starts here. Later ones are pulled by Exec's completion callback,
        // and an empty queue starts nothing.
        cmdQueue.poll()?.let { Exec(it, inputAfterMove, outPutPath, isAsync) }
    }


    /**
     * Shows the full-screen ad only when AppEnv enables it and the user is anonymous or has not
     * paid.
     */
    private fun insertChaAdvertise() {
        val user = SharedPreferenceUtil.getInstance().getUser(this)
        if (AppEnv.isShowPlaque() && (user == null || user.ispay <= 0)) {
            showChaAd()

        }
    }

    //随机生成一个 0或者1
    private fun isRandomGenerate(): Boolean {
        var nextInt = Random(1).nextInt(100)
        if (nextInt > 50) {
            return true
        }
        return false
    }

    /**
     * The chosen suffix becomes format, which startTransform uses as the output extension, and it
     * is echoed on the right-hand label.
     */
    private fun showChoiceFormatNew(
        title: String,
        endWith: String
    ) {
        var dialog = GridItemFragment.newInstance(
            endWith,
            title,
            object : GridItemFragment.CompressSelectCallback {
                override fun finish(outputSuffix: String) {
                    format = outputSuffix
                    aacBottomLayout.setRightText(format)
                }
            }
        )
        dialog.show(supportFragmentManager, "123")
    }


    /**
     * Stores the chosen size in fileSizeTo. VideoCompress requires that value before
     * startTransform will queue its command.
     */
    private fun showCompressDialog() {

        var dialog = CompressFragmentDialog.newInstance(path, object :
            CompressFragmentDialog.CompressSelectCallback {
            override fun finish(outputSize: String) {
                fileSizeTo = outputSize
                mTargetFileSize.text = fileSizeTo
            }
        })
        dialog.show(supportFragmentManager, "")

    }

    //对ffmpeg输出，进行线程监听
    private fun Exec(cmd: String, fileDir: String, output: String, isAsync: Boolean) {
        runCMDAsync(cmd, fileDir, output, isAsync, object : CompressionListener {
            override fun compressionFinished(id: Int, isVideo: Boolean, fileOutputPath: String?) {
                //本地会存在多段指令执行，需要等待完成后再发
                var cmd = cmdQueue.poll()
                if (cmd != null) {
                    Exec(cmd, fileDir, output, isAsync)
                } else {
                    var message = Message()
                    message.what = HANDLER_TRANSFORM_END
                    val bundle = Bundle()
                    bundle.putString(PARAM_PATH, output)
                    bundle.putInt(PARAM_ISSHOW, videotype.isShow())
                    message.data = bundle
                    // Removing pending END messages keeps a single wait-for-file loop going. The
                    // 2000 ms delay gives the output time to land before the first check.
                    mainHandler.removeMessages(HANDLER_TRANSFORM_END)
                    mainHandler.sendMessageDelayed(message, 2000)
                }

            }

            //失败时候关掉进度框,输出失败原因
            override fun onFailure(failureMessage: String) {
                closeDialog()
                Toast.makeText(this@VideoPlayActivity, failureMessage, Toast.LENGTH_SHORT).show()
            }

            // Goes through the handler because statistics callbacks arrive off the main thread.
            override fun onProgress(progress: Int) {
                Log.d("TAG27", "onProgress$progress")
                var message = Message()
                message.what = MSG_UPDATE_RPOGRESS_FULL
                val bundle = Bundle()
                bundle.putString(PARAM_PATH, output)
                bundle.putInt(PARAM_PROGRESS, progress)
                message.data = bundle
                mainHandler.sendMessage(message)
            }
        })
    }

    /**
     * Converts the clip bounds to whole units by dividing by 1000, and updates maxduration before
     * asking the model for the command.
     */
    private fun getCmdClip(fileDir: String, output: String): String? {
        val leftProgress = clipBottomLayout.getLeftProgress() / 1000
        val rightProgress = clipBottomLayout.getRightProgress() / 1000
        maxduration = calculateMaxDuration(
            leftProgress,
            rightProgress,
            happyVideoPlayer.getDuration()
        )

        return videotype.exec(
            fileDir,
            output,
            leftProgress.toString(),
            rightProgress.toString()
        )
    }

    /**
     * Scales the clip span by the current maxduration and stores one less. For example, left 10,
     * right 40, maxduration 100 and duration 60 give 30 * 100 / 60 = 50, so the field becomes 49.
     */
    private fun calculateMaxDuration(
        leftProgress: Long,
        rightProgress: Long,
        mediaPlayerDuration: Int
    ): Int {
        var maxDuration: Int =
            (rightProgress - leftProgress).toInt() * maxduration / mediaPlayerDuration

        Log.d("TAG23", "leftProgress$leftProgress" + "righProgress$rightProgress" + "maxDuration $maxduration")
        maxduration = maxDuration - 1
        return maxDuration
    }

    @Throws(Throwable::class)
    fun jxFFmpegCMDRun(cmd: String, output: String, listener: NativeCommondListener): Int {
        val message = Message()
        message.what = MSG_UPDATE_RPOGRESS
        val bundle = Bundle()
        bundle.putString(PARAM_PATH, output)
        message.data = bundle
        mainHandler.sendMessageDelayed(message, 500)
        Log.d("TAG23", "jxFFmpegCMDRun" + Thread.currentThread().id)
        val array = cmd.split("[ \\t]+".toRegex()).toTypedArray()
        return 0
    }


    /**
     * @desc 页面生命周期结束
     */
    override fun onDestroy() {
        happyVideoPlayer.release()
        super.onDestroy()
    }

    /**
     * @desc 页面停止生命周期，暂停并重置播放
     */
    override fun onStop() {
        happyVideoPlayer.pauseAndReset()
        super.onStop()
    }

    /**
     * @desc 显示loading
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, getString(R.string.video_converting))
            dialog?.show()
        }
    }

    /**
     * @desc 关闭loading
     */
    fun closeDialog() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    fun updateDialog(progerss: Int) {
        dialog?.setProgress(progerss)
    }

    //返回拼装完成ffmpeg串行命令
    fun runCMDAsync(
        cmd: String,
        intput: String,
        output: String,
        isAsync: Boolean,
        listener: CompressionListener
    ) {
        // The leading word of cmd is dropped and only the rest reach FFmpegKit. A quoted argument,
        // such as a path with a space, stays whole.
        val array = FFmpegKitConfig.parseArguments(cmd).drop(1).toTypedArray()
        Log.d("TAG", "开始执行$cmd")
        // A background run starts FFmpegKit without a listener, then opens MultiTaskActivity and
        // finishes this activity straight away. From then on, progress comes only from the
        // broadcasts sent by ProgressFadeBackUI.
        if (isAsync) {
        execFFmpegAsync(array, intput, null, output)
                    val intent: Intent =
                        Intent(this@VideoPlayActivity, MultiTaskActivity::class.java)
                    startActivity(intent)
                    finish()
        } else {
        execFFmpegAsync(array, intput, listener, output)
        }
    }

    /**
     * Parses the command the same way as runCMDAsync but runs it synchronously through
     * FFmpegKit.execute, blocking until that session ends.
     */
    fun runCMD(cmd: String, intput: String, output: String) {
        val array = FFmpegKitConfig.parseArguments(cmd).drop(1).toTypedArray()
        execFFmpeg(array, intput, null, output)
    }

    /**
     * FFmpegKit.execute returns only after the session completes, so the caller's next step sees a
     * finished run.
     */
    private fun execFFmpeg(
        command: Array<String>,
        inputPath: String,
        listener: CompressionListener?,
        outputFilePath: String?
    ) {
        FFmpegKit.execute(command)
    }

    //逐一执行结束后回调
    private fun execFFmpegAsync(
        command: Array<String>,
        inputPath: String,
        listener: CompressionListener?,
        outputFilePath: String
    ) {
        //获取视频长度
        var duration = mediaInfo?.getMediaInformation()?.duration
        // The duration from ffprobe is a text value in seconds, and it may have a fraction.
        FFmpegKit.executeAsync(
            command,
            FfmpegExecuteCallback(listener, outputFilePath),
            FfmpegLogCallback(),
            (StatisticsCallback {
                Log.d(
                    TAG,
                    "apply executed" + it.getTime() + " duration" + duration + "size " + it.size
                )
                //ffmpeg的进度条按毫秒算
                //根据时长计算进度值
                if (duration == null) {
                    //进度100：maxDuration:it.getTime:x
                    var fenzi = it.getTime() * 100
                    var fenmu = videolengthExtra.toInt()
                    ProgressFadeBackUI(fenzi, fenmu, listener, it, outputFilePath)
                } else {
                    //计算进度
                    if (duration!!.contains(".")) {
                        duration = duration!!.substring(0, duration!!.indexOf("."))
                    }
                    var fenzi = it.getTime() * 100
                    var fenmu = duration!!.toInt() * 1000
                    ProgressFadeBackUI(fenzi, fenmu, listener, it, outputFilePath)
                }
            })
        )
    }

    /**
     * Integer division gives a whole percentage. With a listener, it goes to onProgress; otherwise
     * it is broadcast as intent_multi_task with the session id, the progress as a float and the
     * output path.
     */
    fun ProgressFadeBackUI(
        fenzi: Int,
        fenmu: Int,
        listener: CompressionListener?,
        statistics: Statistics,
        outputFilePath: String
    ) {
        var progress = fenzi / fenmu
        if (listener != null) {
            listener.onProgress(progress)
        } else {
            val action = "intent_multi_task"
            val intent = Intent()
            intent.putExtra("intent_multi_task_id", statistics.sessionId)
            intent.putExtra("intent_multi_task_progress", progress.toFloat())
            intent.putExtra("intent_multi_output", outputFilePath)
            intent.setAction(action)
            sendBroadcast(intent)
        }
    }


    /**
     * The picker result needs RESULT_OK, while the audio chooser signals success with result code
     * 1. The !! on data throws if that chooser returns no intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FLAG_MATTISE_FROM_VIDEOPLAY && resultCode == RESULT_OK) {
            // 在 onActivityResult() 方法里面拿取选择的结果
            val paths = Matisse.obtainPathResult(data)
            videopicLayout.onSelectPic(paths.get(0))
            happyVideoPlayer.loadWaterMarkerPic(paths.get(0))
        } else if (requestCode == FLAG_MATTISE_FROM_AUDIO && resultCode == 1) {
            var resultPath = data!!.getStringExtra("result")
            resultPath.let { it?.let { it1 -> videopicLayout.onSelectPic(it1) } }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Set in initMediaInfo during onCreate and read by execFFmpegAsync to size progress.
     */
    var mediaInfo: MediaInformationSession? = null

    /**
     * FFprobeKit.getMediaInformation runs synchronously during onCreate. Only the duration fills
     * its slot in the format string and the other slots stay blank. A format error is caught and
     * leaves the description empty.
     */
    private fun initMediaInfo() {
        var descriptionString = ""
        mediaInfo = FFprobeKit.getMediaInformation(path)
        try {
            descriptionString = java.lang.String.format(
                getString(R.string.context_video_info),
                "",
                "",
                mediaInfo?.mediaInformation?.duration,
                "",
                "",
                ""
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        mDescription.text = descriptionString
    }

    /**
     * Created on first use, once the activity has its context.
     */
    val mTTAdNative: TTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(this) }

    /**
     * Anonymous users get a saveCount call and go straight on. Logged-in unpaid users navigate
     * only after the consume call answers code 1, and on any other answer they stay here with a
     * log line. Paid users go straight on. Unlike the companion version, this method sets no
     * intent_share_type extra.
     */
    fun jumpToResultActivity(destnation: String, type: Int) {
        val user = SharedPreferenceUtil.getInstance().getUser(this@VideoPlayActivity)
        var needConsume = false
        if (user == null) {
            SharedPreferenceUtil.getInstance().saveCount(context, 1)
        } else if (user.getIspay() <= 0) {
            needConsume = true
        }
        if (needConsume) {
            //未付费用户先调用接口消耗次数
            var userId =
                "" + user!!.id
            loginViewModel.consume(userId, -1)
                .observe(
                    this
                ) { intResponse ->
                    if (intResponse != null && intResponse.code == 1) {
                        if (type == VideoType.SHOW_TYPE_Transform || type == VideoType.SHOW_TYPE_AUDIO) {
                            val intent = Intent(
                                this@VideoPlayActivity,
                                ResultActivity::class.java
                            )
                            intent.putExtra("intent_share", destnation)
                            this@VideoPlayActivity.startActivity(intent)
                            finish()
                        } else {
                            val intent = Intent(
                                this@VideoPlayActivity,
                                ShareActivity::class.java
                            )
                            intent.putExtra("intent_share", destnation)
                            this@VideoPlayActivity.startActivity(intent)
                            finish()
                        }
                    } else {
                        Log.d("TAG", "consume error")
                    }
                }
        } else {
            if (type == VideoType.SHOW_TYPE_Transform || type == VideoType.SHOW_TYPE_AUDIO) {
                val intent = Intent(
                    this@VideoPlayActivity,
                    ResultActivity::class.java
                )
                intent.putExtra("intent_share", destnation)
                this@VideoPlayActivity.startActivity(intent)
                finish()
            } else {
                val intent = Intent(
                    this@VideoPlayActivity,
                    ShareActivity::class.java
                )
                intent.putExtra("intent_share", destnation)
                this@VideoPlayActivity.startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Preloads a full-screen video ad and shows it once it is cached. The stored ad is cleared
     * after showing, so one load shows at most once.
     */
    private fun showChaAd() {
        var adSlot = AdSlot.Builder()
            .setCodeId("YOUR_AD_CODE_ID")
            .setSupportDeepLink(true)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()

        mTTAdNative.loadFullScreenVideoAd(
            adSlot, object : TTAdNative.FullScreenVideoAdListener {
                lateinit var adSlot: AdSlot
                var mttFullVideoAd: TTFullScreenVideoAd? = null
                override fun onError(code: Int, message: String?) {

                }


                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    mttFullVideoAd = ad
                    ad?.setFullScreenVideoAdInteractionListener(AdInteractionListener())
                }

                override fun onFullScreenVideoCached() {

                }

                // The cached callback relies on onFullScreenVideoAdLoad having stored the ad.
                // Without it, a prompt appears instead.
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                    if (mttFullVideoAd != null) {
                        mttFullVideoAd?.showFullScreenVideoAd(
                            this@VideoPlayActivity,
                            TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                            null
                        )
                        mttFullVideoAd = null
                    } else {
                        Toast.makeText(
                            this@VideoPlayActivity,
                            "请先加载广告",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    /**
     * Sets the output extension directly, with the same effect on startTransform as a choice from
     * showChoiceFormatNew.
     */
    fun setFormat(format: String) {
        this.format = format
    }

    lateinit var dataStore: DataStore<Preferences>


}
