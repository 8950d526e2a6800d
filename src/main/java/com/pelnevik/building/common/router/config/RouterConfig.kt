package com.pelnevik.building.common.router.config

/**
 * 路由配置
 */
object RouterConfig {

	/** 直接跳转到首页 */
	const val DIRECT_TO_HOME = "DIRECT_TO_HOME"

	/** app 模块 */
	object App {
		/** 主机名 */
		const val HOST_NAME = "app"

		/** 启动页 */
		const val PATH_SPLASH = "splash"

		/** 首页 */
		const val PATH_MAIN = "main"

		/** 个人消息 */
		const val PATH_NOTIFICATION = "notification"

		/** 意见反馈 */
		const val PATH_FEEDBACK = "feedback"

		/** 登录 */
		const val PATH_LOGIN = "login"

		/** 忘记密码-》手机号 */
		const val PATH_FIND_PASSWORD = "find/password"

		/** 忘记密码-》验证码 */
		const val PATH_PASSWORD_CODE = "password/code"

		/** 忘记密码-》密码修改 */
		const val PATH_PASSWORD_MOBILE = "password/mobile"

		/** 忘记密码-》密码提交 */
		const val PATH_PASSWORD_SUBMIT = "password/submit"

		/** 注册-》登录 */
		const val PATH_REGISTER_LOGIN = "register/login"

		/** 注册-》验证码 */
		const val PATH_REGISTER_CODE = "register/code"

		/** 注册-》修改手机号 */
		const val PATH_REGISTER_MOBILE = "register/mobile"

		/** 注册-》提交手机号 */
		const val PATH_REGISTER_SUBMIT = "register/submit"

		/** 检查修改密码-》登录 */
		const val PATH_CHECK_PASSWORD = "check/password"

		/** 账号信息 */
		const val PATH_ACCOUNT = "account"

		/** 修改手机号 */
		const val PATH_MOBILE_INFO = "mobile/info"

		/** 绑定手机号 */
		const val PATH_MOBILE_BIND = "mobile/bind"

		/** 关于 */
		const val PATH_ABOUT = "about"
	}

	/** 消息主页模块 */
	object Message {
		/** 主机名 */
		const val HOST_NAME = "message"

		/** 消息中心 */
		const val PATH_INDEX = "message/index"

		/** 置顶 */
		const val PATH_TOP = "message/top"
	}

	/** 工地现场模块 */
	object Home {
		/** 主机名 */
		const val HOST_NAME = "home"

		/** 首页 */
		const val PATH_INDEX = "home/index"

		/** 首页-简洁 */
		const val PATH_SIMPLE_INDEX = "home/simpleIndex"

		/** 首页-企业 */
		const val PATH_WORKBENCH = "home/enterprise"

		/** 项目概览 */
		const val PATH_PROJECT_INDEX = "project/index"

		/** 项目管理 */
		const val PATH_PROJECT_BOARD = "project/board"

		/** 项目列表 */
		const val PATH_PROJECT_LIST = "projectList"

		/** 项目搜索 */
		const val PATH_PROJECT_SEARCH = "projectSearch"

		/** 项目成员 */
		const val PATH_TEAM = "team"

		/** 人员管理 */
		const val PATH_PERSONNEL_MANAGE = "personnelManage"

		/** 项目分组 */
		const val PATH_PROJECT_GROUP = "projectGroup"

		/** 地图定位 */
		const val PATH_MAP_LOCATION = "mapLocation"

		/** 巡检图表 */
		const val PATH_INSPECTION_DETAIL = "inspectionChart"

		/** 项目详情 */
		const val PATH_PROJECT_DETAIL = "projectDetail"

		/** 现场监控-项目列表 */
		const val PATH_IOT_MONITOR = "iotMonitor"

		/** 现场监控 */
		const val PATH_IOT_MONITOR_TAB = "iotMonitorTab"
	}

	/** 人工模块 */
	object Labor {
		/** 主机名 */
		const val HOST_NAME = "labor"

		/** 出勤 */
		const val PATH_ATTENDANCE_INDEX = "attendance/index"

