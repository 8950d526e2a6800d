// Stand-in for anylayer-ktx 4.1.x (not served here): the extensions the app calls.
package per.goweii.anylayer.ktx

import per.goweii.anylayer.Layer
import per.goweii.anylayer.dialog.DialogLayer

/**
 * Wrappers call setters, returning the layer for chaining; doOn helpers add listeners that run the
 * action pre-show, post-show or post-dismiss.
 */
fun <T : DialogLayer> T.contentView(layoutId: Int): T = apply { setContentView(layoutId) }

fun <T : DialogLayer> T.gravity(gravity: Int): T = apply { setGravity(gravity) }

fun <T : DialogLayer> T.backgroundDimDefault(): T = apply { setBackgroundDimDefault() }

fun <T : DialogLayer> T.animStyle(style: DialogLayer.AnimStyle?): T = apply { setAnimStyle(style) }

fun <T : Layer> T.doOnPreShow(action: T.() -> Unit): T = apply {
    addOnShowListener(object : Layer.OnShowListener {
        override fun onPreShow(layer: Layer) = action(this@doOnPreShow)
        override fun onPostShow(layer: Layer) {}
    })
}

fun <T : Layer> T.doOnShow(action: T.() -> Unit): T = apply {
    addOnShowListener(object : Layer.OnShowListener {
        override fun onPreShow(layer: Layer) {}
        override fun onPostShow(layer: Layer) = action(this@doOnShow)
    })
}

fun <T : Layer> T.doOnDismiss(action: T.() -> Unit): T = apply {
    addOnDismissListener(object : Layer.OnDismissListener {
        override fun onPreDismiss(layer: Layer) {}
        override fun onPostDismiss(layer: Layer) = action(this@doOnDismiss)
    })
}
