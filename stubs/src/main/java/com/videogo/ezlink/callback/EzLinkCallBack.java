// Stand-in for the EZVIZ open SDK's ezlink part (vendor SDK with native code, not served here): the callbacks the native layer reports through.
package com.videogo.ezlink.callback;

import com.videogo.ezlink.bean.FeatureConfigInfo;
import com.videogo.ezlink.bean.OtapMessageInfo;
import com.videogo.ezlink.bean.PairDeviceInfo;
import com.videogo.ezlink.bean.SearchRecordByMonthResultInfo;
import com.videogo.ezlink.bean.SearchRecordResultInfo;

public interface EzLinkCallBack {
    void onPairResult(PairDeviceInfo pairDeviceInfo);

    void onQueryDeviceCallback(PairDeviceInfo pairDeviceInfo);

    void onSearchRecordResult(SearchRecordResultInfo info);

    void onSearchRecordByMonthResult(SearchRecordByMonthResultInfo info);

    void onMessageResult(OtapMessageInfo msgInfo);

    void onUnpairResult(String deviceSerial);

    void onDeviceFeatureResult(FeatureConfigInfo featureInfo);

    void onDeviceStatusChanged(String deviceSerial, int isOnline);

    void onDeviceIpChanged(String deviceSerial, String ipAddr);
}
