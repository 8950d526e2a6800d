/*
 * Groups labor-module constants into nested objects, and pairs the person-type and attendance
 * codes with functions that turn a code into a label or drawable. Each lookup exists as an
 * extension on the nullable code and as a plain function for Java callers, and null or unknown
 * codes fall back to a default instead of failing.
 */
package com.pelnevik.building.labor.constant

import android.graphics.Color
import androidx.annotation.DrawableRes
import com.pelnevik.building.labor.R

object LaborConstant {
    /**
     * 劳务人员类型
     */
    object PersonType {
        /** 管理人员 */
        const val MANAGER = "10"

        /** 建筑工人 */
        const val LABOR = "20"

        /** 班组长 */
        const val TEAM_LEADER = "30"

        /**
         * Only MANAGER and TEAM_LEADER get their own label; LABOR, null and any other code such as
         * "40" all read as 建筑工人.
         */
        fun String?.typeName(): String {
            return when (this) {
                MANAGER -> "管理人员"
                TEAM_LEADER -> "班组长"
                else -> "建筑工人"
            }
        }

        /**
         * Without the JvmName, the extension and this function would both compile to
         * typeName(String) and clash on the JVM; the same holds for each JvmName wrapper below.
         */
        @JvmName("typeNameOf")
        fun typeName(type: String?): String = type.typeName()

        /**
         * Unknown codes use the caller's name instead, and only a null name falls back to 建筑工人;
         * MANAGER and TEAM_LEADER ignore the name.
         */
        fun String?.typeNameDefault(name: String?): String {
            return when (this) {
                MANAGER -> "管理人员"
                TEAM_LEADER -> "班组长"
                else -> name ?: "建筑工人"
            }
        }

        @JvmName("typeNameDefaultOf")
        fun typeNameDefault(type: String?, name: String?): String = type.typeNameDefault(name)

        fun String?.placeHolder(): Int {
            return when (this) {
                MANAGER -> R.drawable.labor_ic_roster_manager_avatar
                // Team leaders share the manager avatar.
                TEAM_LEADER -> R.drawable.labor_ic_roster_manager_avatar
                else -> R.drawable.common_ic_roster_labor_avatar
            }
        }

        @JvmName("placeHolderOf")
        fun placeHolder(type: String?): Int = type.placeHolder()
    }

    /**
     * 劳务人员考勤类型
     */
    object WorkingStatus {
        /** 在岗 */
        const val ON_GUARD = 1

        /** 离岗 */
        const val LEAVE_GUARD = 2

        /** 待岗 */
        const val FURLOUGH = 3

        @DrawableRes
        fun Int?.workingStateBg(): Int {
            // Only LEAVE_GUARD gets the red background; every other value, null included, gets the
            // normal one.
            return when (this) {
                LEAVE_GUARD -> R.drawable.labor_bg_career_item_status_guard_red
                else -> R.drawable.labor_bg_career_item_status_guard
            }
        }

        /**
         * 考勤状态码转name
         */
        fun Int?.workingStateName(): String {
            // Null and unknown codes, such as 0, read as on guard.
            return when (this) {
                LEAVE_GUARD -> "离岗"
                FURLOUGH -> "待岗"
                else -> "在岗"
            }
        }

        @JvmName("workingStateNameOf")
        fun workingStateName(status: Int?): String = status.workingStateName()

        @JvmName("workingStateBgOf")
        @DrawableRes
        fun workingStateBg(status: Int?): Int = status.workingStateBg()
    }

    /**
     * 组织树组织类型
     */
    object OrganizationType {
        const val COMPANY = 1
        const val DEPARTMENT = 2
        const val TEAM = 3
        const val MANAGE = 4
    }


    /**
     * 设备类型：人脸识别、人员大屏、教培机
     */
    object DeviceType {
        const val FACE_RECOGNIZER = 1001
        const val TV = 1002
        const val TRAINING = 1003
    }

    /**
     * 区域多边形
     */
    const val AREA_POLYGON_POINT_COUNT = 10
    const val AREA_NAME_MAX_LENGTH = 10
    const val AREA_LEAST_POINTS = 3
    /**
     * These are val, not const, because Color.argb is a runtime call; alpha 51 of 255 gives about
     * 20% opacity over the same blue that the opaque stroke uses.
     */
    val FILL_COLOR_BLUE = Color.argb(51, 26, 134, 255)
    val STROKE_COLOR_BLUE = Color.rgb(26, 134, 255)

    /**
     * 空间半径
     */
    const val SPACE_RADIUS = 50
    const val MIN_RADIUS = 50
    /**
     * DEFAULT_RADIUS of 500 lies inside this 50 to 1000 range.
     */
    const val MAX_RADIUS = 1000

    /**
     * 默认半径
     */
    const val DEFAULT_RADIUS = 500

    /**
     * 默认缩放级别
     */
    const val DEFAULT_ZOOM = 16f

    /**
     * 离线/在线
     */
    const val OFFLINE = 0
    const val ONLINE = 1

    const val ORGANIZATION = 0
    /**
     * This Int differs from the nested PersonType.LABOR, which is the string "20".
     */
    const val LABOR = 2

    /**
     * 劳务人员考核项目
     */
    object ExamineItemType {
        const val HEADER = 1
        const val INFO = 2
        const val PHOTO = 3
        const val SPACE = 4
        const val CREDENTIALS = 5
        const val CREDENTIALS_EMPTY = 6
    }

    /**
     * 劳务人员登记图片类型
     */
    object LaborRegisterImageType {
        // 正面
        const val FRONT = 0

        // 背面
        const val BACK = 1

        // 近照
        const val NEAR = 2
    }

    /**
     * 劳务人员信息Item的类型
     */
    object LaborInfoItemType {
        const val ENTRY_AGREEMENT = 1
        const val DEPARTURE_AGREEMENT = 2
        const val CONTRACT_ATTACHMENT = 3
    }

    /**
     * 劳务组织树的类型
     */
    object LaborOrganizationType {
        const val CHILD_PROJECT = 1
        const val ORGANIZATION = 2
    }

    /**
     * 劳务人员呈现类型，组织树或工种
     */
    object LaborPresentType {
        const val ORGANIZATION = 0
        const val WORK_TYPE = 1
    }

    /**
     * 花名册类型
     */
    object RosterType {
        /**
         * Same values as LaborOrganizationType, so a bare Int does not show which set it came
         * from.
         */
        const val CHILD_PROJECT = 1
        const val ORGANIZATION = 2
    }

    /**
     * 性别类型
     */
    object SexType {
        const val SEX_MAN = 0
        const val SEX_WOMAN = 1
    }
}