		/** 出勤打卡 */
		const val PATH_ATTENDANCE_CHECK = "attendance/check"

		/** 出勤考勤范围 */
		const val PATH_ATTENDANCE_AREA = "attendance/area"

		/** 出勤考勤记录 */
		const val PATH_ATTENDANCE_RECORD = "attendance/record"

		/** 出勤考勤 */
		const val PATH_ATTENDANCE_RECORD_TAB = "attendance/recordDeep"

		/** 出勤考勤记录搜索 */
		const val PATH_ATTENDANCE_SEARCH = "attendanceSearch"

		/** 花名册主页 */
		const val PATH_ROSTER = "roster"

		/** 花名册 */
		const val PATH_ROSTER_LIST = "roster/list"

		/** 一人一档 */
		const val PATH_ROSTER_INFO = "roster/info"

		/** 出勤情况 */
		const val PATH_ROSTER_ATTENDANCE = "roster/attendance"

		/** 花名册搜索 */
		const val PATH_ROSTER_SEARCH = "roster/search"

		/** 加入黑名单 */
		const val PATH_ROSTER_BLACKLIST_ADD = "roster/addBlacklist"

		/** 花名册协议 */
		const val PATH_ROSTER_AGREEMENT = "rosterAgreement"

		/** 新建针对多个对象的花名册消息 */
		const val PATH_ROSTER_MULTI_MANAGE = "rosterMultiManage"

		/** 选择分类标签 */
		const val PATH_TAG_CHOOSE = "tagChoose"

		/** 新建针对多个对象的出勤消息 */
		const val PATH_PRESENT_MULTI_MANAGE = "presentMultiManage"

		/** 新建针对多个对象的出入口消息 */
		const val PATH_ACCESS_MULTI_MANAGE = "accessMultiManage"

		/** 出入口主页 */
		const val PATH_ACCESS_INDEX = "accessIndex"

		/** 出入口详情 */
		const val PATH_ACCESS_LIST = "accessList"

		/** 点名查询 */
		const val PATH_PRESENT = "present"

		/** 企业考勤中心 */
		const val PATH_PRESENT_ENTERPRISE = "presentEnterprise"

		/** 项目点名详情 */
		const val PATH_PRESENT_LIST = "present/list"

		/** 个人点名详情 */
		const val PATH_PRESENT_PERSON = "present/person"

		/** 进场登记 */
		const val PATH_REGISTER = "register"

		/** 外国人进场登记 */
		const val PATH_REGISTER_FILL_OVERSEAS = "register/fillOverseas"

		/** 进场登记 */
		const val PATH_REGISTER_INDEX = "registerIndex"

		/** 进场登记快速登录 */
		const val PATH_REGISTER_QUICK = "register/quick"

		/** 证件识别 */
		const val PATH_REGISTER_OCR = "register/ocr"

		/** 进场登记填写 */
		const val PATH_REGISTER_FILL = "register/fill"

		/** 进场登记拒绝 */
		const val PATH_REGISTER_REJECT = "registerReject"

		/** 进场登记拒绝详情 */
		const val PATH_REGISTER_REJECT_DETAIL = "registerRejectDetail"

		/** 企业工资发放 */
		const val PATH_ENTERPRISE_SALARY_SIGNED = "enterpriseSalarySigned"

		/** 审批记录 */
		const val PATH_EXAMINE = "examine"

		/** 审批详情 */
		const val PATH_EXAMINE_DETAIL = "examineDetail"

		/** 审批拒绝 */
		const val PATH_EXAMINE_REJECT = "examineReject"

		/** 工资发放主页 */
		const val PATH_SALARY_INDEX = "salaryIndex"

		/** 工资发放班组选择 */
		const val PATH_SALARY_ORGANIZATION = "salaryOrganization"

		/** 工资发放填写 */
		const val PATH_SALARY_FILL = "salaryFill"

		/** 工资发放单条选择 */
		const val PATH_SALARY_FILL_PERSON = "salaryFillPerson"

		/** 工资发放多条选择 */
		const val PATH_SALARY_FILL_MULTIPLE = "salaryFillMultiple"

