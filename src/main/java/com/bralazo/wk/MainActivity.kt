/*
 * Hosts the home screen: a two-column grid of feature tiles, plus settings and account buttons
 * that report analytics events. onStart rebuilds the tile list and refreshes the account icon,
 * then hands the list to the adapter. Each tile's click handler asks for the storage and
 * phone-state permissions before it acts. A granted tap either redirects to login, opens the
 * user's own videos, or launches a single-video picker with the tile id as request code.
 * onActivityResult receives that id back, checks the picked file can be read for metadata, and
 * forwards the path, id and keycount to the player screen.
 */
package com.bralazo.wk

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.preferencesKey
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralazo.wk.adapter.ExtractVideoInfoUtil
import com.bralazo.wk.bean.Menu
import com.bralazo.wk.bean.PermissionListener
import com.bralazo.wk.common.BaseActivity
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.ui.LoginActivity
import com.bralazo.wk.ui.UserInfoActivity
import com.bralazo.wk.util.MenuPreferenceManager
import com.bralazo.wk.util.ToastUtil
import com.bralazo.wk.video.AudioChooseActivity
import com.bralazo.wk.video.VideoPlayActivity
import com.bralazo.wk.widget.HomeButtonView
import com.umeng.analytics.MobclickAgent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Request code passed by checkPermission when it asks only for write access to external
         * storage.
         */
        const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0

        const val SP_PRIVACY = "sp_privacy"
    }

    /**
     * Typed keys for a Preferences DataStore; each key's generic type fixes the kind of value
     * stored under that name.
     */
    object PreferencesKeys {
        val TASKKEY: Preferences.Key<Int> = preferencesKey("multiTask")
        val MENUCOLOR: Preferences.Key<String> = preferencesKey("menuColor")
        val TIME: Preferences.Key<String> = preferencesKey("time")
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    private var longTouchTime: Long = 0
    private lateinit var mBanner: ImageView

    /**
     * Overwritten on every tile click and read later in onActivityResult, so it always holds the
     * value from the most recent tap.
     */
    protected var keycount = 0
    var menus: MutableList<Menu> = ArrayList<Menu>()

    /**
     * Requested together before any tile action runs; the tile only acts through the granted
     * callback.
     */
    val permissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Holder whose findView casts the found view to whatever View subtype the caller's declared
     * type asks for.
     */
    class MyHolderV2(val convertView: View) : RecyclerView.ViewHolder(convertView){
        fun <T: View> findView(viewId: Int): T{
            return convertView.findViewById(viewId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_v2)
        mBanner = findViewById(R.id.iv_banner)
        val settingButton: ImageButton
            = findViewById<ImageButton>(R.id.iv_setting)

        // Reports an analytics event named after the settings title before opening
        // SettingActivity.
        settingButton.setOnClickListener { view: View ->
            val eventName = getString(R.string.title_setting)
            val eventValue = HashMap<String, Any>()
            eventValue["eventName"] = eventName
            MobclickAgent.onEventObject(this, "1002", eventValue)

            val intent = Intent(view.context, SettingActivity::class.java)
            startActivity(intent)
        }


        val mAccount : ImageView = findViewById(R.id.btnUserState)
        mAccount.setOnClickListener { view: View ->
            val eventName = getString(R.string.title_user_login)
            val eventValue = HashMap<String, Any>()
            eventValue["eventName"] = eventName
            MobclickAgent.onEventObject(this, "1002", eventValue)

            // A stored user decides the target: the profile screen when present, the login screen
            // otherwise. Tiles that need login reuse this by clicking the button.
            if (SharedPreferenceUtil.getInstance().getUser(this) != null) {
                val intent = Intent(view.context, UserInfoActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(view.context, LoginActivity::class.java)
                startActivity(intent)
            }

        }


        // Two columns per row. The adapter is a property initialised during construction, so it
        // already exists here even though it is declared lower in the class.
        findViewById<RecyclerView>(R.id.rv_list).run {
            layoutManager = GridLayoutManager(this@MainActivity, 2)
        }

        findViewById<RecyclerView>(R.id.rv_list).run {
            adapter = this@MainActivity.adapter
        }

    }


    /**
     * 加载首页功能菜单
     */
    private fun loadMenusDate() {
        // Clearing first keeps repeated onStart calls from appending a second copy of every tile.
        this.menus.clear()
        // Tile colours come from MenuPreferenceManager by number and the login flag from AppEnv,
        // so both are reread each time the list is rebuilt.
        menus.add(
            Menu(
                getString(R.string.title_main_video_transform),
                1,
                R.drawable.ic_m_tranform,
                MenuPreferenceManager.get().getColorStringByMenuId(this, 1),
                AppEnv.isAfterLogin(),
                AppEnv.MENU_BAN
            )
        )

        menus.add(
            Menu(
                getString(R.string.title_main_clip),
                4,
                R.drawable.ic_m_clip,
                MenuPreferenceManager.get().getColorStringByMenuId(this, 4),
                AppEnv.isAfterLogin(),
                0
                )
            )


        menus.add(
            Menu(
                getString(R.string.title_aac),
                3,
                R.drawable.ic_m_music,
                MenuPreferenceManager.get().getColorStringByMenuId(this, 3),
                AppEnv.isAfterLogin(),
                AppEnv.MENU_BAN
            )
        )

        // Unlike the other tiles, this one passes a literal colour string and false instead of
        // reading the stored colour and the login setting.
        menus.add(
            Menu(getString(R.string.title_mine),
                99,
                R.drawable.ic_m_home,
                "#F56C11",
                false,
                0
            )
        )

        menus.add(
            Menu(
                getString(R.string.title_water_marker),
                7,
                R.drawable.ic_m_watermarker,
                MenuPreferenceManager.get().getColorStringByMenuId(this, 7),
                AppEnv.isAfterLogin(),
                AppEnv.MENU_BAN
            )
        )


        menus.add(
            Menu(
                getString(R.string.title_music),
                8,
                R.drawable.ic_m_video,
                MenuPreferenceManager.get().getColorStringByMenuId(this, 8),
                AppEnv.isAfterLogin(),
                AppEnv.MENU_BAN
            )
        )

        menus.add(
            Menu(
                getString(R.string.title_main_rotate),
                5,
                R.drawable.ic_m_rotate,
                MenuPreferenceManager.get().getColorStringByMenuId(this, 5),
                AppEnv.isAfterLogin(),
                AppEnv.MENU_BAN
            )
        )


        menus.add(
            Menu(
                getString(R.string.title_video_compress),
                2,
                R.drawable.ic_m_compress,
                MenuPreferenceManager.get().getColorStringByMenuId(this, 2),
                AppEnv.isAfterLogin(),
                AppEnv.MENU_BAN
            )
        )

        menus.add(
            Menu(
                getString(R.string.title_change_voice),
                11,
                R.drawable.ic_voice_wave,
                MenuPreferenceManager.get().getColorStringByMenuId(this, 11),
                AppEnv.isAfterLogin(),
                AppEnv.MENU_BAN
            )
        )

        // Replaces the adapter's data with the rebuilt list, which redraws the grid.
        adapter.setNewData(menus)
    }



    /**
     * Runs on every return to this screen, so the account icon and the tiles pick up a login or
     * logout made on another screen.
     */
    override fun onStart() {

        val mAccount =  findViewById<ImageView>(R.id.btnUserState)
        if (SharedPreferenceUtil.getInstance().getUser(this) != null) {
            mAccount.setImageResource(R.drawable.ic_sound_nansheng)
        } else {
            mAccount.setImageResource(R.drawable.ic_denglu)
        }

        loadMenusDate()
        super.onStart()
    }

    fun checkPermission() {
        // Only write access is checked here; the answer comes back tagged with
        // WRITE_EXTERNAL_STORAGE_REQUEST_CODE.
        var permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 请求授权
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_EXTERNAL_STORAGE_REQUEST_CODE
            )
        }
    }

    /**
     * 监听返回按钮点击事件
     * @param keyCode
     * @param event
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            // Returning true for the down event consumes it, so the default back handling does not
            // also run. Example: a press at time t shows the toast and stores t; another press at
            // t+2000 is within 3000 ms and finishes the activity, while one at t+4000 shows the
            // toast again.
            if (event.action == KeyEvent.ACTION_DOWN) {
                //如果距上次按下超过3s，提示再按一次
                if (System.currentTimeMillis() - longTouchTime > 3000) {
                    val toastUtil = ToastUtil()
                    toastUtil.setToastView(this)
                    toastUtil.showToast("再按一次退出程序", Toast.LENGTH_SHORT, applicationContext)
                    longTouchTime = System.currentTimeMillis()
                } else {
                    //退出应用
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 首页功能菜单的适配器
     */
    var adapter: BaseQuickAdapter<Menu, BaseViewHolder> =
        object: BaseQuickAdapter<Menu, BaseViewHolder>(
            R.layout.item_recycler_view){
            // Binds one tile: its label, background colour and icon, plus a click handler that
            // captures this item's id, name, login flag and keycount.
            override fun convert(helper: BaseViewHolder, item: Menu) {
                item.let {
                    val id = it.id
                    val color = it.color
                    val name = it.name
                    val isAfertLogin = it.isAfterLogin
                    val itemKeycount = it.keycount
                    helper.setText(R.id.tv_item_view, name)
                    val mHomeButton: HomeButtonView = helper.getView(R.id.homebutton)
                    mHomeButton.setBgColor(color)
                    val img_homeButton: ImageView = helper.getView(R.id.iv_homebutton)
                    img_homeButton.setImageResource(it.resource)
                    mHomeButton.setOnClickListener({ view: View? ->
                        keycount = itemKeycount
                        requestRunTimePermission(permissions, object : PermissionListener {
                            /**
                             * 通过运行时权限，允许调起文件管理
                             */
                            override fun onGranted() {
                                //判断是否需要登陆
                                if (isAfertLogin && (SharedPreferenceUtil.getInstance().getUser(this@MainActivity) == null)) {
                                    // A tile that needs login, with no stored user, shows a toast
                                    // and then clicks the account button. With no user that button
                                    // opens LoginActivity.
                                    Toast.makeText( this@MainActivity,
                                        R.string.please_login,Toast.LENGTH_SHORT).show()
                                    findViewById<ImageView>(R.id.btnUserState).performClick()
                                } else {
                                    // Id 12 opens AudioChooseActivity in audio-transform mode, 99
                                    // opens the user's own videos, and any other id opens the
                                    // video picker.
                                    when (id) {
                                        12 ->
                                        {
                                            val intent = Intent(
                                                this@MainActivity,
                                                AudioChooseActivity::class.java
                                            )
                                            intent.putExtra(
                                                "intent_type",
                                                AudioChooseActivity.AUDIO_TRANSFORM
                                            )
                                            startActivity(intent)
                                        }
                                        99 ->
                                        {
                                            val eventName = getString(R.string.title_mine)
                                            val eventValue = HashMap<String, Any>()
                                            eventValue["eventName"] = eventName
                                            MobclickAgent.onEventObject(
                                                this@MainActivity, "1001", eventValue)
                                            val intent = Intent(
                                                this@MainActivity, MineVideoActivity::class.java)
                                            startActivity(intent)
                                        }
                                        else -> {
                                            val user = SharedPreferenceUtil.getInstance().getUser(this@MainActivity)
                                            if (user != null) {
                                                val ispay = user.ispay
                                            }


                                            val eventName = name
                                            val eventValue = HashMap<String, Any>()
                                            eventValue["eventName"] = eventName
                                            MobclickAgent.onEventObject(
                                                this@MainActivity,
                                                "1001",
                                                eventValue
                                            )
                                            // Single-select video picker. The tile id passed as
                                            // request code is how onActivityResult learns which
                                            // tile was tapped.
                                            Matisse.from(this@MainActivity)
                                                .choose(MimeType.ofVideo())
                                                .showSingleMediaType(true)
                                                .theme(R.style.Matisse_Dracula)
                                                .countable(false)
                                                .maxSelectable(1)
                                                .originalEnable(true)
                                                .maxOriginalSize(10)
                                                .imageEngine(GlideEngine())
                                                .forResult(id)
                                        }
                                    }
                                }
                            }

                            // Only the first denied permission is named in the toast.
                            override fun onDenied(deniedPermission: List<String>) {
                                Toast.makeText(this@MainActivity,
                                    deniedPermission.get(0) + "权限被拒绝了",Toast.LENGTH_SHORT).show()
                            }

                            // This list-taking variant does nothing; the tile action lives in the
                            // no-argument onGranted.
                            override fun onGranted(grantedPermission: List<String?>) {}
                        })
                    })
                }
            }
        }


    /**
     * find the child view by id, cached in the view's tag
     */
    fun <T: android.view.View> View.findViewOften(viewId: Int): T {
        // Reuses the SparseArray kept in the view's tag, or makes a new one; a tag of any other
        // type is replaced by the new cache.
        var viewHolder: SparseArray<View>? = this.tag as? SparseArray<View> ?: SparseArray<View>()
        this.tag = viewHolder
        var childView = viewHolder?.get(viewId)

        // On a cache miss the view is looked up once and stored, so later calls for the same id
        // skip findViewById.
        if (childView == null){
            childView = this.findViewById(viewId)
            viewHolder?.put(viewId, childView)
        }

        // Unchecked cast: the caller's declared type decides T.
        return childView as T
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("TAG", "on" + requestCode + " " + resultCode)

        // Any other result code, such as a cancelled picker, skips the player and only reaches
        // super.
        if (resultCode == RESULT_OK) {
            val intent = Intent(this@MainActivity, VideoPlayActivity::class.java)
            // The picker allows one item, so the first path is the chosen video.
            val uriList: List<String> = Matisse.obtainPathResult(data)
            val uri: String = uriList.get(0)

            try {
                // Building the metadata extractor serves as a readability check. A null retriever
                // or a RuntimeException shows a toast and returns before the player opens.
                if (ExtractVideoInfoUtil(uri).getmMetadataRetriever() == null) {
                    Toast.makeText(this, getString(R.string.tip_extract_video_fail), Toast.LENGTH_SHORT).show()
                    return
                }
            } catch (e: RuntimeException) {
                Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                return
            }

            // requestCode is the tile id given to forResult, so the player learns which feature
            // was chosen.
            intent.putExtra("intent_type", requestCode)
            // keycount is set by the tapped item's click, so this passes the tapped menu's value.
            intent.putExtra("intent_keycount", keycount)
            intent.putExtra(VideoPlayActivity.PARAM_PATH, uriList.get(0))
            Log.d("TAG", "start jump to VdieoPlayActivity with uri " + uriList.get(0))
            startActivity(intent)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
