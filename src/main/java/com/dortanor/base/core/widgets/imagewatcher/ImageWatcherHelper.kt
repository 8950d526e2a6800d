package com.dortanor.base.core.widgets.imagewatcher

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Full-screen image preview over an activity: the images page sideways, a tap or the back key
 * closes it. Images are drawn by the given loader.
 */
class ImageWatcherHelper private constructor(
    private val activity: Activity,
    private val loader: Loader
) {
    fun interface Loader {
        fun load(context: Context, uri: Uri, imageView: ImageView)
    }

    private var watcher: View? = null

    /** Opens the preview at position. */
    fun show(images: List<Uri>, position: Int) {
        dismiss()
        val pager = ViewPager(activity).apply {
            setBackgroundColor(Color.BLACK)
            adapter = ImageAdapter(images)
            currentItem = position
        }
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(
            pager,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        watcher = pager
    }

    /** True when a preview was open and is now closed, so the back press is used up. */
    fun handleBackPressed(): Boolean {
        if (watcher == null) return false
        dismiss()
        return true
    }

    private fun dismiss() {
        watcher?.let { (it.parent as? ViewGroup)?.removeView(it) }
        watcher = null
    }

    private inner class ImageAdapter(private val images: List<Uri>) : PagerAdapter() {
        override fun getCount() = images.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setOnClickListener { dismiss() }
            }
            container.addView(imageView)
            loader.load(container.context, images[position], imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity, loader: Loader) = ImageWatcherHelper(activity, loader)
    }
}