		/** 低代码 - 工资单上传 */
		const val PATH_SALARY_UPLOAD = "salaryUpload"

		/** 低代码 - 工资单下载 */
		const val PATH_SALARY_DOWNLOAD = "salaryDownload"

		/** 低代码 - 工资单发放列表 */
		const val PATH_SALARY_PAYROLL_SIGNED = "salaryPayrollSigned"

		/** 低代码 - 工资单信息列表 */
		const val PATH_SALARY_PAYROLL = "salaryPayroll"

		/** 低代码 - 工资单信息详情 */
		const val PATH_SALARY_DETAIL = "salaryDetail"

		/** 工资投诉详情 */
		const val PATH_WAGE_COMPLAINT_DETAIL = "wageComplaintDetail"

		/** 证件管理主页 */
		const val PATH_CREDENTIALS_LIST = "credentialsList"

		/** 证件类型 */
		const val PATH_CREDENTIALS_TYPE = "credentialsType"

		/** 新增证件 */
		const val PATH_CREDENTIALS_ADD = "credentialsAdd"

		/** 证件详情 */
		const val PATH_CREDENTIALS_DETAIL = "credentialsDetail"

		/** 设备主页 */
		const val PATH_DEVICE = "device"

		/** 教育培训-培训主页 */
		const val PATH_TRAINING_INDEX = "training"

		/** 教育培训-培训详情 */
		const val PATH_TRAINING_DETAIL = "trainingDetail"

		/** 教育培训-添加单条培训 */
		const val PATH_TRAINING_ADD = "trainingAdd"

		/** 教育培训-添加多条培训 */
		const val PATH_TRAINING_ADD_MULTIPLE = "trainingAddMultiple"

		/** 教育培训-培训人选择班组 */
		const val PATH_TRAINING_ORGANIZATION = "trainingOrganization"

		/** 教育培训 - 专项培训人员种类主页 */
		const val PATH_TRAINING_TYPE = "trainingType"

		/** 教育培训 - 添加专项培训人员 */
		const val PATH_TRAINING_TYPE_ADD = "trainingTypeAdd"

		/** 教育培训 - 专项培训人员种类详情 */
		const val PATH_TRAINING_TYPE_DETAIL = "trainingTypeDetail"

		/** 组织架构 */
		const val PATH_ORGANIZATION = "organization"
	}

	/** 我的模块 */
	object User {
		/** 主机名 */
		const val HOST_NAME = "user"

		/** 我的主页 */
		const val PATH_INDEX = "user/index"

		/** 切换角色 */
		const val PATH_ROLE = "role"

		/** 身份认证 */
		const val PATH_VERIFIED = "verified"

		/** 切换项目 */
		const val PATH_PROJECT = "project"

		/** 切换日期 */
		const val PATH_DATE = "date"

		/** 基本资料 */
		const val PATH_INFO = "info"

		/** 薪资 */
		const val PATH_SALARY = "salary"

		/** 修改姓名 */
		const val PATH_CHANGE_NAME = "change/name"

		/** 个人设置 */
		const val PATH_SETTINGS = "settings"

		/** 建议投诉 */
		const val PATH_COMPLAINT = "complaint"
	}

	/** 监测监控模块 */
	object Iot {
		/** 主机名 */
		const val HOST_NAME = "iot"

		/** 智慧塔机主页 */
		const val PATH_CHECK_TOWER = "check/tower"

		/** 塔机监控 */
		const val PATH_CHECK_TOWER_MONITOR = "check/towerMonitor"

		/** 塔机信息 */
		const val PATH_CHECK_TOWER_INFO = "check/towerInfo"

		/** 塔机数据 */
		const val PATH_CHECK_DATA_ANALYSIS = "check/dataAnalysis"

		/** 塔机运行记录 */
		const val PATH_CHECK_TOWER_RUNNING = "check/towerRunning"

		/** 塔机详情 */
		const val PATH_CHECK_TOWER_DETAIL = "check/towerDetail"

		/** 升降机主页 */
		const val PATH_CHECK_LIFTER = "check/lifter"

		/** 升降机详情 */
		const val PATH_CHECK_LIFTER_DETAIL = "check/lifterDetail"

