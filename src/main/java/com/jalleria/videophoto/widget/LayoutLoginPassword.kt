/*
 * A host calls setup (or setListener for the app lock), and setup calls reset. Reset asks the
 * database how many users exist, and that answer decides whether a submission checks the password
 * or runs the two-entry creation. Submissions come from the confirm button or from a password
 * given to reset. They end in the database's login, createUser or updateUser, and the outcome goes
 * to the Callback. ListenerCallback adapts Listener users onto Callback, and every query sits in
 * one CompositeDisposable that release clears.
 */
package com.jalleria.videophoto.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.media.util.RxSupport
import app.media.util.hideView
import app.media.util.showView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.mapper.mergeWith
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.ui.security.email.EmailResetActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * The password pad of the login screen. With no user stored it asks for a new password twice and
 * saves it; otherwise it checks the typed password against the stored one. A logged-in user who
 * opened the screen himself, or one whose recovery e-mail was just checked, sets a new password
 * the same way.
 */
class LayoutLoginPassword @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * What the pad reports. After a right password, onAuthModelReceived and then
     * onAuthModelConfirmed get the same model. onNewPasswordEntered follows a saved new password,
     * onWrongPassword follows a failed login, and onDatabaseError follows a failed count or save.
     */
    interface Callback {
        fun onDatabaseError()
        fun onWrongPassword(password: String)
        fun onBackClicked()
        fun onAuthModelReceived(model: AuthModel)
        fun onNewPasswordEntered(password: String?)
        fun onAuthModelConfirmed(model: AuthModel)
        fun onLoginSuccess(password: String?)
    }

    /** The pad as the app-lock screen listens to it: a right password unlocks, back leaves. */
    interface Listener {
        fun onDatabaseError()
        fun onPasswordEntered(password: String)
        fun onBackClicked()
        fun onModel(model: AuthModel)
        fun onWrongPassword(password: String?)
        fun onVerified(model: AuthModel)
        fun onLoginSuccess(password: String?)
    }

    /** Checks a password against the stored one (never creates one) and tells listener; back is shown. */
    fun setListener(listener: Listener) {
        // Set before setup, because the user count that setup starts reads offersReset when it
        // answers.
        offersReset = false
        setup(false, ListenerCallback(listener))
        // Shown after setup, since its reset with openedByUser false has just hidden the back
        // arrow.
        imgBack.showView()
    }

    /**
     * Passes each Callback event to the matching Listener method; a null new password reaches
     * onPasswordEntered as an empty string.
     */
    private class ListenerCallback(private val listener: Listener) : Callback {
        override fun onDatabaseError() = listener.onDatabaseError()
        override fun onWrongPassword(password: String) = listener.onWrongPassword(password)
        override fun onBackClicked() = listener.onBackClicked()
        override fun onAuthModelReceived(model: AuthModel) = listener.onModel(model)
        override fun onNewPasswordEntered(password: String?) = listener.onPasswordEntered(password ?: "")
        override fun onAuthModelConfirmed(model: AuthModel) = listener.onVerified(model)
        override fun onLoginSuccess(password: String?) = listener.onLoginSuccess(password)
    }

    private val lblTitle: TextView
    private val txtPassword: EditText
    private val lblError: TextView
    private val imgBack: ImageView
    private val lblForgot: TextView
    /**
     * Built on first use, which is the count in the first reset.
     */
    private val dbInteractor by lazy { DBInteractor(context) }
    /**
     * Holds every pending database call so release can cancel them all at once.
     */
    private val disposables = CompositeDisposable()
    private var callback: Callback? = null
    private var openedByUser = false
    /** Only the login screen offers the e-mail reset, not the app lock. */
    private var offersReset = true
    /**
     * True while submissions set a new password rather than check one. It is decided each time the
     * user count answers and cleared once a new password is saved.
     */
    private var creating = false
    /** The first entry of a new password, waiting for the same text again. */
    private var firstEntry: String? = null

    init {
        // Attaching to this FrameLayout makes the layout's views its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_login_password, this, true)
        lblTitle = findViewById(R.id.lblPasswordTitle)
        txtPassword = findViewById(R.id.txtPassword)
        lblError = findViewById(R.id.lblPasswordError)
        imgBack = findViewById(R.id.imgPasswordBack)
        lblForgot = findViewById(R.id.lblForgotPassword)
        findViewById<TextView>(R.id.btnPasswordConfirm).setOnClickListener { submit(txtPassword.text.toString()) }
        // Back only reaches the callback; leaving the screen is up to the host.
        imgBack.setOnClickListener { callback?.onBackClicked() }
    }

    fun setup(openedByUser: Boolean, callback: Callback) {
        // The callback is in place before reset, so a failed count already reaches it.
        this.callback = callback
        reset(null, openedByUser)
    }

    /**
     * Starts over; a given password is checked at once, as if typed.
     */
    fun reset(password: String? = null, openedByUser: Boolean = false) {
        this.openedByUser = openedByUser
        firstEntry = null
        txtPassword.setText("")
        lblError.hideView()
        lblForgot.hideView()
        // The back arrow appears only when the user opened the pad.
        if (openedByUser) imgBack.showView() else imgBack.hideView()
        // EmailResetActivity puts the checked user (row, no password) in the app's auth model.
        val changing = openedByUser && MyApplication.getInstance().authModel.let { it.hasLoggedInAlready() || it.rowId != null }
        // The mode is fixed only when the count answers: a password change or an empty user table
        // means creating. Example: openedByUser false and count 0 give creating true and the
        // create title.
        RxSupport.addToComposite(RxSupport.observeOn(dbInteractor.countUser()).subscribe({ count ->
            creating = changing || count == 0
            lblTitle.setText(if (creating) R.string.password_create else R.string.password_enter)
            // The forgotten-password link is looked up only while checking, and never for the app
            // lock, where offersReset is false.
            if (!creating && offersReset) offerReset()
            // A given password is submitted only after creating is set, so it goes to the right
            // step.
            if (password != null) submit(password)
        }, { callback?.onDatabaseError() }), disposables)
    }

    /** A stored user with a recovery e-mail may reset a forgotten password through that e-mail. */
    private fun offerReset() {
        // Errors of this lookup are dropped, and the link then stays hidden.
        RxSupport.addToComposite(RxSupport.observeOn(dbInteractor.getBasicUserInfo()).subscribe({ user ->
            if (user.email.isNullOrEmpty()) return@subscribe
            // The password stays behind: the checked user is known to the login but not logged in.
            user.password = null
            // Reached only for a user with a non-empty e-mail, so only such a user sees the link.
            lblForgot.showView()
            lblForgot.setOnClickListener {
                // The user, now without a password, travels to EmailResetActivity under the
                // "auth_model" extra.
                context.startActivity(Intent(context, EmailResetActivity::class.java).putExtra("auth_model", user))
            }
        }, { }), disposables)
    }

    fun release() {
        // clear, unlike dispose, leaves the composite usable, so a later reset can still start
        // queries.
        disposables.clear()
    }

    private fun submit(password: String) {
        lblError.hideView()
        // An empty entry never reaches the database and does not count as a first entry.
        if (password.isEmpty()) {
            showError(R.string.password_empty)
        } else if (creating) {
            submitNewPassword(password)
        } else {
            // Any error of login, a database failure included, is handled as a wrong password.
            RxSupport.addToComposite(RxSupport.observeOn(dbInteractor.login(password)).subscribe({ model ->
                callback?.onAuthModelReceived(model)
                callback?.onAuthModelConfirmed(model)
            }, {
                // The field is emptied so the next try starts blank.
                txtPassword.setText("")
                showError(R.string.password_wrong)
                callback?.onWrongPassword(password)
            }), disposables)
        }
    }

    private fun submitNewPassword(password: String) {
        // Creation takes two entries: the first is kept in firstEntry, and the second must equal
        // it.
        val first = firstEntry
        // The field is emptied after every entry, whether it matched or not.
        txtPassword.setText("")
        if (first == null) {
            firstEntry = password
            lblTitle.setText(R.string.password_confirm)
            return
        }
        // Example: 1234 then 1243 drops firstEntry, restores the create title and shows the
        // mismatch error. The next entry then starts over as a first entry.
        if (first != password) {
            firstEntry = null
            lblTitle.setText(R.string.password_create)
            showError(R.string.password_not_match)
            return
        }
        // The stored user keeps its row; a first user gets one.
        val authModel = AuthModel().apply {
            // Whatever rowId the merge leaves decides below between updating that row and creating
            // one.
            mergeWith(MyApplication.getInstance().authModel)
            this.password = password
        }
        // Both saves are mapped to Unit so one subscriber handles either.
        val save = if (authModel.rowId != null) dbInteractor.updateUser(authModel).map { Unit } else dbInteractor.createUser(authModel).map { Unit }
        RxSupport.addToComposite(RxSupport.observeOn(save).subscribe({
            // After the save the pad checks passwords instead, so a further submission logs in.
            creating = false
            callback?.onNewPasswordEntered(password)
        }, { callback?.onDatabaseError() }), disposables)
    }

    private fun showError(messageId: Int) {
        lblError.setText(messageId)
        lblError.showView()
    }
}
