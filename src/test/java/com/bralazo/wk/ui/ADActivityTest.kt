/*
 * Checks that the ad button on the task screen finishes that screen and opens ADActivity with
 * reward type 1. When no ad fills, the ad screen closes with no toast and the user's stars stay at
 * 5. The loop runs this for custom_flag 0 and 2. Each round also checks that ADActivityBAK goes on
 * to the Matisse picker after no fill. The finally block resets custom_flag and stops the server,
 * since both outlive the test.
 */
package com.bralazo.wk.ui

import android.content.Intent
import android.view.View
import com.bralazo.wk.AppEnv
import com.bralazo.wk.R
import com.bralazo.wk.TestApp
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.waitUntil
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ADActivityTest {

    @Test
    fun adButtonOpensTheAdWhichNeverFillsSoNothingIsGranted() {
        val server = TestApp.startServer()
        try {
            // The returned user is read again after each round to confirm that no stars were
            // granted.
            val user = storeNewUser()
            for (flag in listOf(0, 2)) {
                AppEnv.custom_flag = flag
                val tasks = Robolectric.buildActivity(MultiTaskActivity::class.java).setup().get()
                tasks.findViewById<View>(R.id.btnAd).performClick()
                assertTrue(tasks.isFinishing)
                val ad = follow(ADActivity::class.java)
                assertEquals(1, ad.intent.getIntExtra("intent_reward_type", 0))
                // no fill closes the ad screen
                assertTrue(waitUntil { ad.isFinishing })
                assertNull(latestToast())
                assertEquals(5, starsOf(user))

                // the older ad screen goes on to the picker after no fill
                val bak = Robolectric.buildActivity(ADActivityBAK::class.java, Intent(app, ADActivityBAK::class.java)
                    .putExtra("intnet_homebottomview_id", 4).putExtra("intnet_homebottomview_name", "clip")).setup().get()
                assertTrue(waitUntil { bak.isFinishing })
                // The picker is started for a result, so it appears in
                // nextStartedActivityForResult rather than nextStartedActivity.
                assertEquals(MatisseActivity::class.java.name, shadowOf(bak).nextStartedActivityForResult.intent.component!!.className)
            }
        } finally {
            AppEnv.custom_flag = 0
            server.stop()
        }
    }
}
