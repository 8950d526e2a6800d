/*
 * Process-wide holder of a single HFSDK detector. getInstance returns one lazily built instance,
 * init and release forward to that SDK, and every caller of getSdk shares the same detector.
 */
package com.pelnevik.building.common.ui.activity;

import android.content.Context;

import com.evvemex.detect.HFSDK;

public class HFSDKUtil {
  private final HFSDK sdk;

  private HFSDKUtil() {
    sdk = new HFSDK();
  }

  public static HFSDKUtil getInstance() {
    return HFSDKUtilHolder.INSTANCE;
  }

  private static class HFSDKUtilHolder {
    private static final HFSDKUtil INSTANCE = new HFSDKUtil();
  }

  public void init(Context context) {
    sdk.init(context);
  }
  public void release(){
    sdk.release();
  }
  public HFSDK getSdk() {
    return sdk;
  }
}
