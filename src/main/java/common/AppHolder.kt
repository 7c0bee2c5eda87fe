/*
 * Holds the process-wide Application reference and applies uniform text auto-sizing to one title
 * label of an activity.
 */
package common

import android.app.Application
import android.os.Build
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.AutoSizeableTextView
import com.jalleria.videophoto.R
import component.Component
import host.Host
import settings.Settings

class AppHolder : Component {

    constructor(host: Host, settings: Settings)

    constructor()

    companion object {
        // This is lateinit, so reading it before it is assigned throws
        // UninitializedPropertyAccessException.
        lateinit var application: Application

        fun applyAutoSizeText(activity: AppCompatActivity) {
            // Sizes run from 12 to 24 in steps of 2, in the unit given by the last argument. If
            // the label is missing, or is on an older API and is not an AutoSizeableTextView,
            // nothing changes.
            activity.findViewById<TextView>(R.id.lblAutoSizeTitle)
                ?.also { view ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                            view,
                            12,
                            24,
                            2,
                            2
                        )
                    } else if (view is AutoSizeableTextView)
                        view.setAutoSizeTextTypeUniformWithConfiguration(12, 24, 2, 2)
                }
        }

    }
}
