/*
 * Shows a language list built from a string array and a parallel list of flag drawables, marks the
 * saved app language, and moves the default language to the top. The toolbar's next action saves a
 * changed selection, posts a change_language event, and either finishes or also launches
 * OnboardActivity. The opened_by_user extra decides whether back leaves the screen and whether
 * onboarding follows. The loading animation is only found in onPrepareOptionsMenu, so animation
 * calls made before the menu is prepared do nothing.
 */
package com.jalleria.videophoto.ui.language

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.BaseView
import com.airbnb.lottie.LottieAnimationView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventAppSettingsModel
import com.jalleria.videophoto.data.model.LanguageModel
import com.jalleria.videophoto.ui.onboard.OnboardActivity
import app.media.util.makeInvisible
import app.media.util.showView
import app.media.util.setThrottledClickListener
import app.media.util.showToast
import app.media.util.wrapWithLocale
import app.language.LanguageAdapter
import app.language.LanguagePresenter
import dialog.actions.ActivityHelper.hideKeyboard
import dialog.actions.EventBusHelper
import helpers.PreferenceStore

class LanguageActivity : BaseActivity<Any, LanguagePresenter>() {
  val toolbar = lazy { findViewById<Toolbar>(R.id.toolbar_language) }
  private var languageMenuItem: MenuItem? = null
  /**
   * Stays false when the extra is absent; false means the first-run flow, where back does not
   * leave and next opens onboarding.
   */
  private var openedByUser: Boolean = false
  val recyclerView: Lazy<RecyclerView> = lazy { findViewById(R.id.recycler_view_language) }
  val languages: ArrayList<LanguageModel> = arrayListOf()
  private var loadingAnimation: LottieAnimationView? = null

  override fun getLayoutId(): Int? = R.layout.activity_language

  override fun createPresenter(): LanguagePresenter = LanguagePresenter(this)

  override fun getView(): BaseView = this

  override fun initViews() {
    // intent
    if (intent != null && intent.extras != null) {
      if (intent.extras!!.containsKey("opened_by_user")) {
        openedByUser = intent.extras!!.getBoolean("opened_by_user")
      }
    }

    // set toolbar
    setupToolbar(toolbar.value)
    setToolbarTitle(R.string.select_language)
    if (openedByUser) {
      setupBackButton { onBackPressed() }
    }

    // language data
    val languageCodes = resources.getStringArray(R.array.language_codes)
    // flag drawables, in the same order as the entries of language_codes
    val languageFlags = arrayListOf(
      R.drawable.flag_en,
      R.drawable.flag_es,
      R.drawable.flag_fr,
      R.drawable.flag_de,
      R.drawable.flag_it,
      R.drawable.flag_pt,
      R.drawable.flag_ru,
      R.drawable.flag_ja,
      R.drawable.flag_ko,
      R.drawable.flag_zh,
      R.drawable.flag_ar,
      R.drawable.flag_hi,
      R.drawable.flag_tr,
      R.drawable.flag_vi,
      R.drawable.flag_id,
      R.drawable.flag_th,
      R.drawable.flag_fa,
      R.drawable.flag_ur,
      R.drawable.flag_pl,
      R.drawable.flag_nl
    )
    for ((index, languageCode) in languageCodes.withIndex()) {
      // Each entry must look like "code,name", and languageFlags needs at least as many entries as
      // the array, or the indexing throws.
      val languageData = languageCode.split(",")
      languages.add(LanguageModel().apply {
        code = languageData[0]
        name = languageData[1]
        flag = languageFlags[index]
        isSelected = code == MyApplication.getInstance().appSettingsModel.appLanguage
      })
    }

    // language prioritize
    run breaking@{
      // Inserting at 0 shifts the original item to index + 1, so that slot is removed. For
      // example, a default at index 3 is copied to 0, moves to 4, and index 4 is removed. The
      // early return stops the loop before its iterator advances over the changed ArrayList.
      languages.forEachIndexed { index, languageModel ->
        if (languageModel.code == MyApplication.getInstance().appSettingsModel.defaultLanguage) {
          languages.add(0, languageModel)
          languages.removeAt(index + 1)
          return@breaking
        }
      }
    }

    // recycler view
    recyclerView.value.layoutManager = LinearLayoutManager(recyclerView.value.context)
    recyclerView.value.setHasFixedSize(true)
    val languageAdapter = LanguageAdapter(getHostActivity(), languages)
    recyclerView.value.adapter = languageAdapter
    languageMenuItem?.setIcon(R.drawable.ic_tick_round)

    // Has an effect only if onPrepareOptionsMenu has already set loadingAnimation.
    updateLoadingAnimation(View.VISIBLE)
  }

