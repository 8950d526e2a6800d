/*
 * Pairs JavaScript bridge call parameters with an optional reply callback.
 */
package com.pelnevik.building.common.bridge.event

import com.pelnevik.building.common.jsbridge.CallBackFunction

data class JsEvent<T>(var params: T? = null, var callback: CallBackFunction? = null)
