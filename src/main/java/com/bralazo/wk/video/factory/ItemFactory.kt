/*
 * Builds the list of format entries a screen offers: createItem maps TYPE_VIDEO or TYPE_AUDIO to a
 * fresh list of NewItem extensions, in fixed order.
 */
package com.bralazo.wk.video.factory

import com.bralazo.wk.bean.NewItem

class ItemFactory {
    companion object{
        const val TYPE_VIDEO = "Video"
        const val TYPE_AUDIO = "Audio"
        fun createItem(type:String):List<NewItem>{
            val list = arrayListOf<NewItem>()
            // Matching is exact and case-sensitive, so any other type, including an empty string,
            // falls through and returns an empty list.
            when(type){
                TYPE_VIDEO-> {
                    list.add(NewItem("mp4"))
                    // Only avi sets the second NewItem argument to true; every other entry uses
                    // the single-argument constructor.
                    list.add(NewItem("avi", true))
                    list.add(NewItem("flv"))
                    list.add(NewItem("mov"))
                    list.add(NewItem("wmv"))
                    list.add(NewItem("mkv"))
                    list.add(NewItem("gif"))
                    list.add(NewItem("asf"))
                    list.add(NewItem("3gp"))
                    list.add(NewItem("mpg"))
                    list.add(NewItem("vob"))
                    list.add(NewItem("swf"))
                }
                TYPE_AUDIO->{
                    list.add(NewItem("mp3"))
                    list.add(NewItem("m4a"))
                    list.add(NewItem("aac"))
                    list.add(NewItem("flac"))
                    list.add(NewItem("wav"))
                    list.add(NewItem("wma"))
                }
            }
            return list
        }
    }
}
