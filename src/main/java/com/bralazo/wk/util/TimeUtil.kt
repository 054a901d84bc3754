/*
 * Formats times for display: second counts as minutes and seconds, and the current or a given date
 * as text in the default locale and time zone.
 */
package com.bralazo.wk.util

import java.text.SimpleDateFormat
import java.util.Date

public class TimeUtil {
    companion object{
        fun calculateTime(time: Int): String {
            // Above 60: 125 gives min 2, second 5 and "02:05"; 754 gives "12:34".
            if (time > 60) {
                var second = time % 60
                var min = time / 60
                var strtime = "";
                if (min >= 0 && min < 10) {
                    if (second >= 0 && second < 10) {
                        strtime = "0${min}" + ":0" + second;
                    } else {
                        strtime = "0${min}" + ":" + second;
                    }
                } else {
                    if (second >= 0 && second < 10) {
                        strtime = "${min}" + ":0" + second;
                    } else {
                        strtime = "${min}" + ":" + second;
                    }
                }
                return strtime;
            }

            // Below 60 only the seconds are padded: 7 gives "00:07", 42 gives "00:42".
            if (time < 60) {
                if (time >= 0 && time < 10) {
                    return "00:0" + time;
                } else {
                    return "00:" + time;
                }
            }

            // Exactly 60 yields "1:00", without the zero padding that 61 gets as "01:01".
            if (time == 60) {
                return "1:00";
            }

            return "";
        }

        fun getCurrentDay():String{
            val date = System.currentTimeMillis()
            val date2 = SimpleDateFormat("yyyy-MM-dd").format(date)
            return date2
        }

        fun getDateString(date: Date):String{
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
        }
    }
}
