/*
 * Screen for setting the account email. It shows the stored email when there is one, and on
 * confirm it rejects empty input or asks the user to check the address in a dialog whose OK button
 * runs ConfirmEmailAction. EmailPresenter is the presenter. The EmailView callbacks showError and
 * finishWithResult handle a mismatch or a completed change. EmailWatcher is attached to the input
 * only between onStart and onStop.
 */
package com.jalleria.videophoto.ui.security.email

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import base.ActivityView
import base.BaseActivity
import base.BasePresenter
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventAppStateChangeModel
import emailsetup.ConfirmEmailAction
import emailsetup.EmailPresenter
import emailsetup.EmailView
import app.media.util.backupDatabase
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showToast
import dialog.actions.DismissAndRunAction
import dialog.actions.DismissOrReportErrorAction
import dialog.actions.PermissionHost
import dialog.actions.*
import dialog.actions.DialogFactory.createDialog
import helpers.finishDefaultAnim
import dialog.actions.EventBusHelper

class EmailActivity : BaseActivity<EmailView, BasePresenter<*>>(), EmailView {
    companion object {
        /**
         * This is the threshold that finishWithResult compares countAddingFile against: only a
         * count above 0 posts the app-state event.
         */
        const val NO_ADDED_FILES = 0
    }
    private val etEmail = lazy { findViewById<EditText>(R.id.etEmail) }
    private val btnConfirm = lazy { findViewById<TextView>(R.id.btnConfirm) }
    private val llCurrentEmail = lazy { findViewById<LinearLayout>(R.id.llCurrentEmail) }
    private val lblCurrentEmail = lazy { findViewById<TextView>(R.id.lblCurrentEmail) }
    override  fun getView(): ActivityView = this
    override  fun getLayoutId(): Int? {
        return R.layout.activity_email
    }
    override  fun createPresenter(): BasePresenter<*> {
        return EmailPresenter(this)
    }
    override  fun showError() {
        showToast(R.string.email_does_not_match, false)
    }
    override  fun initViews() {
        setupBackButton {
            onBackPressed()
        }
        val currentEmail = MyApplication.instance.authModel.email
        // A null or blank email hides the whole current-email row instead of showing an empty
        // label.
        if (!currentEmail.isNullOrBlank()) {
            lblCurrentEmail.value.text = MyApplication.instance.authModel.email
        } else {
            llCurrentEmail.value.hideView()
        }
        btnConfirm.value.setThrottledClickListener {
            // Trimming turns input of only spaces, such as "  ", into an empty string, which takes
            // the toast branch below.
            val email = etEmail.value.text.toString().trim()
            if(email.isNotEmpty()){
                // ConfirmEmailAction is handed only to the dialog's OK button, so it runs from
                // there alone; Cancel gets a DismissOrReportErrorAction instead.
                val confirmAction = ConfirmEmailAction(this, email)
                val dialog = createDialog(this, R.layout.dialog_confirm_email, false)
                val lblEmail = dialog.findViewById<TextView>(R.id.lblEmail)
                val btnConfirmEmail = dialog.findViewById<TextView>(R.id.btnOk)
                val btnCancelEmail = dialog.findViewById<TextView>(R.id.btnCancel)
                // The dialog shows the trimmed address the user is about to confirm.
                lblEmail.text = email
                btnConfirmEmail.setThrottledClickListener(DismissAndRunAction(dialog, confirmAction, 0))
                btnCancelEmail.setThrottledClickListener(DismissOrReportErrorAction(dialog, 0))
                if(!dialog.isShowing){
                    dialog.show()
                }
            }
            else{
                showToast(R.string.email_empty, false)
                etEmail.value.requestFocus()
            }
        }
    }
    override  fun onBackPressed() {
        finishDefaultAnim()
        super.onBackPressed()
    }
    override  fun onStart() {
        super.onStart()
        // The same lazy EmailWatcher instance is added here and removed in onStop, so the removal
        // matches the listener that was added.
        etEmail.value.addTextChangedListener(emailWatcher.value)
    }
    override  fun onStop() {
        super.onStop()
        etEmail.value.removeTextChangedListener(emailWatcher.value)
    }
    private val permissionHost = PermissionHost(hostActivity)
    private val emailWatcher = lazy {
        EmailWatcher(this)
    }
    override  fun finishWithResult() {
        backupDatabase()
        showToast(R.string.msg_email_changed, false)
        // The database backup and toast always happen first. The event is posted only when at
        // least one file has been added, and the screen finishes in both cases.
        if (MyApplication.instance.appSettingsModel.countAddingFile > NO_ADDED_FILES) {
            EventBusHelper.post(EventAppStateChangeModel())
            finish()
        } else {
            finish()
        }
    }
}