  override fun onDestroy() {
    updateLoadingAnimation(View.GONE)

    super.onDestroy()
  }

  /**
   * VISIBLE shows and starts the animation only when it is not already visible, so it never
   * restarts. Any other value stops and hides it only when visible. Both branches do nothing while
   * loadingAnimation is null.
   */
  private fun updateLoadingAnimation(visibility: Int) {
    if (visibility == View.VISIBLE) {
      if (loadingAnimation != null) {
        if (loadingAnimation!!.visibility != View.VISIBLE) {
          loadingAnimation!!.showView()
          loadingAnimation!!.playAnimation()
        }
      }
    } else {
      if (loadingAnimation != null && loadingAnimation!!.visibility == View.VISIBLE) {
        loadingAnimation!!.cancelAnimation()
        loadingAnimation!!.pauseAnimation()
        loadingAnimation!!.makeInvisible()
      }
    }
  }

  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    val menuItem = menu?.findItem(R.id.item_next)
    languageMenuItem = menuItem
    if (menuItem != null) {
      // The loading animation and the next image are looked up in the same action view layout.
      val parent = menuItem.actionView as FrameLayout?
      loadingAnimation = parent?.findViewById(R.id.animation_loading)

      val itemNext = menuItem.actionView as FrameLayout?
      val imageNext = itemNext?.findViewById<ImageView>(R.id.imageview_next)
      if (imageNext != null) {
        // The custom action view takes the tap, so the click is forwarded to onOptionsItemSelected
        // by hand.
        imageNext.setThrottledClickListener { onOptionsItemSelected(menuItem) }
      }
    }

    return super.onPrepareOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.item_next) {
      val selectedLanguage = languages.find { m -> m.isSelected }
      // Saving and the event are skipped when nothing is selected or the choice equals the current
      // language. For example, current "en" with "en" selected only navigates and finishes.
      if (selectedLanguage != null && selectedLanguage.code != MyApplication.getInstance().appSettingsModel.appLanguage) {
        // The toast text and the event's resources are read from this context, so they use the
        // chosen language.
        val updatedContext = wrapWithLocale(this, selectedLanguage.code)

        // show toast message
        if (openedByUser) {
          showToast(updatedContext.resources.getString(R.string.language_change_message), true)
        }

        // store app language
        MyApplication.getInstance().appSettingsModel.appLanguage = selectedLanguage.code
        // The whole settings model is stored as JSON under one key.
        PreferenceStore.save("app_settings_model", MyApplication.getInstance().appSettingsModel.toJson(), MyApplication.getInstance().preferences)

        // handle app language change
        EventBusHelper.post(EventAppSettingsModel().apply {
          event = "change_language"
          appSettingsModel = MyApplication.getInstance().appSettingsModel
          resources = updatedContext.resources
        })
      }

      // On first run, CLEAR_TOP with SINGLE_TOP reuses an OnboardActivity already in the task and
      // removes the activities above it, instead of stacking a new one.
      if (!openedByUser) {
        getHostActivity().apply {
          val intent = Intent(this, OnboardActivity::class.java)
          intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
          startActivity(intent)
        }
      }

      finish()
    }
    // super is still called for every item, including after finish.
    return super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    hideKeyboard(this)

    // In the first-run flow, back never leaves the screen; it only shows the loading animation.
    if (openedByUser) {
      super.onBackPressed()
    } else {
      updateLoadingAnimation(View.VISIBLE)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // This menu supplies item_next, whose action view onPrepareOptionsMenu reads.
    menuInflater.inflate(R.menu.menu_onboard, menu)
    return super.onCreateOptionsMenu(menu)
  }
}
