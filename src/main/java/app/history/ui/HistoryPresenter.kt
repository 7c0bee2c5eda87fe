/*
 * Ties BasePresenter to a plain ActivityView and adds no behaviour of its own.
 */
package app.history.ui

import android.content.Context
import base.ActivityView
import base.BasePresenter

class HistoryPresenter(context: Context) : BasePresenter<ActivityView>(context)
