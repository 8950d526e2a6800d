// Stand-in for the EZVIZ open SDK's ezlink part (vendor SDK with native code, not served here): the result of a record search by month.
package com.videogo.ezlink.bean;

public class SearchRecordByMonthResultInfo {
    public int searchYear;
    public int searchMonth;
    public int seqId;

    @Override
    public String toString() {
        return "SearchRecordByMonthResultInfo{searchYear=" + searchYear + ", searchMonth=" + searchMonth + ", seqId=" + seqId + "}";
    }
}
