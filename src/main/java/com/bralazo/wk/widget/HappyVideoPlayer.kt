/*
 * Embeds a video player that inflates its own layout, holding a SurfaceView, a play button, a seek
 * bar, two time labels and a watermark image overlay, and drives a single MediaPlayer with them.
 * The caller sets the file with initPath before the surface exists, because surfaceCreated resets
 * the player, loads that path and prepares it asynchronously. Once prepared, changeVideoSize2
 * shrinks the surface and watermark to fit the parent, starts playback and launches a 50 ms Timer
 * that copies the player position into the seek bar. The play button toggles start and pause, and
 * dragging the seek bar seeks on release. The isPlaying and isSeeking flags are shared between UI
 * callbacks and the timer thread.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bralazo.wk.R
import com.bralazo.wk.dao.WaterMarkerPercent
import com.bralazo.wk.util.TimeUtil
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ceil

/**
 * Acts as its own surface callback, so player setup waits for a drawing surface, and as the click
 * listener for the play button.
 */
class HappyVideoPlayer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Filled in by the player's size-changed callback; both stay 0 until the player reports a
     * video size.
     */
    var mediaPlayerWidth = 0
    var mediaPlayerHeight = 0
    private var startPlayAuto: Boolean = false
    private var seekbar: SeekBar
    private var mEnds: TextView
    private var mStart: TextView
    private var surfaceView: SurfaceView
    private var ImgWaterMarker: TouchImageView
    lateinit var mPlay: ImageView
    private var mWaterMarker:FrameLayout
    var mediaPlayer: MediaPlayer ? = null
    /**
     * Tracks whether the button should act as pause; setPlayStatus keeps it and the button icon
     * together.
     */
    private var isPlaying = false
    /**
     * True while the user drags the seek bar, so the timer stops overwriting the thumb position
     * during the drag.
     */
    private var isSeeking = false
    /**
     * Every place that starts a timer cancels the previous one first, so position updates never
     * come from two timers at once.
     */
    private var timer: Timer ? = null
    /**
     * Read by surfaceCreated and onClick, so initPath has to run before the surface is created for
     * the file to be loaded.
     */
    private var path = ""
    init {
        // The player is created before inflation so that initPalyer, called at the end of init,
        // can already read its duration and position.
        mediaPlayer = MediaPlayer()
        var mView = LayoutInflater.from(context).inflate(R.layout.layout_happy_video_play, this)
        mPlay = mView.findViewById(R.id.ivPlay)
        seekbar = mView.findViewById(R.id.seekbars)
        mWaterMarker=mView.findViewById(R.id.fl_watermark)
        mEnds = mView.findViewById(R.id.tv_end)
        mStart = mView.findViewById(R.id.tv_start)
        ImgWaterMarker = mView.findViewById(R.id.img_watermark)
        surfaceView = mView.findViewById(R.id.surfaceView)
        // Only the play button is wired to onClick, which matches on R.id.ivPlay.
        mPlay.setOnClickListener(this)
        //初始化
        initPalyer()
        initSeekBar()
    }

    /**
     * Seek bar progress and max are in milliseconds, since onPrepared sets max to the duration and
     * the timer writes currentPosition straight in, while the labels show seconds.
     */
    fun initSeekBar() {
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for timer updates and user drags alike, and reads the player rather than
                // the progress value, so during a drag the start label keeps showing real playback
                // time. Example: a duration of 125000 ms gives 125 passed to
                // TimeUtil.calculateTime.
                val totalSeconds = (mediaPlayer?.duration ?: 0) / 1000
                val currentPosition = (mediaPlayer?.currentPosition ?: 0) / 1000
                mEnds.setText(TimeUtil.calculateTime(totalSeconds))
                mStart.setText(TimeUtil.calculateTime(currentPosition))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
            }

            // The seek is issued once when the finger lifts, not on every drag step, and clearing
            // isSeeking first lets the timer resume updating the bar.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                //从哪里开始播放
                mediaPlayer?.seekTo(seekbar.progress)
                //当前播放到了哪里
                val currentPosition = mediaPlayer?.currentPosition ?: 0
                mStart.setText(TimeUtil.calculateTime(currentPosition / 1000))
            }
        })

    }

    /**
     * Registering the surface callback here is what later triggers loading and preparing in
     * surfaceCreated; the labels start from the fresh player's values.
     */
    fun initPalyer() {
        surfaceView.holder.addCallback(this)
        val totalSeconds = mediaPlayer!!.duration / 1000
        //当前播放到了哪里
        val currentPosition = mediaPlayer!!.currentPosition
        mStart.setText(TimeUtil.calculateTime(currentPosition / 1000))
        mEnds.setText(TimeUtil.calculateTime(totalSeconds));
    }

    /**
     * reset returns the player to its idle state, so setDataSource is legal again each time the
     * surface is created anew.
     */
    override fun surfaceCreated(p0: SurfaceHolder) {
        mediaPlayer?.reset()
        mediaPlayer?.setDataSource(path)
        mediaPlayer?.setDisplay(p0)
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer?.prepareAsync()
        mediaPlayer?.setOnPreparedListener(object: MediaPlayer.OnPreparedListener {
            override fun onPrepared(p0: MediaPlayer?) {
                // Setting max to the duration in milliseconds lets the timer put currentPosition
                // into progress without scaling.
                seekbar.max = mediaPlayer!!.duration
                mPlay.setImageResource(R.drawable.play)
                isPlaying = false
                // changeVideoSize2 starts playback and calls setPlayStatus(true), so the play icon
                // set just above is replaced at once by the pause icon and a prepared video begins
                // playing by itself.
                changeVideoSize2()
            }
        })
        mediaPlayer?.setOnVideoSizeChangedListener(object:MediaPlayer.OnVideoSizeChangedListener{
            override fun onVideoSizeChanged(p0: MediaPlayer?, p1: Int, p2: Int) {
                mediaPlayerWidth=p1
                mediaPlayerHeight=p2
                Log.d("TAG23","onVideoSizeChanged $p1 $p2")
            }

        })

    }
    /*
    mediaplayer 视频宽高的设置
     */
    private fun changeVideoSize2(){
        // Fits the video into the ll_surfaceview parent while keeping its aspect ratio, only ever
        // shrinking it; a video that already fits keeps the existing layout params. It then starts
        // playback and the progress timer.
        var w=mediaPlayer!!.videoWidth
        var h=mediaPlayer!!.videoHeight
        Log.d("TAG23","changeVideoSize2 executed mediaplayer's width $w"+"height:$h")
        var mFlparent=findViewById<FrameLayout>(R.id.ll_surfaceview)
        var parentW=mFlparent.width;
        var parentH=mFlparent.height;
        if(w>parentW||h>parentH){
            // Dividing both sides by the larger ratio makes the tighter dimension fill the parent
            // exactly. Example: a 1920x1080 video in a 1080x1500 parent gives ratios 1.78 and
            // 0.72, so rw = 1080 and rh = ceil(607.5) = 608.
            val ratio = maxOf(w.toFloat()/parentW.toFloat(),h.toFloat()/parentH.toFloat())
            var rw= ceil(w.toDouble()/ratio).toInt()
            var rh= ceil(h.toDouble()/ratio).toInt()
            var flParams=FrameLayout.LayoutParams(
                rw,rh
            )
            flParams.gravity=Gravity.CENTER
            surfaceView.layoutParams=flParams
            // The watermark frame gets the same params object, so the overlay covers exactly the
            // scaled, centered video area.
            mWaterMarker.layoutParams=flParams
        }
        mediaPlayer!!.start()
        setPlayStatus(true)
        timer?.cancel()
        timer = Timer()
        // Starts at once and repeats every 50 ms on the Timer's own thread; each progress write
        // also fires onProgressChanged, which refreshes both labels.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                if (!isSeeking) {
                    val currentPosition = mediaPlayer?.currentPosition
                    if (currentPosition != null) {
                        seekbar.progress = currentPosition
                    }
                }
            }
        }, 0, 50)
    }
    /**
     * Sizes the surface from the screen size, the orientation and whether the video is wider than
     * tall, writing into the surface's existing layout params.
     */
    private fun changeVideoSize() {
        val videoWidth = mediaPlayer?.videoWidth
        val videoHeight = mediaPlayer?.videoHeight
        //获取手机屏幕的宽高
        //实际的宽度
        val deviceWidth = resources.displayMetrics.widthPixels
        //实际的高度
        val deviceHeight = resources.displayMetrics.heightPixels
        //1代表竖屏：永远只是竖屏。 2代表横屏：永远只是水平方向
        //获取当前屏幕的方向
        val orientation = resources.configuration.orientation
        //分别定义宽度和高度的值
        val width: Int
        val height: Int
        //获取设备的宽高比，用于设屏本身的比例
        var devicePercent = 0f
        // devicePercent is always the short screen side over the long one. Example: a 1080x2340
        // portrait screen gives about 0.46.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            devicePercent = deviceWidth.toFloat() / deviceHeight
        } else {
            devicePercent = deviceHeight.toFloat() / deviceWidth
        }

        //所有方向判断
        if (videoWidth!! > videoHeight!!) {
            //表示横屏
            width = deviceWidth
            // A landscape video takes the full screen width, and its height is that width times
            // the short-over-long screen ratio. Example: 1080 wide at 0.4615 gives a height of
            // 498.
            height = (deviceWidth * devicePercent).toInt()
        } else {
            //竖屏
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //判断是不是可能视频六横屏播放，如果是，则全屏显示，
                val videoPercent = videoWidth / deviceHeight
                val differenceValue = Math.abs(videoPercent - devicePercent)
                Log.d("VideoPlay", "devicePercent=$devicePercent")
                Log.d("VideoPlay", "videoPercent=$videoPercent")
                Log.d("VideoPlay", "differenceValue=$differenceValue")
                // A ratio gap under 0.3 is taken to mean the video should fill the whole screen;
                // otherwise the height fills the screen and the width is derived.
                if (differenceValue < 0.3) {
                    //表示是横屏
                    width = deviceWidth
                    height = deviceHeight
                } else {
                    //正常的竖屏
                    width=(videoWidth/devicePercent).toInt()
                    height=deviceHeight
                }
            } else {
                //表示手机横屏播放竖屏的视频
                height = deviceHeight
                // Landscape screen with a portrait video: the height fills the screen and the
                // width is the height times the short-over-long ratio.
                width = (deviceHeight*devicePercent).toInt()
            }
        }
        //根据计算后的宽高定义SurfaceView的宽高
        var layoutParams = surfaceView.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        surfaceView.layoutParams = layoutParams
    }
    /**
     * Makes the same choices as changeVideoSize but starts from full-screen width and height and
     * overrides only the dimension each case changes, then starts playback and the timer as
     * changeVideoSize2 does.
     */
    fun changeVideoSize3(){
        val videoWidth = mediaPlayer?.videoWidth!!
        val videoHeight = mediaPlayer?.videoHeight!!
        //获取手机屏幕的宽高
        //实际的宽度
        var deviceWidth = resources.displayMetrics.widthPixels
        //实际的高度
        var deviceHeight = resources.displayMetrics.heightPixels
        Log.e("VideoPlay", "changeVideoSize: deviceHeight=" + deviceHeight + "deviceWidth=" + deviceWidth)
        //1代表竖屏：永远只是竖屏。 2代表横屏：永远只是水平方向
        //获取当前屏幕的方向
        val orientation = resources.configuration.orientation

        //分别定义宽度和高度的值，默认为屏幕宽高
        var width: Int = deviceWidth
        var height:Int = deviceHeight
        //获取设备的宽高比，用于设屏本身的比例
        var devicePercent: Float = 0f
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {    //竖屏
            devicePercent = deviceWidth.toFloat() / deviceHeight
        } else {    //横屏
            devicePercent = deviceHeight.toFloat() / deviceWidth
        }

        //所有方向判断
        //横屏播放
        if (videoWidth>videoHeight){
            height=(deviceWidth*devicePercent).toInt()
        }else{
            if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT ){
                // Example: on a 1080x2340 portrait screen a 720x1280 video gives videoPercent
                // 0.308 and devicePercent 0.462, a gap of 0.154, so the surface becomes the full
                // 1080x2340.
                val videoPercent = videoWidth.toFloat()/deviceHeight
                val differenceValue = Math.abs(videoPercent - devicePercent)
                Log.e("TAG", "devicePercent=" + devicePercent)
                Log.e("TAG", "videoPercent=" + videoPercent)
                Log.e("TAG", "differenceValue=" + differenceValue)
                if (differenceValue < 0.3) {
                    //表示是横屏
                    width = deviceWidth;
                    height = deviceHeight;
                } else {
                    // The height keeps its full-screen default here; only the width shrinks.
                    width = (videoWidth/devicePercent).toInt()
                }
            }else{
                // In landscape devicePercent is height over width, so on a 2340x1080 screen the
                // width becomes 1080 * 0.4615 = 498 while the height stays 1080.
                width=(deviceHeight * devicePercent).toInt()
            }
        }

        //根据计算后的宽高定义SurfaceView的宽高
        var layoutParams = surfaceView.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        surfaceView.layoutParams = layoutParams
        mediaPlayer!!.start()
        setPlayStatus(true)
        timer?.cancel()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                if (!isSeeking) {
                    val currentPosition = mediaPlayer?.currentPosition
                    if (currentPosition != null) {
                        seekbar.progress = currentPosition
                    }
                }
            }
        }, 0, 50)
    }


    /**
     * Only logs the surface frame; size changes trigger no relayout here.
     */
    override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {
        Log.d("TAG","surface left ${p0.surfaceFrame?.left}")
        Log.d("TAG","surfacee top ${p0.surfaceFrame?.top}")
    }

    /**
     * No teardown is done here; surfaceCreated's reset prepares the player again if the surface
     * comes back.
     */
    override fun surfaceDestroyed(p0: SurfaceHolder) {

    }

    /*
    param: view 跟布局传入view
    Return:none
    function: 点击播放按钮监听事件
    * 获取MediaPlay播放文件视频总长度可以播放视频
    * 获取视频文件路径异常直接提示错误
    * 播放状态下的播放控制
     */
    override fun onClick(view: View?) {
            when (view?.id) {
                R.id.ivPlay -> {
                    val file = File(path)
                    // The check runs on every press, so play and pause are both refused with a
                    // toast while the path names no existing file.
                    if (!file.exists() || file.path.length <= 0) {
                        Toast.makeText(view!!.context,context.getString(R.string.error_no_file), Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!isPlaying) {
                        //如果没有播放，则点击后播放视频
                        mediaPlayer?.start()
                        setPlayStatus(true)

                        // Completion and error listeners are set again on every play press, each
                        // replacing the one set before.
                        mediaPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                            /**
                             * Called when the end of a media source has been reached during playback.
                             * @param mp the MediaPlayer that reached the end of the file
                             */
                            override fun onCompletion(p0: MediaPlayer?) {
                                object : MediaPlayer.OnCompletionListener {
                                    override fun onCompletion(mp: MediaPlayer) {
                                        mPlay.setEnabled(true)
                                    }
                                }
                            }

                        })
                        mediaPlayer?.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                            /**
                             * Called to indicate an error.

                             * @param mp The [MediaPlayer] the error pertains to
                             * @param what the type of error that has occurred:
                             *  * [.MEDIA_ERROR_UNKNOWN]
                             *  * [.MEDIA_ERROR_SERVER_DIED]

                             * @param extra an extra code, specific to the error. Typically
                             * implementation dependant.
                             * @return True if the method handled the error, false if it didn't.
                             * Returning false, or not having an OnErrorListener at all, will
                             * cause the OnCompletionListener to be called.
                             */
                            override fun onError(p0: MediaPlayer?, p1: Int, p2: Int): Boolean {
                                // Once the player is released and set to null, every later
                                // mediaPlayer?. call does nothing. The mediaPlayer!! calls, such
                                // as getMediaPlayerDuration, will throw instead. The timer stops
                                // first, so it never reads a released player.
                                timer?.cancel()
                                mediaPlayer?.release()
                                mediaPlayer = null
                                return true
                            }

                        })
                        // Pausing leaves the timer running, so this restart replaces it rather
                        // than adding a second one.
                        timer?.cancel()
                        timer = Timer()
                        timer!!.schedule(object : TimerTask() {
                            override fun run() {
                                if (!isSeeking) {
                                    val currentPosition = mediaPlayer?.currentPosition
                                    if (currentPosition != null) {
                                        seekbar.progress = currentPosition
                                    }
                                }
                            }
                        }, 0, 50)


                    } else {
                        //点击后 是暂停状态
                        setPlayStatus(false)
                        // The timer keeps running while paused and simply keeps writing the
                        // unchanged position.
                        mediaPlayer?.pause()

                    }
                }
            }
    }
    fun setStartAuto(boolean_auto:Boolean){
        startPlayAuto=boolean_auto
    }
    /**
     * Only stores the path, so it takes effect at the next surfaceCreated and not on a surface
     * that already exists.
     */
    fun initPath(path:String){
        this.path=path
    }
    /**
     * Keeps the flag and the button icon in step: pause icon while playing, play icon otherwise.
     */
    private fun setPlayStatus(isplay:Boolean){
        isPlaying=isplay
        mPlay.setImageResource(if(isplay) R.drawable.pause else R.drawable.play)
    }
    /**
     * Stops playback and cancels the timer, of which at most one runs. The MediaPlayer instance is
     * kept.
     */
    fun release(){
        mediaPlayer?.stop()
        timer?.cancel()
    }

    /**
     * Duration in milliseconds, or 0 once the error listener has set the player to null.
     */
    fun getDuration(): Int {
        return mediaPlayer?.duration ?: 0
    }
    fun seekTo(progress:Int){
        mediaPlayer?.seekTo(progress)
    }
    /**
     * Whole seconds, truncated by integer division: 125900 ms gives 125.
     */
    fun getMediaPlayerDuration():Int?{
        return mediaPlayer!!.duration/1000
    }
    /**
     * After reset the player is idle and must be given a source and prepared again, which only
     * surfaceCreated does, before start can work.
     */
    fun pauseAndReset(){
        setPlayStatus(false)
        mediaPlayer?.pause()
        mediaPlayer?.reset()
    }
    fun pause(){
        setPlayStatus(false)
        mediaPlayer?.pause()
    }

     /**
      * Reports the view's own flag, which follows button presses and setPlayStatus calls rather
      * than querying the player.
      */
     fun isPlaying():Boolean{
        return isPlaying
    }

    interface onReadyListner{
        fun onReady(path:String)
    }
    /**
     * Calls the listener right away with the current path and always returns true; it does not
     * wait for preparation.
     */
    fun initReadyCallback(listner: onReadyListner):Boolean{
        listner.onReady(this.path)
        return true
    }
    /**
     * The overlay is made visible before Glide loads the image, so it shows even while the load is
     * still pending.
     */
    fun loadWaterMarkerPic(path:String){
        ImgWaterMarker.visibility= View.VISIBLE
        Glide.with(context).load(path).into(ImgWaterMarker)
    }
    /**
     * Forwarded from the watermark image view, whose frame sits over the scaled video area once
     * changeVideoSize2 has run.
     */
    fun getResultInfo():WaterMarkerPercent{
        return ImgWaterMarker.getResultInfo()
    }
}
