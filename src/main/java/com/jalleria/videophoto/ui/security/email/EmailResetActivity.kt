/*
 * Checks the user's identity by asking for the email stored in an AuthModel passed under the
 * "auth_model" extra. A match merges that model into the app's AuthModel and opens LoginActivity;
 * a mismatch shows an error label. updateConfirmState sets the confirm button's background from
 * whether the field is empty and hides the error. AnswerWatcher is attached only between onStart
 * and onStop.
 */
package com.jalleria.videophoto.ui.security.email

import android.widget.EditText
import android.widget.TextView
import base.ActivityView
import base.BaseActivity
import base.BasePresenter
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.mapper.mergeWith
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.ui.security.login.LoginActivity
import emailsetup.EmailResetPresenter
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showView
import helpers.finishDefaultAnim

class EmailResetActivity : BaseActivity<ActivityView, BasePresenter<*>>() {
    companion object {
        const val EMPTY_LENGTH = 0
    }
    private val etAnswer = lazy { findViewById<EditText>(R.id.etEmail) }
    private val lblAnswerError = lazy { findViewById<TextView>(R.id.lblAnswerError) }
    private val btnConfirm = lazy { findViewById<TextView>(R.id.btnConfirm) }
    /**
     * This stays null when the extra is missing. In that case the check in the click listener can
     * never pass, so every confirm shows the error.
     */
    private var authModel: AuthModel? = null
    override  fun getView(): ActivityView = this
    override  fun getLayoutId(): Int? {
        return R.layout.activity_user_email_reset
    }
    override  fun createPresenter(): BasePresenter<*> {
        return EmailResetPresenter(this)
    }
    override  fun initViews() {
        val extras = intent?.extras
        if(extras != null && extras.containsKey("auth_model")){
            authModel = extras.getSerializable("auth_model") as AuthModel?
        }
        setupBackButton {
            onBackPressed()
        }
        // This runs once at setup so the button starts with the background that matches the
        // current field.
        updateConfirmState()
        btnConfirm.value.setThrottledClickListener block@{
            // The answer is trimmed and lowercased, then compared with the stored email lowercased
            // too.
            val answer = etAnswer.value.text.toString().trim().lowercase()
            // Example: a stored "AbC" and a typed " abc " both become "abc", so they match.
            if(authModel?.email != null && answer == authModel?.email?.lowercase()){
                finishDefaultAnim()
                // The checked user goes on to the login screen, which then asks for a new password.
                authModel?.let { MyApplication.getInstance().authModel.mergeWith(it) }
                LoginActivity.LoginLauncher.launch(hostActivity, true)
                finish()
                return@block
            }
            else{
                // The error stays visible until the next updateConfirmState call hides it.
                lblAnswerError.value.showView()
                etAnswer.value.requestFocus()
            }
        }
    }
    fun updateConfirmState(){
        // The length is taken from the untrimmed text, so a single space already gives the enabled
        // background.
        val answerLength : Int = etAnswer.value.text.toString().length
        if(answerLength == EMPTY_LENGTH){
            btnConfirm.value.setBackgroundResource(R.drawable.btn_confirm_primary_disabled)
        }
        else{
            btnConfirm.value.setBackgroundResource(R.drawable.btn_confirm_primary_enabled)
        }
        lblAnswerError.value.hideView()
    }
    override  fun onBackPressed() {
        finishDefaultAnim()
        super.onBackPressed()
    }
    private val answerWatcher = lazy {
        AnswerWatcher(this)
    }
    override  fun onStart() {
        super.onStart()
        // The same lazy instance is added here and removed in onStop, so the removal matches the
        // listener that was added.
        etAnswer.value.addTextChangedListener(answerWatcher.value)
    }
    override  fun onStop() {
        super.onStop()
        etAnswer.value.removeTextChangedListener(answerWatcher.value)
    }
}
