/*
 * Lets the user choose a security question from a resource array, or type their own when the last
 * spinner entry is selected, then enter an answer and confirm both in a dialog before
 * SubmitQuestionAction runs. The opened_by_user extra, read in onCreate, decides whether there is
 * a back arrow, whether the Skip menu item shows and whether leaving with back logs the user out.
 * A text watcher attached from onStart to onStop keeps the character counter and the confirm
 * button background in step with the answer field. handleSkip backs up the database and then
 * either goes back or opens the main screen.
 */
package com.jalleria.videophoto.ui.security.question

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import base.ActivityView
import base.BaseActivity
import base.BasePresenter
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventAppStateChangeModel
import com.jalleria.videophoto.ui.main.MainActivity
import app.media.util.backupDatabase
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showIme
import app.media.util.showToast
import app.media.util.showView
import dialog.actions.ActivityHelper
import dialog.actions.DialogFactory
import dialog.actions.DialogUpdateAction
import dialog.actions.DismissAndConfirmAction
import dialog.actions.EventBusHelper
import dialog.actions.PermissionHost
import app.security.question.QuestionPresenter
import app.security.question.QuestionView
import app.security.question.SubmitQuestionAction
import dialog.actions.*

class QuestionActivity : BaseActivity<QuestionView, QuestionPresenter>(), QuestionView {

    private val spinnerQuestion: AppCompatSpinner by lazy { findViewById(R.id.spinnerQuestion) }
    private val lblQuestionTitle: TextView by lazy { findViewById(R.id.lblQuestionTitle) }
    // Holds the typed custom question and is visible only while the last spinner entry is
    // selected.
    private val txtQuestion: EditText by lazy { findViewById(R.id.txtQuestion) }
    // Holds the answer in every case: it is read as the answer on confirm and measured by
    // updateCharCount.
    private val txtCustomQuestion: EditText by lazy { findViewById(R.id.txtCustomQuestion) }
    private val lblCharCount: TextView by lazy { findViewById(R.id.lblCharCount) }
    private val btnConfirm: TextView by lazy { findViewById(R.id.btnConfirm) }

    val permissionHost = PermissionHost(hostActivity)

    val layoutResId: Int?
        get() = R.layout.activity_question

    override fun getLayoutId(): Int? = layoutResId

    override fun showErrorToast() {
        showToast(R.string.error_or_broken_database, false)
    }

    override fun createPresenter(): QuestionPresenter = QuestionPresenter(this)

    override fun getView(): ActivityView = this

