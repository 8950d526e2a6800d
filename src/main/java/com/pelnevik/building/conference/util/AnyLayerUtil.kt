/*
 * Builds two AnyLayer layers and returns them without showing them, so the caller must call
 * show(). showActionPop anchors a popup above a target view with screen and record entries. Each
 * entry runs its callback and then dismisses the popup, and onShow/onDismiss are hooked to the
 * popup's pre-show and pre-dismiss events. showPasswordDialog builds a dimmed input dialog whose
 * join button passes the layer to onClick without dismissing it, while the cancel button and the
 * back key close it.
 */
package com.pelnevik.building.conference.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.ui.activity.ConferenceRoomActivity
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.dialog.DialogLayer
import per.goweii.anylayer.popup.PopupLayer

object AnyLayerUtil {
    fun showActionPop(targetView:View,
                       onShow:()->Unit = {},
                       onDismiss:()->Unit = {},
                       screenAction:()->Unit = {},
                       recordAction:()->Unit = {}
    ): Layer {
        return AnyLayer.popup(targetView)
            .setAlign(
                PopupLayer.Align.Direction.VERTICAL,
                PopupLayer.Align.Horizontal.CENTER,
                PopupLayer.Align.Vertical.ABOVE,
                true
            )
            .setOffsetXdp(-1f)
            .setOffsetYdp(-16f)
            .setBackgroundAlign(false)
            .setAnimStyle(DialogLayer.AnimStyle.ALPHA)
            .setOutsideTouchToDismiss(true)
            .setOutsideInterceptTouchEvent(true)
            .setContentView(R.layout.conference_layout_room_action_pop)
            .addOnShowListener(object : Layer.OnShowListener {
                override fun onPreShow(layer: Layer) {
                    // The record label is recomputed before every show from the activity's shared
                    // flags. Both recordingState and recordingCanStop must be true for the stop
                    // text, so a recording that cannot be stopped still shows the default text.
                    layer.requireViewById<TextView>(R.id.tv_record).text = if(ConferenceRoomActivity.recordingState && ConferenceRoomActivity.recordingCanStop){
                        "停止录制"
                    }else{
                        "会议录制"
                    }
                    onShow()
                }

                override fun onPostShow(layer: Layer) {
                }
            }).addOnDismissListener(object : Layer.OnDismissListener{
                override fun onPreDismiss(layer: Layer) {
                    onDismiss()
                }

                override fun onPostDismiss(layer: Layer) {
                }

            })
            .addOnClickListener({layer, _ ->
                screenAction()
                // The action runs before dismiss, so the onDismiss callback fires after it.
                layer.dismiss()
            }, R.id.tv_screen)
            .addOnClickListener({layer, _ ->
                recordAction()
                layer.dismiss()
            }, R.id.tv_record)
    }

    fun showPasswordDialog(context: Context,
                           ensureText:String = "加入会议",
                           onClick:(Layer)->Unit = {},
              ): Layer {
        return AnyLayer.dialog(context)
            .setContentView(R.layout.conference_layout_dialog_join_password)
            .addInputMethodCompat(false, R.id.et_name)
            .setBackgroundColorInt(Color.parseColor("#80000000"))
            .addOnShowListener(object : Layer.OnShowListener{
                override fun onPreShow(layer: Layer) {
                    // Setting the label in onPreShow puts it in place before the dialog appears.
                    layer.requireViewById<TextView>(R.id.tv_join).text = ensureText
                }

                override fun onPostShow(layer: Layer) {
                    // Once the dialog is on screen, the field is cleared of earlier input, made
                    // focusable, focused and given the soft keyboard, so each show starts with an
                    // empty, focused field.
                    val editText = layer.requireViewById<EditText>(R.id.et_name)
                    editText.setText(null)
                    editText.isFocusable = true
                    editText.isFocusableInTouchMode = true
                    editText.requestFocus()
                    InputMethodUtil.showImplicitInputMethod(context, editText)

                }

            })
            .addOnClickToDismiss(R.id.tv_cancel)
            .addOnDismissListener(object : Layer.OnDismissListener{


                override fun onPreDismiss(layer: Layer) {
                    // The keyboard is hidden as dismissal begins, whichever way the dialog closes,
                    // so it does not stay up after the dialog is gone.
                    InputMethodUtil.hiddenInputMethod(context)
                }

                override fun onPostDismiss(layer: Layer) {
                }

            })
            .addOnClickListener({layer,_ ->
                onClick(layer)
            }, R.id.tv_join)
            .setCancelableOnKeyBack(true)
    }

}
