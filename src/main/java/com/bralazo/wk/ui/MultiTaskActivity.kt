/*
 * Shows the FFmpegKit sessions that have not completed as a list whose rows update from in-app
 * broadcasts carrying a session id, progress and output path. onCreate takes one snapshot of the
 * sessions into executions, binds that list to a quick adapter, registers the receiver and starts
 * collecting a task count from DataStore into the counter text. Each broadcast changes the
 * matching rows in place and refreshes them by their stored position. Tapping a row opens its
 * output through a FileProvider. The receiver is unregistered in onDestroy.
 */
package com.bralazo.wk.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.createDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.Session
import com.arthenica.ffmpegkit.SessionState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralazo.wk.MainActivity
import com.bralazo.wk.R
import com.bralazo.wk.common.BaseActivity
import com.bralazo.wk.jetpack.data.ExecuteCommendWrap
import com.bralazo.wk.jetpack.viewmodel.TaskViewModel
import com.bralazo.wk.util.TimeUtil
import com.bralazo.wk.widget.ArrowDownloadButton
import com.bralazo.wk.widget.CommonTopBar

import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MultiTaskActivity : BaseActivity() {
    lateinit var mStart:Button
    lateinit var dataStore: DataStore<Preferences>
    lateinit var Num:TextView
    val viewModel:TaskViewModel by viewModels()
    var multiTaskReceiver:BroadcastReceiver? = null
    lateinit var adapter: BaseQuickAdapter<ExecuteCommendWrap, BaseViewHolder>
    /**
     * wrapList clears and refills this list rather than reassigning it. It is the list handed to
     * the adapter, and the click listener indexes it by adapter position.
     */
    var executions = mutableListOf<ExecuteCommendWrap>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_task)
        Num = findViewById(R.id.tv_multi_num)
        mStart = findViewById(R.id.btnGoon)
        mStart.setOnClickListener {
            startActivity(Intent(it.context,MainActivity::class.java))
            finish()
        }
        findViewById<Button>(R.id.btnAd).setOnClickListener {
            startActivity(Intent(it.context,ADActivity::class.java).also {
                it.putExtra("intent_reward_type",1)
            })
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)

        findViewById<CommonTopBar>(R.id.commontopbar).setTitleText(getString(R.string.title_multi_task))
        dataStore = createDataStore(
            name = "happy-store"
        )

        // This runs before the adapter exists, so executions is already filled when setNewData is
        // called. Sessions started after this point never get a row.
        wrapList(FFmpegKitConfig.getSessions())
        adapter = object :BaseQuickAdapter<ExecuteCommendWrap, BaseViewHolder>(R.layout.item_recycler_task){
            override fun convert(helper: BaseViewHolder, item: ExecuteCommendWrap) {
                helper.setText(R.id.tv_task_info,item.outfilepath)
                // Progress comes from the last broadcast for this session and stays 0f until one
                // arrives with an output path.
                helper.setText(R.id.tv_task_info2, TimeUtil.getDateString(item.fFmpegExecution.startTime))
                val arrowDownloadButton:ArrowDownloadButton = helper.getView(R.id.arrowdownloadbutton)
                arrowDownloadButton.startAnimating()
                arrowDownloadButton.setProgress(item.progress)
            }
        }


        // Session state is read live, so a row that finishes while this screen is open becomes
        // openable once its output path has arrived; until then a toast asks the user to wait.
        adapter.setOnItemClickListener { adapter, view, position ->
            if(executions[position].fFmpegExecution.state==SessionState.COMPLETED && executions[position].outfilepath.isNotEmpty()) doOpenOut(executions[position].outfilepath)
            else Toast.makeText(view.context,"请先等待任务执行完毕",Toast.LENGTH_LONG).show()
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter.setNewData(executions)

        // The empty view appears when every session was already completed, or when there were
        // none.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_task,null)
        adapter.emptyView = view
        // The receiver is registered only after adapter has been assigned, because updateList
        // calls adapter.notifyItemChanged on the lateinit field.
        initReceiver()
        // collect on the DataStore flow keeps running as long as data keeps coming, so it runs in
        // its own coroutine instead of holding up onCreate, until this activity is destroyed.
        lifecycleScope.launch {
            getTask()
        }
    }

    suspend fun getTask(){
        val taskFlow :Flow<Int?> = dataStore.data.map { preference ->
            preference[MainActivity.PreferencesKeys.TASKKEY]
        }
        // Every new DataStore value rewrites the counter. A missing key gives empty text, and 3
        // shows as "3次".
        taskFlow.collect { value: Int? ->
            if (value == null) {
                Num.text = ""
            }
            else{
                Num.text = "${value}次"
            }
        }
    }

    // Only sessions that are not yet completed are shown
    private fun wrapList(sessions: List<Session>){
        val wraps = mutableListOf<ExecuteCommendWrap>()
        // index advances only for kept sessions, so postion equals the row's index in executions.
        // For example, sessions [completed, running, failed] give running postion 0 and failed
        // postion 1.
        var index =0
        sessions.forEach {
            if(it.state!=SessionState.COMPLETED) {
                wraps.add(ExecuteCommendWrap(progress = 0f, postion = index++, fFmpegExecution = it, outfilepath = ""))
            }
        }
        executions.clear()
        executions.addAll(wraps)
    }

    private fun initReceiver(){
        multiTaskReceiver = object :BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent) {
                // A missing id defaults to 0 and a missing progress to 0f.
                val id = intent.getLongExtra("intent_multi_task_id",0)
                val progress = intent.getFloatExtra("intent_multi_task_progress",0f)
                val outputpath = intent.getStringExtra("intent_multi_output")
                // A broadcast without an output path is dropped whole, so its progress is never
                // shown.
                if(outputpath!=null) {
                    updateList(id, progress, outputpath)
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("intent_multi_task")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, multiTaskReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun updateList(id:Long,progress:Float,outputPath:String){
        if(executions.size>0) {

            // Every row whose sessionId matches is updated, not only the first. The refresh relies
            // on postion matching the list index set in wrapList.
            for (i in executions) {
                if (i.fFmpegExecution.sessionId == id) {
                    Log.d("TAG1", "updateList$progress")
                    i.progress = progress
                    i.outfilepath = outputPath
                    adapter.notifyItemChanged(i.postion)
                }
            }
        }

    }

    override fun onDestroy() {
        // This pairs with the registration in initReceiver and runs before super.onDestroy.
        unregisterReceiver(multiTaskReceiver)
        super.onDestroy()
    }
    fun doOpenOut(filepath:String){
        val i = Intent()
        i.action = Intent.ACTION_VIEW
        // The authority is the package name plus ".TTFileProvider". getUriForFile throws
        // IllegalArgumentException if the file lies outside the paths configured for that
        // provider.
        val uri = FileProvider.getUriForFile(this, "$packageName.TTFileProvider", File(filepath))
        i.setDataAndType(uri, "video/*")
        // Without this flag, the receiving viewer app could not read the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(i)
    }
}
