/*
 * Shows image paths in a ViewPager2 with an "n/total" counter. SlideAdapter holds paths by
 * reference, so showPaths refills that one list and notifies the adapter instead of building a new
 * adapter. The intruder list is loaded from the database with Rx, while every other type reads its
 * list straight from the Intent. Both routes end in showPaths, which also sets the start page and
 * the counter.
 */
package com.jalleria.videophoto.ui.slider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.media.util.RxSupport
import app.media.util.loadImage
import base.ActivityView
import base.BaseActivity
import base.BasePresenter
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.interactor.DBInteractor
import intruder.IntruderPresenter
import io.reactivex.schedulers.Schedulers
import viewer.ViewPagerHolder
import widget.InterceptTouchLayout

/**
 * Pages through photos, starting at the extra "position". The extra "slider_type" names the list:
 * 3 is the intruder photos; any other type shows the file paths of the extra "paths".
 */
class SliderActivity : BaseActivity<ActivityView, BasePresenter<ActivityView>>(), ViewPagerHolder {

    override val viewPager: InterceptTouchLayout by lazy { findViewById(R.id.view_pager_container) }

    lateinit var pager: ViewPager2
    private lateinit var lblCounter: TextView
    /**
     * Shared with SlideAdapter; change it only through showPaths so the pager is notified.
     */
    val paths = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.activity_slider

    override fun getView(): ActivityView = this

    override fun createPresenter(): BasePresenter<ActivityView> = BasePresenter(this)

    override fun initViews() {
        setupBackButton { finish() }
        pager = findViewById(R.id.vp_slider)
        lblCounter = findViewById(R.id.lbl_counter)
        pager.adapter = SlideAdapter(paths)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps the counter on the visible page as the user swipes.
            override fun onPageSelected(position: Int) = updateCounter()
        })

        val position = intent.getIntExtra("position", 0)
        if (intent.getIntExtra("slider_type", 0) == 3) {
            setToolbarTitle(R.string.intruders)
            // The intruder query is subscribed on the io scheduler. Rows without encryptedPath are
            // dropped, and on error the slider shows nothing with a blank counter.
            RxSupport.addToComposite(
                RxSupport.observeOn(IntruderPresenter.loadIntruders(DBInteractor(this)).subscribeOn(Schedulers.io()))
                    .subscribe({ list -> showPaths(list.mapNotNull { it.encryptedPath }, position) }, { showPaths(emptyList(), 0) }),
                presenter.compositeDisposable
            )
        } else {
            // A missing paths extra gives an empty slider rather than an error.
            showPaths(intent.getStringArrayListExtra("paths") ?: emptyList(), position)
        }
    }

    private fun showPaths(list: List<String>, position: Int) {
        paths.clear()
        paths.addAll(list)
        pager.adapter?.notifyDataSetChanged()
        // An out-of-range position is ignored and the pager keeps its current page, for example
        // position 5 with 3 paths.
        if (position in list.indices) pager.setCurrentItem(position, false)
        updateCounter()
    }

    private fun updateCounter() {
        // currentItem is zero-based, so the third of five pages reads "3/5"; an empty list shows
        // "".
        lblCounter.text = if (paths.isEmpty()) "" else "${pager.currentItem + 1}/${paths.size}"
    }

    class SlideAdapter(val paths: List<String>) : RecyclerView.Adapter<SlideAdapter.ViewHolder>() {
        override fun getItemCount(): Int = paths.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_slide, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.imgSlide.loadImage(paths[position])
            // The path is also stored in the image view's tag, so the view itself carries which
            // file it shows.
            holder.imgSlide.tag = paths[position]
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imgSlide: ImageView = view.findViewById(R.id.img_slide)
        }
    }
}
