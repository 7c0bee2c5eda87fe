/*
 * A full-screen guide whose root view gets a GuideTouchListener built with this activity.
 */
package com.jalleria.videophoto.ui.applock

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.applock.GuideTouchListener
import com.jalleria.videophoto.R

/** Shown over the settings screens the permission guide opens: says what to switch on. A touch closes it. */
class PermissionGuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_guide)
        findViewById<android.view.View>(R.id.permissionGuideRoot).setOnTouchListener(GuideTouchListener(this))
    }

    /**
     * Public so that code outside the activity that holds a reference to it can close it. It only
     * calls finish().
     */
    fun finishGuide() {
        finish()
    }
}
