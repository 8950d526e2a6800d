package com.pelnevik.building.conference.data.api

/**
 * 新增会议
 */
data class ApiMeetingAdd(
    val uuid: String? = null,//会议ID只有修改时使用
    var meetingName: String? = null,//会议名称
    var hostPassword: String? = null,//主持密码
    var startTime: Long? = 0L,//开始时间
    var endTime: Long? = 0L,//结束时间
    var meetingIsOpen: Int = 1,//是否公开，1=不公开，0=公开
    var meetingPassword: String? = null,//会议密码
    var remarks: String? = null//备注

)