    override fun initViews() {
        ArrayAdapter.createFromResource(this, R.array.array_questions, R.layout.spinner_item).also { adapter ->
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(R.layout.spinner_item)
            // Apply the adapter to the spinner
            spinnerQuestion.adapter = adapter
        }
        // The counter is filled once here because the watcher is only added in onStart.
        updateCharCount()
        spinnerQuestion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The last array entry means a custom question; with five entries, position 4
                // shows the custom question field and focuses it. Otherwise focus and the keyboard
                // go to the answer field.
                val isCustomQuestion = spinnerQuestion.selectedItemPosition == spinnerQuestion.adapter.count - 1
                if (isCustomQuestion){
                    lblQuestionTitle.showView()
                    txtQuestion.showView()
                    txtQuestion.requestFocus()
                    txtQuestion.setSelection(txtQuestion.length())
                    showIme(txtQuestion)
                }else{
                    lblQuestionTitle.hideView()
                    txtQuestion.hideView()
                    txtCustomQuestion.requestFocus()
                    txtCustomQuestion.setSelection(txtCustomQuestion.length())
                    showIme(txtCustomQuestion)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        btnConfirm.setThrottledClickListener({
            // The same last-entry rule chooses the question source. Trimming makes text of only
            // spaces count as empty, and the question is checked before the answer.
            val question = if (spinnerQuestion.selectedItemPosition == spinnerQuestion.adapter.count - 1){
                txtQuestion.text.toString().trim()
            }else{
                spinnerQuestion.selectedItem.toString()
            }
            val answer = txtCustomQuestion.text.toString().trim()
            if (question.isNotEmpty()) {
                if (answer.isNotEmpty()) {
                    // The dialog shows the question and answer for the user to check. Only OK,
                    // through DismissAndConfirmAction, runs the submit action.
                    val submitAction = SubmitQuestionAction(this, question, answer)
                    val dialog = DialogFactory.createDialog(this, R.layout.dialog_confirm_security_question, false)
                    val lblMessage = dialog.findViewById<TextView>(R.id.lblMessage)
                    val lblDescription = dialog.findViewById<TextView>(R.id.lblDescription)
                    val btnOk = dialog.findViewById<TextView>(R.id.btnOk)
                    val btnCancel = dialog.findViewById<TextView>(R.id.btnCancel)
                    lblMessage.text = question
                    lblDescription.text = answer
                    btnOk.setThrottledClickListener(DismissAndConfirmAction(dialog, submitAction))
                    btnCancel.setThrottledClickListener(DialogUpdateAction(dialog, 0))
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                } else {
                    showToast(R.string.security_questions_missing_answer_message, false)
                    txtCustomQuestion.requestFocus()
                }
            } else {
                showToast(R.string.security_questions_missing_question_message, false)
                txtQuestion.requestFocus()
            }
        })
    }

    // Leaving first-time setup with back logs the user out. A screen opened by the user keeps the
    // session.
    override fun onBackPressed() {
        if (!openedByUser) {
            MyApplication.getInstance().authModel.logOut()
        }
        ActivityHelper.hideKeyboard(this)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras must be read before the back arrow is set up here and before the options menu
        // is built, since both depend on openedByUser.
        readIntentExtras()

        if (openedByUser){
            setupBackButton { finish() }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_question, menu)
        // The Skip item is made visible only outside user-opened mode; otherwise its visibility
        // comes from the menu resource.
        if (!openedByUser) {
            menu.findItem(R.id.btnSkip)?.apply { isVisible = true }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Skip opens the main screen with show_adding_option false, reusing an existing instance
        // through CLEAR_TOP and SINGLE_TOP, then closes this screen.
        if (item.itemId == R.id.btnSkip) {
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            mainIntent.putExtra("show_adding_option", false)
            startActivity(mainIntent)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Added here and removed in onStop, so the watcher runs only while the screen is visible.
        // The lazy delegate makes both calls use the same instance.
        txtCustomQuestion.addTextChangedListener(textWatcher)
    }

    override fun onStop() {
        super.onStop()
        txtCustomQuestion.removeTextChangedListener(textWatcher)
    }

    // The counter shows the answer's length against the maximum from resources, for example 12 and
    // 100 filled into the format string. The button background switches to the unselected look
    // only when the answer is empty.
    fun updateCharCount() {
        val size = txtCustomQuestion.length()
        lblCharCount.text = (String.format(
                getString(R.string.security_questions_char_count_fmt), size,
                resources.getInteger(R.integer.custom_question_max_length)
        ))
        if (txtCustomQuestion.text
                        .toString().length == 0){
            btnConfirm.setBackgroundResource(R.drawable.bg_blue_accent_unselected)
        }else{
            btnConfirm.setBackgroundResource(R.drawable.bg_blue_accent_selected)
        }
    }

    // Created on first access in onStart.
    private val textWatcher by lazy { QuestionTextWatcher(this) }
    private var openedByUser = false

    // Without the key, openedByUser stays false, which shows Skip and logs the user out on back.
    private fun readIntentExtras() {
        intent?.extras?.apply {
            if (containsKey("opened_by_user")) {
                openedByUser = getBoolean("opened_by_user")
            }
        }
    }

    // The database is backed up on both paths. In user-opened mode both branches go back, and the
    // branch where countAddingFile is above zero also posts an app-state event first. Because
    // openedByUser is true there, onBackPressed does not log the user out. Otherwise the main
    // screen is opened as the Skip menu item does.
    override fun handleSkip() {
        backupDatabase()

        if (openedByUser) {
            showToast(R.string.no_question_added, false)
            if (MyApplication.getInstance().appSettingsModel.countAddingFile > 0) {
                EventBusHelper.post(EventAppStateChangeModel())
                onBackPressed()
            } else {
                onBackPressed()
            }
        } else {
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            mainIntent.putExtra("show_adding_option", false)
            startActivity(mainIntent)
            finish()
        }
    }

}
