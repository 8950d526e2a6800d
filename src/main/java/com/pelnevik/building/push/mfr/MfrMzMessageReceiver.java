/*
 * Adds nothing to MeizuPushReceiver; all of its behaviour is inherited from that library class.
 */
package com.pelnevik.building.push.mfr;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
