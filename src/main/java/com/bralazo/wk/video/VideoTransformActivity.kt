package com.bralazo.wk.video

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.bralazo.wk.R

/**
 * Base screen that inflates the transform layout and wires its button.
 */
open class VideoTransformActivity : AppCompatActivity() {
    lateinit var mbtnTransform: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_transform)
        mbtnTransform = findViewById(R.id.btn_tranform)
        // A click passes the clicked view to dointTransform2.
        mbtnTransform.setOnClickListener { dointTransform2(it) }
    }
}
