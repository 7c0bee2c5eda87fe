package com.jalleria.videophoto.ui.security.email

import android.widget.EditText
import android.widget.TextView
import base.ActivityView
import base.BaseActivity
import base.BasePresenter
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.ui.security.login.LoginActivity
import emailsetup.EmailResetPresenter
import extensions.gone
import extensions.setThrottledClickListener
import extensions.show
import helpers.finishDefaultAnim

class EmailResetActivity : BaseActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }
    private val etAnswer = lazy { findViewById<EditText>(R.id.etEmail) }
    private val lblAnswerError = lazy { findViewById<TextView>(R.id.lblAnswerError) }
    private val btnConfirm = lazy { findViewById<TextView>(R.id.btnConfirm) }
    private var authModel: AuthModel? = null
    override  fun getHostView(): ActivityView = this
    override  fun getLayoutResId(): Int? {
        return R.layout.activity_user_email_reset
    }
    override  fun createController(): BasePresenter {
        return EmailResetPresenter(this)
    }
    override  fun initViews() {
        val extras = intent?.extras
        // The auth_model extra is optional; without it authModel stays null and every answer is
        // rejected.
        if(extras != null && extras.containsKey("auth_model")){
            authModel = extras.getSerializable("auth_model") as AuthModel?
        }
        leftIconContainer{
            onBackPressed()
        }
        updateConfirmState()
        btnConfirm.value.setThrottledClickListener block@{
            // The answer is trimmed and lowercased, then compared exactly with the stored email as
            // it is.
            val answer = etAnswer.value.text.toString().trim().lowercase()
            if(authModel?.email != null && answer == authModel?.email){
                finishDefaultAnim()
                // On a match, the login screen is launched with true and this screen is closed.
                LoginActivity.launch(getContext(), true)
                finish()
                return@block
            }
            else{
                lblAnswerError.value.show()
                etAnswer.value.requestFocus()
            }
        }
    }
    /**
     * The button background is disabled-looking only for zero untrimmed length; the error label is
     * hidden on each call.
     */
    private fun updateConfirmState(){
        val answerLength : Int = etAnswer.value.text.toString().length
        if(answerLength == DEFAULT_FLAG){
            btnConfirm.value.setBackgroundResource(R.drawable.btn_confirm_primary_disabled)
        }
        else{
            btnConfirm.value.setBackgroundResource(R.drawable.btn_confirm_primary_enabled)
        }
        lblAnswerError.value.gone()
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
        // The watcher is paired with removal in onStop so that restarts never stack duplicate
        // listeners.
        etAnswer.value.addTextChangedListener(answerWatcher.value)
    }
    override  fun onStop() {
        super.onStop()
        etAnswer.value.removeTextChangedListener(answerWatcher.value)
    }
}
