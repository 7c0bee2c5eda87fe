package emailsetup

import android.content.Context
import base.ActivityView
import base.BasePresenter

/** The reset screen compares with the model it was given; it needs no database. */
class EmailResetPresenter(context: Context) : BasePresenter<ActivityView>(context)
