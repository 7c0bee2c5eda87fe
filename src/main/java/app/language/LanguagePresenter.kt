package app.language

import android.app.Activity
import base.BaseView
import base.BasePresenter

/** The language screen keeps its list in the activity; the presenter only holds the view. */
class LanguagePresenter(activity: Activity) : BasePresenter<BaseView>(activity)
