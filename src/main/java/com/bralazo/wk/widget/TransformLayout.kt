/*
 * Collects advanced video conversion settings (output format, resolution, bitrate and frame rate)
 * in a scroll view that holds a two-page ViewPager. The init block inflates both pages and
 * registers this view as the right-text click listener of all four RegularLayout rows. TextClick
 * routes a row's id to a picker, and each picker stores its choice in a field and mirrors it in
 * that row's label. setPath must run before the format row is tapped, because the format picker
 * takes the current extension from path. getResult packs the four fields into a JSON array, where
 * an empty string means keep the source value.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.bralazo.wk.R
import com.bralazo.wk.adapter.PagerViewPagerAdapter
import com.bralazo.wk.util.ViewUtil
import com.bralazo.wk.video.VideoPlayActivity
import com.bralazo.wk.video.factory.ItemFactory

/*
    * 小视频高级设置:格式转换，分辨能，码率，帧率
 */
class TransformLayout(context: Context, attributeSet: AttributeSet) : ScrollView(context, attributeSet), RegularLayout.OnRightTextClick {

    private var path = ""
    private var suffix = ""
    internal var bitrate = ""
    private var framerate = ""
    private var format = ""
    internal var resolution = ""
    private lateinit var viewPager: ViewPager
    private lateinit var reguarFormat: RegularLayout
    internal lateinit var reguarResolveing: RegularLayout
    internal lateinit var reguarBitrate: RegularLayout
    private lateinit var reguarFramerate: RegularLayout

    init {
        // Inflating with this as root attaches the container to the scroll view; the two pages are
        // inflated without a parent so they can be handed to the pager adapter.
        viewPager = LayoutInflater.from(context).inflate(R.layout.layout_transform, this).findViewById(R.id.viewPager)
        val layout1 = LayoutInflater.from(context).inflate(R.layout.layout_transform_basic, null)
        val layout2 = LayoutInflater.from(context).inflate(R.layout.layout_transform_rate, null)
        val list = listOf(layout1, layout2)
        viewPager.adapter = PagerViewPagerAdapter(context, list)
        reguarFormat = layout1.findViewById(R.id.rl_format)
        reguarFormat.setOnRightTextClick(this)
        reguarResolveing = layout1.findViewById(R.id.rl_resolving)
        reguarBitrate = layout2.findViewById(R.id.rl_bitrate)
        reguarFramerate = layout2.findViewById(R.id.rl_framerate)
        reguarResolveing.setOnRightTextClick(this)
        reguarBitrate.setOnRightTextClick(this)
        reguarFramerate.setOnRightTextClick(this)
    }

    override fun TextClick(view: View) {
        when (view.id) {
            R.id.rl_bitrate -> showBitrate()
            R.id.rl_format -> {
                //显示格式选择对话框
                val outputEnd = path.substring(path.lastIndexOf("."))
                showChoiceFormatNew(ItemFactory.TYPE_VIDEO, outputEnd)
            }
            R.id.rl_framerate -> showFramerate()
            R.id.rl_resolving -> showResolveing()
        }
    }

    /**
     * 选择视频格式的dialog
     */
    private fun showChoiceFormatNew(type: String, outputEnd: String) {
        val activity = ViewUtil.getActivityFromView(this)
        if (activity is VideoPlayActivity) {
            val supportFragmentManager = activity.supportFragmentManager
            val gridItemFragment = GridItemFragment.newInstance(outputEnd, type, object : GridItemFragment.CompressSelectCallback {
                override fun finish(result: String?) {
                    // Only this callback sets format, so it stays empty until a choice is made
                    // even though the row shows the source suffix; the choice is also passed to
                    // the hosting activity.
                    format = result!!
                    reguarFormat.setRightText(format)

                    activity.setFormat(format)
                }
            })
            gridItemFragment.show(supportFragmentManager, "123")
        }
    }

    /*
     * 设置分辨率
     */
    fun showResolveing() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("请选择一种分辨率")
        // Index 0 clears the value (keep source), index 1 opens a custom size dialog, and any
        // other index is stored as its text, e.g. "1280x720".
        val items = arrayOf<String>(context.getString(R.string.unit_keep), "自定义大小", "640x480", "720x480", "960x540", "1280x720", "1920x1080")
        builder.setItems(items) { d, position ->
            if (position == 0) {
                resolution = ""
            } else if (position == 1) {
                object : CustomResolvingDialog(context, 0) {
                    override fun clickCallBack(width: String, height: String) {
                        resolution = "$width" + "x" + "$height"
                        reguarResolveing.setRightText(resolution)
                        dismiss()
                    }
                }.show()
            } else {
                resolution = items[position]
            }
            // This runs right after the branch above, so for the custom entry it shows the
            // previous resolution until the dialog callback replaces it.
            reguarResolveing.setRightText(resolution)
        }
        builder.show()
    }

    /**
     * 设置视频码率, 码率越高，视频质量越好，图像越清晰
     * 超清（建议1500 kb/s）
     * 高清（建议1000 kb/s）
     * 标清（建议500 kb/s）
     *自定义
     */
    private fun showBitrate() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("请选择视频码率")
        val items = arrayOf<String>(context.getString(R.string.unit_keep), "1500 kb/s (超清)", "1000 kb/s(高清)", "500 kb/s(标清)", "自定义")
        // Each preset stores only the number, e.g. "1500" for the first quality entry, while the
        // label shows the full item text.
        builder.setItems(items) { d, position ->
            if (position == 0) {
                bitrate = ""
                reguarBitrate.setRightText(context.getString(R.string.unit_keep))
            } else if (position == 1) {
                bitrate = "1500"
                reguarBitrate.setRightText(items[position])
            } else if (position == 2) {
                bitrate = "1000"
                reguarBitrate.setRightText(items[position])
            } else if (position == 3) {
                bitrate = "500"
                reguarBitrate.setRightText(items[position])
            } else if (position == 4) {
                object : CustomResolvingDialog(context, 1) {
                    override fun clickCallBack(width: String, height: String) {
                        // Only the first value from the custom dialog is used, and the label adds
                        // a unit, so 800 is shown as "800kb/s".
                        bitrate = width
                        reguarBitrate.setRightText(bitrate + "kb/s")
                        dismiss()
                    }
                }.show()
            }
        }
        builder.show()
    }

    /*
     * 设置视频帧率
     */
    fun showFramerate() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("请选择视频帧率")
        val items = arrayOf<String>(context.getString(R.string.unit_keep), "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "45", "60")
        builder.setItems(items) { d, position ->
            framerate = if (position == 0) "" else items[position]
            reguarFramerate.setRightText(items[position])
        }
        builder.show()
    }

    fun setPath(path: String) {
        this.path = path
        // For "/sdcard/a.mov" the suffix is "mov"; this updates only the format label, not format.
        suffix = path.substring(path.lastIndexOf(".") + 1)
        reguarFormat.setRightText(suffix)
    }

    fun getResult(): String{
        // The order is fixed as format, resolution, bitrate, framerate, e.g.
        // ["","1280x720","1000",""] when only resolution and bitrate were chosen.
        val result = listOf<String>(format, resolution, bitrate, framerate)
        return Gson().toJson(result)
    }
}