		/** 升降机计数记录 */
		const val PATH_CHECK_LIFTER_RUNNING = "check/lifterRunning"

		/** 智慧用电 */
		const val PATH_CHECK_DISCHARGING = "check/discharging"

		/** 智慧用电详情 */
		const val PATH_CHECK_DISCHARGING_DETAIL = "check/dischargingDetail"

		/** 监控设备主页 */
		const val PATH_MONITOR_INDEX = "monitor/index"

		/** 监控设备-查看视频 */
		const val PATH_MONITOR_PLAY = "monitor/play"

		/** 监控设备 - 录像记录 */
		const val PATH_MONITOR_PLAYBACK = "monitor/playback"

		/** 设备装置主页 */
		const val PATH_CHECK_INDEX = "check/index"

		/** 绿色施工主页 */
		const val PATH_CHECK_ENVIRONMENT = "check/environment"

		/** 开关箱记录页 */
		const val PATH_CHECK_CONTROL_RECORD = "check/controlRecord"

		/** 设备管理 */
		const val PATH_DEVICE_INDEX = "device/index"

		/** 特定种类设备主页 */
		const val PATH_DEVICE_TYPE = "device/type"

		/** 监控设备管理页 */
		const val PATH_DEVICE_MONITOR_NORMAL = "device/monitor/normal"

		/** 监控设备主页 */
		const val PATH_DEVICE_TYPE_MONITOR = "device/type/monitor"

		/** 其他设备管理页 */
		const val PATH_DEVICE_SPECIAL_NORMAL = "device/special/normal"

		/** 起重设备主页 */
		const val PATH_DEVICE_SPECIAL_STEEL = "device/special/steel"

		/** 起重设备管理主页 */
		const val PATH_DEVICE_SPECIAL_STEEL_MANAGE = "device/special/steelManage"

		/** 监控设备 云摄像头 主页 */
		const val PATH_DEVICE_MONITOR_CAMERA = "device/monitor/camera"

		/** 新增摄像头页面 */
		const val PATH_DEVICE_MONITOR_CAMERA_ADD = "device/monitor/cameraAdd"

		/** 修改摄像头页面 */
		const val PATH_DEVICE_MONITOR_CAMERA_MODIFY =
			"device/monitor/cameraModify"

		/** 监控设备 NVR */
		const val PATH_DEVICE_MONITOR_NVR = "device/monitor/nvr"
	}

	/** 会议模块 */
	object Conference {
		/** 主机名 */
		const val HOST_NAME = "conference"

		/** 视频会议首页 */
		const val PATH_INDEX = "index"

		/** 加入会议 */
		const val PATH_JOIN = "join"

		/** 创建会议页 */
		const val PATH_ADD = "add"

		/** 查询会议室 */
		const val PATH_QUERY = "query"

		/** 会议详情 */
		const val PATH_DETAIL = "detail"

		/** 会议纪要 */
		const val PATH_MINUTES = "minutes"

		/** 添加会议纪要 */
		const val PATH_MINUTE_ADD = "minuteAdd"

		/** 会议纪要详情 */
		const val PATH_MINUTE_DETAIL = "minuteDetail"

		/** 会议室 */
		const val PATH_ROOM = "room"

		/** 会议录像 */
		const val PATH_VIDEOTAPE = "videotape"
	}

	/** 测试模块 */
	const val HOST_SUPPORT = "support"

	/** web测试页 */
	const val SUPPORT_WEB_TEST = "support/webTest"

	/** 简单测试：查询参数 */
	const val SUPPORT_TEST_QUERY = "support/testQuery"

	/** 简单测试：注入 */
	const val SUPPORT_TEST_INJECT = "support/testInject"

	/** 简单测试：参数自动装配 */
	const val SUPPORT_TEST_PARAMETER_AUTOWIRE = "support/testParameterAutowire"

	/** 简单测试：得到返回值 */
	const val SUPPORT_TEST_ACTIVITY_RESULT = "support/testActivityResult"

	/** 测试动态权限请求 */
	const val SUPPORT_PERMISSION_REQUEST = "support/permissionRequest"
}
