// Stand-in for Material Files' FixQueryChangeSearchView (another app's code): a SearchView.
package me.zhanghai.android.files.ui

import android.content.Context
import androidx.appcompat.widget.SearchView

open class FixQueryChangeSearchView(context: Context) : SearchView(context)
