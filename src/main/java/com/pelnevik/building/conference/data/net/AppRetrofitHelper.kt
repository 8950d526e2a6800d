/*
 * Wraps AppApis so callers get one method per operation, and each method picks the plain or
 * enterprise endpoint. The choice is made by reading the static ConferenceIndexActivity.fromType
 * on every call, not once at construction. That field must therefore be set before a request is
 * built, and changing it later only affects requests built afterwards. Each method returns the
 * Flowable from AppApis unchanged and subscribes to nothing.
 */
package com.pelnevik.building.conference.data.net

import com.pelnevik.building.common.data.net.BaseResponse
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.conference.data.api.ApiMeetingAdd
import com.pelnevik.building.conference.data.protocol.ConferenceMinuteItem
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.pelnevik.building.conference.data.protocol.ConferenceVideotapeItem
import com.pelnevik.building.conference.data.protocol.ServerConfigItem
import com.pelnevik.building.conference.ui.activity.ConferenceIndexActivity
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * fromType 为 1 时走普通接口，否则走企业接口
 */
class AppRetrofitHelper @Inject constructor(private val mApiService: AppApis) {

    /**
     * Passes no pageSize, so each page request sends the interface default of 20.
     */
    fun requestIndexList(pageNum: Int): Flowable<DataResponse<List<ConferenceRoomItem>>> {
        return if (ConferenceIndexActivity.fromType == 1) {
            mApiService.requestIndexList(pageNum)
        } else {
            mApiService.requestEnterpriseIndexList(pageNum)
        }
    }

    /**
     * Uses the same ApiMeetingAdd body as the edit call, which differs only by using PUT instead
     * of POST on the same path.
     */
    fun requestMeetingAdd(meetingInfo: ApiMeetingAdd): Flowable<BaseResponse> {
        return if (ConferenceIndexActivity.fromType == 1) {
            mApiService.requestMeetingAdd(meetingInfo)
        } else {
            mApiService.requestEnterpriseMeetingAdd(meetingInfo)
        }
    }

    /**
     * The id is sent as the uuid query parameter, and Retrofit omits the parameter entirely when
     * the id is null.
     */
    fun requestMeetingDelete(meetingId: String?): Flowable<BaseResponse> {
        return if (ConferenceIndexActivity.fromType == 1) {
            mApiService.requestMeetingDelete(meetingId)
        } else {
            mApiService.requestEnterpriseMeetingDelete(meetingId)
        }
    }

    fun requestMeetingEdit(meetingInfo: ApiMeetingAdd): Flowable<BaseResponse> {
        return if (ConferenceIndexActivity.fromType == 1) {
            mApiService.requestMeetingEdit(meetingInfo)
        } else {
            mApiService.requestEnterpriseMeetingEdit(meetingInfo)
        }
    }

    /**
     * Has no fromType branch: both plain and enterprise callers hit the single realName roster
     * path, with pageSize left at 20.
     */
    fun requestMinutesIndexList(meetingId: String?, pageNum: Int): Flowable<DataResponse<List<ConferenceMinuteItem>>> {
        return mApiService.requestMinutesIndexList(meetingId, pageNum)
    }

    /**
     * When called with no argument, roomNumber is null and Retrofit sends no meetingRoomNumber
     * query at all.
     */
    fun requestRoomInfo(roomNumber: String? = null): Flowable<DataResponse<ConferenceRoomItem>> {
        return if (ConferenceIndexActivity.fromType == 1) {
            mApiService.requestRoomInfo(roomNumber)
        } else {
            mApiService.requestEnterpriseRoomInfo(roomNumber)
        }
    }

    fun requestServerConfig(): Flowable<DataResponse<List<ServerConfigItem>>> {
        return if (ConferenceIndexActivity.fromType == 1) {
            mApiService.requestServerConfig()
        } else {
            mApiService.requestEnterpriseServerConfig()
        }
    }

    /**
     * Builds the map once, before the branch, so both endpoints get the same body with the single
     * key vodIds. With a JSON converter, listOf(3, 7) would be sent as {"vodIds": [3, 7]}.
     */
    fun requestVideotapeDelete(vodIds: List<Int>): Flowable<BaseResponse> {
        val map = mapOf("vodIds" to vodIds)
        return if (ConferenceIndexActivity.fromType == 1) {
            mApiService.requestVideotapeDelete(map)
        } else {
            mApiService.requestEnterpriseVideotapeDelete(map)
        }
    }

    /**
     * The value passed as meetingId goes out as the meetingRoomNumber query parameter, matching
     * the parameter used by requestRoomInfo.
     */
    fun requestVideotapeIndexList(meetingId: String?): Flowable<DataResponse<List<ConferenceVideotapeItem>>> {
        return if (ConferenceIndexActivity.fromType == 1) {
            mApiService.requestVideotapeIndexList(meetingId)
        } else {
            mApiService.requestEnterpriseVideotapeIndexList(meetingId)
        }
    }
}
