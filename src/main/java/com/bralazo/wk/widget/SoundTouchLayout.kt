/*
 * Lets the user pick a voice preset from a horizontal list and shows its two values in edit1 and
 * edit2. getList builds six fixed presets. Tapping one stores its tempo and pitch in tempo and
 * phio, fills both fields, records it as select and redraws every row, so only rows matching it
 * are highlighted. Callers read the fields through getText1 and getText2.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralazo.wk.R
import com.bralazo.wk.bean.SoundTouch

class SoundTouchLayout(context : Context, attrs : AttributeSet) : LinearLayout(context,attrs){

    /**
     * Both stay NaN until a preset is tapped, and later edits to the text fields don't change
     * them.
     */
    var tempo = Float.NaN
    var phio= Float.NaN
    var edit1 : EditText
    var edit2 : EditText
    /**
     * Rows are matched to this by name, so presets that share a name are highlighted together.
     */
    var select : SoundTouch? = null

    var adapter : BaseQuickAdapter<SoundTouch, BaseViewHolder>? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_sound_touch,this)
        edit1 = view.findViewById(R.id.test1)
        edit2 = view.findViewById(R.id.test2)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_soundtouch)
        adapter = object : BaseQuickAdapter<SoundTouch,BaseViewHolder>(R.layout.item_recycler_view_soundtouch){
            override fun convert(helper: BaseViewHolder?, item: SoundTouch) {
                helper?.setText(R.id.tv_soundtouch_name,item.name)
                helper?.setImageResource(R.id.iv_soundtouch,item.drawable)
                val view = helper?.getView<LinearLayout>(R.id.background)
                // Highlight the currently selected preset
                if (select != null && item.name == select!!.name){
                    view?.background = resources.getDrawable(R.color.dark_orange_btn_bg)
                }else{
                    view?.background = null
                }
            }
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        // The click handler indexes this same list, so its positions line up with the rows passed
        // to setNewData.
        val list = getList()
        adapter?.setNewData(list)
        adapter?.setOnItemClickListener { adapter, view, position ->
            tempo = list[position].tempo
            phio = list[position].pitch
            // Kotlin's float formatting writes a whole value such as 12 as "12.0".
            edit1.setText("$tempo")
            edit2.setText("$phio")
            select = list[position]
            // Rebinding every row clears the old highlight as well as drawing the new one.
            adapter.notifyDataSetChanged()
        }
    }

    fun getList() : List<SoundTouch>{
        val list = ArrayList<SoundTouch>()
        list.add(SoundTouch(context.getString(R.string.item_nvsheng),6f,1f,R.drawable.ic_sound_nvsheng))
        list.add(SoundTouch(context.getString(R.string.item_luoli),12f,1f,R.drawable.ic_luoli))
        list.add(SoundTouch(context.getString(R.string.item_laoren),-3f,-25f,R.drawable.ic_oldman))
        list.add(SoundTouch(context.getString(R.string.item_machine),-9f,-20f,R.drawable.ic_sound_jiqiren))
        list.add(SoundTouch(context.getString(R.string.item_xiaohuangren),9f,50f,R.drawable.ic_xiaohuangren))
        list.add(SoundTouch(context.getString(R.string.item_nanren),-6f,1f,R.drawable.ic_sound_nansheng))
        return list
    }

    /**
     * Returns the field text as typed, which may differ from tempo once the user edits it; an
     * empty field gives an empty string.
     */
    fun getText1() : String{
        return edit1.text.toString()
    }

    fun getText2() : String{
        return edit2.text.toString()
    }
}
