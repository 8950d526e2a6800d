/*
 * Integer request codes that tell apart results returned from picker, preview, scan, mobile, area
 * and agreement screens; every value in the object is distinct.
 */
package com.pelnevik.building.common.constant

object RequestCodes {
    const val IMAGE_PICKER = 1001
    const val FILE_PICKER = 1002
    const val FILE_PREVIEW = 1003
    const val USER_MOBILE = 1004
    const val AREA_SEARCH = 1005
    const val AREA_NAME = 1006
    const val QR_SCAN = 1007
    /**
     * VIDEO_PICKER uses 1014, after the agreement codes 1008–1013, so the values stay unique.
     */
    const val VIDEO_PICKER = 1014

    const val ENTRY_AGREEMENT = 1008
    //离场协议
    const val DEPARTURE_AGREEMENT = 1009
    //上传合同
    const val CONTRACT_ATTACHMENT = 1010
    //入场协议请求照片
    const val ENTRY_AGREEMENT_PHOTO = 1011
    //添加离场协议人员（带照片）
    const val DEPARTURE_AGREEMENT_PHOTO = 1012
    //添加合同人员（带照片）
    const val CONTRACT_ATTACHMENT_PHOTO = 1013
}
