// Stand-in for the EZVIZ open SDK's ezlink part (vendor SDK with native code, not served here): the result of a record search by time.
package com.videogo.ezlink.bean;

public class SearchRecordResultInfo {
    public int seqId;

    @Override
    public String toString() {
        return "SearchRecordResultInfo{seqId=" + seqId + "}";
    }
}
