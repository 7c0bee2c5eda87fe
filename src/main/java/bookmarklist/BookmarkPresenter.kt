/*
 * Presenter for an ActivityView that adds nothing to BasePresenter beyond taking the context.
 */
package bookmarklist

import android.content.Context
import base.ActivityView
import base.BasePresenter

class BookmarkPresenter(context: Context) : BasePresenter<ActivityView>(context)
