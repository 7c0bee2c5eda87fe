/*
 * Adds nothing to ActivityView; it only gives LoginPresenter its own view type.
 */
package auth

import base.ActivityView

interface LoginView : ActivityView
