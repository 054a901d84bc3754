package com.bralazo.wk.ui

import android.view.View
import com.bralazo.wk.AppEnv
import com.bralazo.wk.R
import com.bralazo.wk.TestApp
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ADActivityTest {

    @Test
    fun adButtonOpensTheAdWhichNeverFillsSoNothingIsGranted() {
        val server = TestApp.startServer()
        try {
            val user = storeNewUser()
            for (flag in listOf(0, 2)) {
                AppEnv.custom_flag = flag
                val tasks = Robolectric.buildActivity(MultiTaskActivity::class.java).setup().get()
                tasks.findViewById<View>(R.id.btnAd).performClick()
                assertTrue(tasks.isFinishing)
                val ad = follow(ADActivity::class.java)
                assertEquals(1, ad.intent.getIntExtra("intent_reward_type", 0))
                waitUntil(1) { false }
                assertTrue(!ad.isFinishing)
                assertNull(latestToast())
                assertEquals(5, starsOf(user))
            }
        } finally {
            AppEnv.custom_flag = 0
            server.stop()
        }
    }
}
