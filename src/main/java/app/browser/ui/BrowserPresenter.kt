/*
 * Adds nothing to BasePresenter; it only ties the base presenter to BrowserView.
 */
package app.browser.ui

import android.content.Context
import base.BasePresenter

class BrowserPresenter(context: Context) : BasePresenter<BrowserView>(context)
