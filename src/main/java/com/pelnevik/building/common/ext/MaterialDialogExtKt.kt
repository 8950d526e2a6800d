/*
 * Builds MaterialDialog builders in the app's colours: the public create functions delegate to
 * private build helpers, which skip a null or empty title or button text. None of them shows the
 * dialog; callers call show() on the returned builder, or use the show extension, which lets them
 * adjust the builder first.
 */
package com.pelnevik.building.common.ext

import android.content.Context
import androidx.annotation.ArrayRes
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.common.R

/** The app's dialog look: the title in the app's title colour. */
private fun MaterialDialog.Builder.pelnevik(): MaterialDialog.Builder = titleColorRes(R.color.md_pelnevik_title_color)

private fun Context.buildPositiveDialog(
    title: String? = null,
    content: CharSequence,
    contentGravity: GravityEnum = GravityEnum.CENTER,
    positiveText: String? = null,
    block: () -> Unit = {}
): MaterialDialog.Builder {
    // The title is set only when it is non-empty, so null or "" gives a dialog with no title.
    return MaterialDialog.Builder(this).apply {
        title?.takeIf { it.isNotEmpty() }?.run {
            this@apply.title(this)
        }
        content(content)
        // onPositive is attached even when positiveText is empty, and in that case no positive
        // button text is set.
        pelnevik()
            .contentColorRes(R.color.md_pelnevik_title_color)
            .contentGravity(contentGravity)
            .onPositive { _, _ ->
                block()
            }
        positiveText?.takeIf { it.isNotEmpty() }?.run {
            this@apply.positiveText(this)
                .positiveColorRes(R.color.common_color_theme)
        }
    }
}

private fun Context.buildItemsDialog(
    title: String? = null,
    items: Collection<*>,
    callback: MaterialDialog.ListCallback): MaterialDialog.Builder {
    return MaterialDialog.Builder(this).apply {
        title?.takeIf { it.isNotEmpty() }?.run {
            this@apply.title(this)
        }
        pelnevik().items(items)
            .itemsColorRes(R.color.md_pelnevik_title_color)
            .itemsCallback(callback)
    }
}


/**
 * Same as the collection overload, but the items come from an array resource.
 */
private fun Context.buildItemsDialog(title: String? = null, @ArrayRes itemsRes: Int, callback: MaterialDialog.ListCallback)
= MaterialDialog.Builder(this).apply {
    title?.takeIf { it.isNotEmpty() }?.run {
        this@apply.title(this)
    }
    pelnevik().items(itemsRes)
        .itemsColorRes(R.color.md_pelnevik_title_color)
        .itemsCallback(callback)
}

/**
 * Lets [func] configure the builder, then shows the dialog.
 */
fun MaterialDialog.Builder.show(func: MaterialDialog.Builder.()->Unit): MaterialDialog.Builder {
    // func runs before showing, so its changes reach the shown dialog; this.show() is the
    // builder's own no-argument show, not a recursive call to this extension.
    func(this)
    this.show()
    return this
}

/**
 * The title defaults to the common dialog title string, while createPositiveDialog and
 * createItemsDialog default to no title; cancelable defaults to false.
 */
fun Context.createDialog(
    title: String? = getString(R.string.common_dialog_title),
    content: CharSequence,
    contentGravity: GravityEnum = GravityEnum.CENTER,
    positiveText: String? = null,
    onPositive: () -> Unit = { },
    negativeText: String? = null,
    onNegative: () -> Unit = { },
    cancelable: Boolean = false
): MaterialDialog.Builder {
    val builder = buildPositiveDialog(title, content, contentGravity, positiveText) {
        onPositive.invoke()
    }
    // The negative button and its handler are added only for non-empty text, so otherwise
    // onNegative is ignored.
    if (!negativeText.isNullOrEmpty()) {
        builder
            .negativeText(negativeText)
            .negativeColorRes(R.color.common_color_content)
            .onNegative { _, _ ->
                onNegative.invoke()
            }
    }
    // With the default false, a back press or an outside tap does not dismiss the dialog.
    builder.cancelable(cancelable)
    return builder
}

fun Context.createItemsDialog(title: String? = null, items: Collection<*>,
                              callback: MaterialDialog.ListCallback): MaterialDialog.Builder {
    return buildItemsDialog(title, items, callback)
}


fun Context.createPositiveDialog(
    title: String? = null,
    content: CharSequence,
    contentGravity: GravityEnum = GravityEnum.CENTER,
    positiveText: String? = null,
    onPositive: () -> Unit = { }
): MaterialDialog.Builder {
    return buildPositiveDialog(title, content, contentGravity, positiveText) {
        onPositive.invoke()
    }
}


fun Context.createItemsDialog(title: String? = null, @ArrayRes itemsRes: Int,
                              callback: MaterialDialog.ListCallback): MaterialDialog.Builder {
    return buildItemsDialog(title, itemsRes, callback)
}

/**
 * Configures a determinate progress bar with maximum maxProgress (100 by default) and its min/max
 * text shown, with no buttons.
 */
fun Context.createProgressDialog(
    title: String? = getString(R.string.common_dialog_title),
    contentGravity: GravityEnum = GravityEnum.CENTER,
    cancelable: Boolean = false,
    maxProgress: Int = 100
): MaterialDialog.Builder {
    return MaterialDialog.Builder(this).apply {
        title?.takeIf { it.isNotEmpty() }?.run {
            this@apply.title(this)
        }
        contentColorRes(R.color.md_pelnevik_title_color)
            .contentGravity(contentGravity)
            .progress(false, maxProgress, true)
            .cancelable(cancelable)
    }
}
