/*
 * Shows a fixed empty page: the shared simple-page layout filled with the certificate title and
 * empty message from string resources. The synthetic view properties resolve only after
 * setContentView, so that call must come first.
 */
package com.evdanix.ai_class.ui.mycertificate.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.ai_class.R
import kotlinx.android.synthetic.main.ai_activity_simple_page.*

/**
 * The user's class certificates (none are issued in this app).
 */
class MyCertificateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_simple_page)
        tv_page_title.setText(R.string.ai_my_certificate_title)
        tv_page_content.setText(R.string.ai_my_certificate_empty)
    }
}
