/*
 * Turns labor review, roster and wage-complaint records into ordered lists of BaseMultiItemBean,
 * where the integer in each bean picks the row kind and the wrapped item carries the title,
 * content, photos and divider flag. transferExamineInfo and the LaborRosterInfo overload of
 * transferLaborInfo build their sections in the same order: credential data, personal data and
 * employment agreements, then extra data and certificates only for records that count as Chinese.
 * Both of them pass certificate lists to transferCredentialsInfo. transferWageComplaint builds a
 * complaint page whose last two rows depend on the viewer's roles and the complaint state. The
 * LaborDetailInfo overload of transferLaborInfo copies a review record field by field into a
 * LaborRosterInfo, which the roster overload accepts.
 */
package com.pelnevik.building.labor.util

import com.pelnevik.building.common.ext.issueFormat
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.sensitive
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.ComplaintState
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.constant.NationalityEnum
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem
import com.pelnevik.building.labor.data.protocol.LaborDetailInfo
import com.pelnevik.building.labor.data.protocol.LaborExamineItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndexItem
import com.pelnevik.building.labor.data.protocol.LaborRosterInfo
import com.pelnevik.building.labor.data.protocol.LaborRosterInfoItem
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintDetail
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintItem
import com.dortanor.base.core.common.BaseMultiItemBean

/**
 * 不同页面数据适配器
 */
object DataTransferUtil {

    /**
     * Wraps each certificate in a bean with the given item type and writes the item's position
     * into its index field, so the input items are changed in place. The type is 2 unless the
     * caller passes another value, as transferExamineInfo does with 5. A null list gives null and
     * an empty list gives an empty result. Both callers call it only with a non-empty list, so
     * their ?.let always adds the rows.
     */
    fun transferCredentialsInfo(
        credentials: List<LaborCredentialsItem>?,
        type: Int = 2
    ): List<BaseMultiItemBean<LaborCredentialsItem>>? {
        if (credentials == null) return null
        val tmpList = arrayListOf<BaseMultiItemBean<LaborCredentialsItem>>()
        // Index is the position in this list, whatever index the item had before; for example, the
        // third certificate gets 2.
        credentials.forEachIndexed { index, bean ->
            bean.index = index
            tmpList.add(BaseMultiItemBean(type, bean))
        }
        return tmpList
    }

    /**
     * 审核页面
     */
    fun transferExamineInfo(
        data: LaborDetailInfo,
        showBottomLayout: Boolean = false
    ): MutableList<BaseMultiItemBean<*>> {
        // Rows are appended in display order. In this method the integer in each bean means 1 for
        // section titles, 2 for text rows, 3 for photo rows, 4 for the bottom submit row, 5 for
        // certificate rows and 6 for the empty-certificate placeholder.
        val itemList = mutableListOf<BaseMultiItemBean<*>>()
        // A null or empty nationality code counts as Chinese, so only a non-empty code other than
        // NationalityEnum.CHINA.code switches to the foreign layout; for example, a null code
        // gives true. Every isChina branch below depends on this value.
        val isChina =
            if (data.nationality?.code.isNullOrEmpty()) true else data.nationality?.code == NationalityEnum.CHINA.code

        //基本信息-START
        val identifyTitle = LaborExamineItem(title = "证件信息")
        itemList.add(BaseMultiItemBean(1, identifyTitle))

        val nameItem = LaborExamineItem(title = "姓名", content = data.name)
        itemList.add(BaseMultiItemBean(2, nameItem))

        // Only sex 0 shows 男; every other value shows 女.
        val sexItem = LaborExamineItem(title = "性别", content = if (data.sex == 0) "男" else "女")
        itemList.add(BaseMultiItemBean(2, sexItem))

        // Chinese records show ethnicity. Other records show nationality and credential type
        // instead, so the foreign layout has one more row at this point.
        if (isChina) {
            val nationItem = LaborExamineItem(title = "民族", content = data.nation)
            itemList.add(BaseMultiItemBean(2, nationItem))
        } else {
            val nationalityItem = LaborExamineItem(title = "国籍", content = data.nationality?.value)
            itemList.add(BaseMultiItemBean(2, nationalityItem))

            val credentialItem =
                LaborExamineItem(title = "证件类型", content = data.credentialType?.value)
            itemList.add(BaseMultiItemBean(2, credentialItem))
        }

        // The number is shown as received, unlike the roster page, which passes it through
        // sensitive first.
        val identityNumberItem =
            LaborExamineItem(title = "证件号", content = data.identityNumber)
        itemList.add(BaseMultiItemBean(2, identityNumberItem))

        // The issuing-authority row exists only in the Chinese layout.
        if (isChina) {
            val identityOrgItem = LaborExamineItem(title = "发证机关", content = data.identityOrg)
            itemList.add(BaseMultiItemBean(2, identityOrgItem))
        }

        val birthdayItem = LaborExamineItem(
            title = "出生日期", content = timeFormat(
                TimeFormatUtils.DATE_FORMAT_DATE_SLANTING, data.birthday
            )
        )
        itemList.add(BaseMultiItemBean(2, birthdayItem))

        if (isChina) {
            val addressItem = LaborExamineItem(title = "详细地址", content = data.address)
            itemList.add(BaseMultiItemBean(2, addressItem))

            // The two formatted dates are always joined with a dash here. transferLaborInfo
            // instead sets the content to null when both dates format as empty.
            val issueDate =
                "${issueFormat(data.issuedAt, TimeFormatUtils.DATE_FORMAT_DATE_SLANTING)}-${
                    issueFormat(data.expiredAt, TimeFormatUtils.DATE_FORMAT_DATE_SLANTING)
                }"
            val dateItem = LaborExamineItem(title = "有效期", content = issueDate)
            itemList.add(BaseMultiItemBean(2, dateItem))
        } else {
            // Foreign credentials show only the expiry date.
            val dateItem = LaborExamineItem(
                title = "证件过期时间",
                content = issueFormat(data.expiredAt, TimeFormatUtils.DATE_FORMAT_DATE_SLANTING)
            )
            itemList.add(BaseMultiItemBean(2, dateItem))
        }

        // Chinese records put the front and back photos in one photo row. Foreign records get a
        // row for the front photo and a second row only when a back photo exists. Each of these
        // rows ends the section, so its divider is off.
        if (isChina) {
            val identityCardPhotoItem = LaborExamineItem(
                title = "身份证正反面",
                photos = mutableListOf(data.identityFrontPhoto, data.identityBackPhoto),
                showDivider = false
            )
            itemList.add(BaseMultiItemBean(3, identityCardPhotoItem))
        } else {
            val identityCardPhotoItem = LaborExamineItem(
                title = "证件照片1",
                photos = mutableListOf(data.identityFrontPhoto),
                showDivider = false
            )
            itemList.add(BaseMultiItemBean(3, identityCardPhotoItem))

            if (!data.identityBackPhoto.isNullOrEmpty()) {
                val identityCardPhotoItemBack = LaborExamineItem(
                    title = "证件照片2",
                    photos = mutableListOf(data.identityBackPhoto),
                    showDivider = false
                )
                itemList.add(
                    BaseMultiItemBean(
                        3,
                        identityCardPhotoItemBack
                    )
                )
            }
        }
        //基本信息-END

        //人员信息-START
        val personTitle = LaborExamineItem(title = "个人信息")
        itemList.add(BaseMultiItemBean(1, personTitle))

        // The avatar row keeps the default divider setting, unlike the photo rows above.
        val headerPhotoItem = LaborExamineItem(title = "人脸近照", photos = mutableListOf(data.avatar))
        itemList.add(BaseMultiItemBean(3, headerPhotoItem))

        val personTypeItem = LaborExamineItem(title = "人员性质", content = data.personType?.value)
        itemList.add(BaseMultiItemBean(2, personTypeItem))

        // Code 10 and codes 20 or 30 never match together, so at most one of the 职位 and 工种 rows
        // appears. Both rows read workTypeName here, while the roster page reads station and
        // workType.
        if (data.personType?.code == "10") {
            val posItem =
                LaborExamineItem(title = "职位", content = data.workTypeName)
            itemList.add(BaseMultiItemBean(2, posItem))
        }

        if (data.personType?.code == "20" || data.personType?.code == "30") {
            val workTypeItem =
                LaborExamineItem(title = "工种", content = data.workTypeName)
            itemList.add(BaseMultiItemBean(2, workTypeItem))
        }

        val companyTypeItem =
            LaborExamineItem(title = "组织机构", content = data.orgName)
        itemList.add(BaseMultiItemBean(2, companyTypeItem))

        val telItem = LaborExamineItem(title = "联系电话", content = data.phone)
        itemList.add(BaseMultiItemBean(2, telItem))

        // This is the last row of the personal section, so both branches turn its divider off.
        if (isChina) {
            val birthPlaceItem =
                LaborExamineItem(title = "籍贯", content = data.nativePlace, showDivider = false)
            itemList.add(BaseMultiItemBean(2, birthPlaceItem))
        } else {
            val religionItem =
                LaborExamineItem(title = "宗教信仰", content = data.religion?.value, showDivider = false)
            itemList.add(BaseMultiItemBean(2, religionItem))
        }
        //人员信息-END

        //用工协议-START
        val contractTitle = LaborExamineItem(title = "用工协议")
        itemList.add(BaseMultiItemBean(1, contractTitle))

        // Each agreement row shows 无 when its attachment is empty. Otherwise content holds the
        // attachment and itemType is 1, 2 or 3, which tells entry, departure and contract
        // attachments apart.
        val promiseFile = if (data.entryAgreement.isNullOrEmpty()) {
            LaborExamineItem(
                title = "进场承诺书（进场协议）",
                content = "无"
            )
        } else {
            LaborExamineItem(
                title = "进场承诺书（进场协议）",
                content = data.entryAgreement,
                itemType = 1
            )
        }
        itemList.add(BaseMultiItemBean(2, promiseFile))

        val exitPromiseFile = if (data.departureAgreement.isNullOrEmpty()) {
            LaborExamineItem(
                title = "出场承诺书（出场协议）",
                content = "无"
            )
        } else {
            LaborExamineItem(
                title = "出场承诺书（出场协议）",
                content = data.departureAgreement,
                itemType = 2
            )
        }
        itemList.add(BaseMultiItemBean(2, exitPromiseFile))

        // showDivider for the contract uses the same condition that gates the salary rows
        // below (editByCalculationStandards == 1 and China). Keep the two in step.
        val contractFile = if (data.contractAttachment.isNullOrEmpty()) {
            LaborExamineItem(
                title = "劳动合同（用工协议）",
                content = "无",
                showDivider = data.editByCalculationStandards == 1 && isChina
            )
        } else {
            LaborExamineItem(
                title = "劳动合同（用工协议）",
                content = data.contractAttachment,
                showDivider = data.editByCalculationStandards == 1 && isChina,
                itemType = 3
            )
        }
        itemList.add(BaseMultiItemBean(2, contractFile))

        // Salary rows appear only for Chinese records whose editByCalculationStandards is 1; a
        // foreign record with 1 shows none. The standard label and the unit label are both derived
        // from data.salaryUnit.
        if (isChina && data.editByCalculationStandards == 1) {
            val salaryStandardItem = LaborExamineItem(
                title = "计薪标准",
                content = SalaryStandardUtil.convertSalaryStandardLabel(
                    SalaryStandardUtil.convertSalaryStandard(data.salaryUnit)
                )
            )
            itemList.add(BaseMultiItemBean(2, salaryStandardItem))

            val salaryUnitItem = LaborExamineItem(
                title = "计薪单位",
                content = SalaryStandardUtil.convertSalaryUnitLabel(data.salaryUnit)
            )
            itemList.add(BaseMultiItemBean(2, salaryUnitItem))

            // The price uses the pattern #0.00, which in DecimalFormat notation writes 12.5 as
            // 12.50. This row closes the agreement section.
            val salaryUnitPriceItem =
                LaborExamineItem(
                    title = "单位薪酬",
                    content = DecimalUtil.format(data.salaryUnitPrice, "#0.00"),
                    showDivider = false
                )
            itemList.add(BaseMultiItemBean(2, salaryUnitPriceItem))
        }
        //用工协议-END

        if (isChina) {
            //附加信息-START
            val infoTitle = LaborExamineItem(title = "附加信息")
            // The extra-data and certificate sections are built only for Chinese records. A
            // foreign record therefore ends after the agreement section, apart from the optional
            // submit row.
            itemList.add(BaseMultiItemBean(1, infoTitle))

            val statusItem =
                LaborExamineItem(title = "政治面貌", content = data.politicalStatus?.value)
            itemList.add(BaseMultiItemBean(2, statusItem))

            val educationLevelItem =
                LaborExamineItem(title = "文化程度", content = data.education?.value)
            itemList.add(BaseMultiItemBean(2, educationLevelItem))

            val marryItem =
                LaborExamineItem(title = "婚姻状况", content = data.marriageStatus?.value)
            itemList.add(BaseMultiItemBean(2, marryItem))

            // hasMajorDisease 1 shows 是; every other value shows 否.
            val diseaseItem = LaborExamineItem(
                title = "是否有重大病史",
                content = if (data.hasMajorDisease == 1) "是" else "否"
            )
            itemList.add(BaseMultiItemBean(2, diseaseItem))

            val insuranceItem =
                LaborExamineItem(title = "保险状态", content = data.insureStatus?.value)
            itemList.add(BaseMultiItemBean(2, insuranceItem))

            val emergentPersonItem = LaborExamineItem(title = "紧急联系人", content = data.linkMan)
            itemList.add(BaseMultiItemBean(2, emergentPersonItem))

            val emergentTelItem = LaborExamineItem(title = "紧急联系电话", content = data.linkManPhone)
            itemList.add(BaseMultiItemBean(2, emergentTelItem))

            val bankBranchItem =
                LaborExamineItem(title = "开户行", content = data.accountBankName)
            itemList.add(BaseMultiItemBean(2, bankBranchItem))

            // The bank card number is shown as received, and this row closes the section without a
            // divider.
            val bankIdItem =
                LaborExamineItem(title = "银行卡号", content = data.accountBankNumber, showDivider = false)
            itemList.add(BaseMultiItemBean(2, bankIdItem))
            //附加信息-END

            //证书信息-START
            val credentialTitle = LaborExamineItem(title = "证书信息")
            itemList.add(BaseMultiItemBean(1, credentialTitle))

            // An empty or missing certificate list adds one type-6 bean with no payload in place
            // of certificate rows.
            if (!data.certificateList.isNullOrEmpty()) {
                transferCredentialsInfo(data.certificateList, 5)?.let {
                    itemList.addAll(it)
                }
            } else {
                itemList.add(BaseMultiItemBean(6, null))
            }
            //证书信息-END
        }

        // The submit row is appended last and only when requested. Its item holds only default
        // values.
        if (showBottomLayout) {
            val bottomSubmit = LaborExamineItem()
            itemList.add(BaseMultiItemBean(4, bottomSubmit))
        }
        return itemList
    }

    /**
     * 详情
     */
    fun transferLaborInfo(info: LaborRosterInfo): MutableList<BaseMultiItemBean<*>> {
        // Builds the roster detail page. Here 0 marks section titles with an icon, 1 marks text
        // rows, 2 marks certificate rows (the default type of transferCredentialsInfo) and 3 marks
        // the empty-certificate placeholder.
        val infoItems = mutableListOf<BaseMultiItemBean<*>>()
        // Same rule as in transferExamineInfo: a null or empty nationality code selects the
        // Chinese layout.
        val isChina =
            if (info.nationality?.code.isNullOrEmpty()) true else info.nationality?.code == NationalityEnum.CHINA.code

        //基本信息-START
        val idInfoTitle =
            LaborRosterIndexItem(
                title = "证件信息",
                resId = R.drawable.labor_ic_register_info_id
            )
        infoItems.add(BaseMultiItemBean(0, idInfoTitle))

        val sexItem = LaborRosterInfoItem(title = "性别", content = if (info.sex == 0) "男" else "女")
        infoItems.add(BaseMultiItemBean(1, sexItem))

        if (isChina) {
            val nationItem = LaborRosterInfoItem(title = "民族", content = info.nation)
            infoItems.add(BaseMultiItemBean(1, nationItem))
        } else {
            val nationalityItem = LaborRosterInfoItem(title = "国籍", content = info.nationality?.value)
            infoItems.add(BaseMultiItemBean(1, nationalityItem))

            val credentialItem =
                LaborRosterInfoItem(title = "证件类型", content = info.credentialType?.value)
            infoItems.add(BaseMultiItemBean(1, credentialItem))
        }

        // The ID number goes through sensitive with 6, while the phone numbers below use 3.
        val identityNumberItem = LaborRosterInfoItem(
            title = "证件号",
            content = sensitive(info.identityNumber, 6)
        )
        infoItems.add(BaseMultiItemBean(1, identityNumberItem))

        if (isChina) {
            val identityOrgItem =
                LaborRosterInfoItem(title = "发证机关", content = info.identityOrg)
            infoItems.add(BaseMultiItemBean(1, identityOrgItem))
        }

        val birthdayItem = LaborRosterInfoItem(
            title = "出生日期",
            content = timeFormat(TimeFormatUtils.DATE_FORMAT_DATE_SLANTING, info.birthday)
        )
        infoItems.add(BaseMultiItemBean(1, birthdayItem))

        if (isChina) {
            val addressItem = LaborRosterInfoItem(title = "详细地址", content = info.address)
            infoItems.add(BaseMultiItemBean(1, addressItem))

            // issueFormat is called without a pattern here, unlike in the foreign branch below.
            // Content becomes null only when both dates format as empty. If just one is empty, the
            // dash stays: A and an empty string give A-.
            val issuedAt = issueFormat(info.issuedAt)
            val expiredAt = issueFormat(info.expiredAt)
            val text = when {
                issuedAt.isEmpty() && expiredAt.isEmpty() -> null
                else -> "${issuedAt}-${expiredAt}"
            }

            val dateItem = LaborRosterInfoItem(title = "有效期", content = text, showDivider = false)
            infoItems.add(BaseMultiItemBean(1, dateItem))
        } else {
            // The foreign expiry row passes the slanting date pattern explicitly and closes the
            // section.
            val dateItem = LaborRosterInfoItem(
                title = "证件过期时间",
                content = issueFormat(
                    info.expiredAt,
                    TimeFormatUtils.DATE_FORMAT_DATE_SLANTING
                ),
                showDivider = false
            )
            infoItems.add(BaseMultiItemBean(1, dateItem))
        }
        //基本信息-END

        //人员信息-START
        val personInfoTitle =
            LaborRosterIndexItem(
                title = "个人信息",
                resId = R.drawable.labor_ic_register_info_personal
            )
        infoItems.add(BaseMultiItemBean(0, personInfoTitle))

        // The person-type text comes from LaborConstant.PersonType.typeName applied to the code,
        // not from personType.value as on the review page. A null code leaves content null.
        val personTypeItem = LaborRosterInfoItem(
            title = "人员性质",
            content = info.personType?.code?.let { LaborConstant.PersonType.typeName(it) }
        )
        infoItems.add(BaseMultiItemBean(1, personTypeItem))

        // Codes 20 and 30 read workType.value and code 10 reads station.value. The codes are
        // exclusive, so at most one of these rows is added.
        if (info.personType?.code == "20" || info.personType?.code == "30") {
            val workTypeItem =
                LaborRosterInfoItem(title = "工种", content = info.workType?.value)
            infoItems.add(BaseMultiItemBean(1, workTypeItem))
        }

        if (info.personType?.code == "10") {
            val postItem =
                LaborRosterInfoItem(title = "职位", content = info.station?.value)
            infoItems.add(BaseMultiItemBean(1, postItem))
        }

        val companyItem =
            LaborRosterInfoItem(title = "组织机构", content = info.orgName)
        infoItems.add(BaseMultiItemBean(1, companyItem))

        val telItem = LaborRosterInfoItem(
            title = "联系电话",
            content = sensitive(info.phone, 3)
        )
        infoItems.add(BaseMultiItemBean(1, telItem))

        if (isChina) {
            // Unlike on the review page, this row keeps the default divider, because the status
            // rows follow it.
            val birthItem = LaborRosterInfoItem(title = "籍贯", content = info.nativePlace)
            infoItems.add(BaseMultiItemBean(1, birthItem))
        } else {
            val religionItem =
                LaborRosterInfoItem(title = "宗教信仰", content = info.religion?.value)
            infoItems.add(BaseMultiItemBean(1, religionItem))
        }

        // At most one of these flags is true; a workingStatus outside 1 to 3 sets none of them.
        val offPost = info.workingStatus == 3
        val leaved = info.workingStatus == 2
        val onPost = info.workingStatus == 1

        // Status 3 ends the section at this row, so its divider is off. For any other status the
        // divider stays on.
        val statusItem =
            LaborRosterInfoItem(
                title = "状态",
                content = LaborConstant.WorkingStatus.workingStateName(info.workingStatus), showDivider = offPost.not()
            )
        infoItems.add(BaseMultiItemBean(1, statusItem))

        // Status 2 adds a 离岗日期 row from leaveDate, and status 1 adds an 在岗日期 row from startDate.
        // That date row then ends the section; other statuses add no date row.
        if (leaved || onPost) {
            val dateItem = LaborRosterInfoItem(
                title = if (leaved) "离岗日期" else "在岗日期",
                content = timeFormat(
                    TimeFormatUtils.DATE_FORMAT_DATE_SLANTING,
                    if (leaved) info.leaveDate else info.startDate
                ),
                showDivider = false
            )
            infoItems.add(BaseMultiItemBean(1, dateItem))
        }
        //人员信息-END

        //用工协议-START
        val agreementTitle =
            LaborRosterIndexItem(
                title = "用工协议",
                resId = R.drawable.labor_ic_register_info_employment_agreement
            )
        infoItems.add(BaseMultiItemBean(0, agreementTitle))

        // Agreement rows follow the same rules as on the review page: 无 when empty, otherwise the
        // attachment with itemType 1, 2 or 3.
        val promiseFile = if (info.entryAgreement.isNullOrEmpty()) {
            LaborRosterInfoItem(
                title = "进场承诺书（进场协议）",
                content = "无",
            )
        } else {
            LaborRosterInfoItem(
                title = "进场承诺书（进场协议）",
                content = info.entryAgreement,
                itemType = 1
            )
        }

        infoItems.add(BaseMultiItemBean(1, promiseFile))

        val exitPromiseFile = if (info.departureAgreement.isNullOrEmpty()) {
            LaborRosterInfoItem(
                title = "出场承诺书（出场协议）",
                content = "无",
            )
        } else {
            LaborRosterInfoItem(
                title = "出场承诺书（出场协议）",
                content = info.departureAgreement,
                itemType = 2
            )
        }

        infoItems.add(BaseMultiItemBean(1, exitPromiseFile))

        // showDivider uses the same condition as the salary block that follows. Changing one
        // without the other splits the contract row from the salary rows.
        val contractFile = if (info.contractAttachment.isNullOrEmpty()) {
            LaborRosterInfoItem(
                title = "劳动合同（用工协议）",
                content = "无",
                showDivider = info.editByCalculationStandards == 1 && isChina
            )
        } else {
            LaborRosterInfoItem(
                title = "劳动合同（用工协议）",
                content = info.contractAttachment,
                showDivider = info.editByCalculationStandards == 1 && isChina,
                itemType = 3
            )
        }

        infoItems.add(BaseMultiItemBean(1, contractFile))

        // Unlike on the review page, the first two salary rows set showDivider to true explicitly.
        if (isChina && info.editByCalculationStandards == 1) {
            val salaryStandardItem = LaborRosterInfoItem(
                title = "计薪标准",
                content = SalaryStandardUtil.convertSalaryStandardLabel(
                    SalaryStandardUtil.convertSalaryStandard(info.salaryUnit)
                ),
                showDivider = true
            )
            infoItems.add(BaseMultiItemBean(1, salaryStandardItem))

            val salaryUnitItem = LaborRosterInfoItem(
                title = "计薪单位",
                content = SalaryStandardUtil.convertSalaryUnitLabel(info.salaryUnit),
                showDivider = true
            )
            infoItems.add(BaseMultiItemBean(1, salaryUnitItem))

            val salaryUnitPriceItem =
                LaborRosterInfoItem(
                    title = "单位薪酬",
                    content = DecimalUtil.format(info.salaryUnitPrice, "#0.00"),
                    showDivider = false
                )
            infoItems.add(BaseMultiItemBean(1, salaryUnitPriceItem))
        }
        //用工协议-END

        if (isChina) {
            //附加信息-START
            val infoTitle =
                LaborRosterIndexItem(
                    title = "附加信息",
                    resId = R.drawable.labor_ic_register_info_extra
                )
            infoItems.add(BaseMultiItemBean(0, infoTitle))

            val politicalItem =
                LaborRosterInfoItem(title = "政治面貌", content = info.politicalStatus?.value)
            infoItems.add(BaseMultiItemBean(1, politicalItem))

            val educationItem =
                LaborRosterInfoItem(title = "文化程度", content = info.education?.value)
            infoItems.add(BaseMultiItemBean(1, educationItem))

            val statusItem =
                LaborRosterInfoItem(title = "婚姻状况", content = info.marriageStatus?.value)
            infoItems.add(BaseMultiItemBean(1, statusItem))

            val diseaseItem = LaborRosterInfoItem(
                title = "是否有重大病史",
                content = if (info.hasMajorDisease == 1) "是" else "否"
            )
            infoItems.add(BaseMultiItemBean(1, diseaseItem))

            val insureItem =
                LaborRosterInfoItem(title = "保险状态", content = info.insureStatus?.value)
            infoItems.add(BaseMultiItemBean(1, insureItem))

            val linkPerItem = LaborRosterInfoItem(
                title = "紧急联系人",
                content = info.linkMan
            )
            infoItems.add(BaseMultiItemBean(1, linkPerItem))

            val linkPerTelItem = LaborRosterInfoItem(
                title = "紧急联系人电话",
                content = sensitive(info.linkManPhone, 3)
            )
            infoItems.add(BaseMultiItemBean(1, linkPerTelItem))

            val bankBranch =
                LaborRosterInfoItem(title = "开户行", content = info.accountBankName)
            infoItems.add(BaseMultiItemBean(1, bankBranch))

            // The second argument is 0 and the third is the length minus four, floored at 0. A
            // 19-character number gives 15, while a number of 4 or fewer characters, or a null
            // number, gives 0.
            val bankId = LaborRosterInfoItem(
                title = "银行卡号",
                content = sensitive(
                    info.accountBankNumber,
                    0,
                    if ((info.accountBankNumber?.length ?: 0) - 4 > 0) (info.accountBankNumber?.length
                        ?: 0) - 4 else 0
                ),
                showDivider = false
            )
            infoItems.add(BaseMultiItemBean(1, bankId))
            //附加信息-END

            //证书信息-START
            val credentialTitle =
                LaborRosterIndexItem(
                    title = "证书信息",
                    resId = R.drawable.labor_ic_register_info_credentials,
                    false
                )
            // The certificate title passes an extra positional false, which the other section
            // titles do not pass.
            infoItems.add(BaseMultiItemBean(0, credentialTitle))

            // With certificates present, rows use item type 2. Without them, a single type-3 bean
            // with no payload is added.
            if (!info.certificateList.isNullOrEmpty()) {
                transferCredentialsInfo(info.certificateList)?.let {
                    infoItems.addAll(it)
                }
            } else {
                infoItems.add(
                    BaseMultiItemBean(
                        3,
                        null
                    )
                )
            }
            //证书信息-END
        }
        return infoItems
    }

    /**
     * 工资投诉
     */
    fun transferWageComplaint(data: LaborWageComplaintDetail): MutableList<BaseMultiItemBean<*>> {
        // On the complaint page, 1 marks text rows and 2 the content row with photos. 3 marks a
        // blank item, 4 the role-gated confirmation and result rows, 5 the enterprise header and 6
        // the status row.
        val itemList = mutableListOf<BaseMultiItemBean<*>>()

        // A null or empty enterprise name gives a blank type-3 item instead of the type-5 header,
        // so the list always starts with exactly one of the two.
        if (data.enterpriseName.isNullOrEmpty()) {
            val enterpriseNameItem =
                LaborWageComplaintItem()
            itemList.add(BaseMultiItemBean(3, enterpriseNameItem))
        } else {
            val enterpriseNameItem =
                LaborWageComplaintItem(title = data.enterpriseName.orEmpty())
            itemList.add(BaseMultiItemBean(5, enterpriseNameItem))
        }

        // The status row carries the raw state rather than text content.
        val statusItem =
            LaborWageComplaintItem(title = "处理状态", state = data.state)
        itemList.add(
            BaseMultiItemBean(
                6,
                statusItem
            )
        )

        val personItem = LaborWageComplaintItem(title = "姓名", content = data.name)
        itemList.add(
            BaseMultiItemBean(
                1,
                personItem
            )
        )

        val telItem =
            LaborWageComplaintItem(title = "联系电话", content = data.phone)
        itemList.add(BaseMultiItemBean(1, telItem))

        // The ID number is shown as received on this page.
        val idCardItem = LaborWageComplaintItem(
            title = "身份证号", content = data.identityNumber
        )
        itemList.add(BaseMultiItemBean(1, idCardItem))

        val projectItem = LaborWageComplaintItem(
            title = "项目名称", content = data.projectName, showDivider = false
        )
        // The project row closes the first block and is followed by another blank type-3 item.
        itemList.add(BaseMultiItemBean(1, projectItem))

        val blankItem = LaborWageComplaintItem()
        itemList.add(BaseMultiItemBean(3, blankItem))

        // The subcontractor, type, interval, count and amount rows all pass the same contentColor
        // string.
        val dwItem = LaborWageComplaintItem(
            title = "所属分包单位", content = data.companyName, contentColor = "#4B5680"
        )
        itemList.add(BaseMultiItemBean(1, dwItem))

        val complaintTypeItem =
            LaborWageComplaintItem(
                title = "投诉类型",
                content = data.complaintType?.value,
                contentColor = "#4B5680"
            )
        itemList.add(BaseMultiItemBean(1, complaintTypeItem))

        // The interval and person-count rows are optional and are added only when non-empty.
        if (!data.dateInterval.isNullOrEmpty()) {
            val datesItem = LaborWageComplaintItem(
                title = "欠薪起止时间",
                content = data.dateInterval,
                contentColor = "#4B5680",
            )
            itemList.add(BaseMultiItemBean(1, datesItem))
        }

        if (!data.personCount.isNullOrEmpty()) {
            val personCountItem = LaborWageComplaintItem(
                title = "涉及人数",
                content = data.personCount,
                contentColor = "#4B5680",
            )
            itemList.add(BaseMultiItemBean(1, personCountItem))
        }

        val amountItem = LaborWageComplaintItem(
            title = "涉及金额",
            content = DecimalUtil.format(data.amount, "#0.00"),
            contentColor = "#4B5680",
        )
        itemList.add(BaseMultiItemBean(1, amountItem))

        // A null image list becomes an empty list, so photos is never null here.
        val contentItem =
            LaborWageComplaintItem(
                title = "投诉内容",
                content = data.content,
                photos = data.images ?: arrayListOf()
            )
        itemList.add(BaseMultiItemBean(2, contentItem))

        //拥有指定角色之一时展示“落实情况”和“处理结果”
        val showNum = data.roleInfo?.roles?.firstOrNull {
            // Takes the first role matching the first ID or, failing that, the first role matching
            // the second ID. Only whether a match exists is used afterwards. A null roleInfo or
            // roles list gives null, which hides both rows below.
            it.roleId == "c6aeb07dbda44b4d91870cd1908f9b12"
        } ?: data.roleInfo?.roles?.firstOrNull { it.roleId == "bf308e95cf984346b27d438372f65da4" }

        val isShowConfirm = showNum != null

        // The confirmation row needs all three conditions: non-empty confirmInformation, a
        // matching role, and a state other than ComplaintState.TO_BE_CONFIRMED.code. Checking
        // showNum against null is the same test as isShowConfirm.
        if (!data.confirmInformation.isNullOrEmpty() && showNum != null && data.state != ComplaintState.TO_BE_CONFIRMED.code) {
            val confirmItem = LaborWageComplaintItem(
                title = "落实情况", content = data.confirmInformation
            )
            itemList.add(BaseMultiItemBean(4, confirmItem))
        }

        // The result row needs state ComplaintState.PROCESSED.code and a matching role. Unlike the
        // confirmation row, it is added even when handlingSuggestion is empty.
        if (data.state == ComplaintState.PROCESSED.code && isShowConfirm) {
            val handingItem = LaborWageComplaintItem(
                title = "处理结果", content = data.handlingSuggestion
            )
            itemList.add(BaseMultiItemBean(4, handingItem))
        }
        return itemList
    }

    /**
     * Overload that takes a LaborDetailInfo and maps each field by name onto a new
     * LaborRosterInfo. laborId comes from rosterUuid and prog is always true. The result can be
     * passed to the LaborRosterInfo overload above, and Kotlin picks between the two overloads by
     * argument type.
     */
    fun transferLaborInfo(detailInfo: LaborDetailInfo) = LaborRosterInfo(
        laborId = detailInfo.rosterUuid,
        name = detailInfo.name,
        sex = detailInfo.sex,
        nation = detailInfo.nation,
        identityNumber = detailInfo.identityNumber,
        identityOrg = detailInfo.identityOrg,
        birthday = detailInfo.birthday,
        address = detailInfo.address,
        issuedAt = detailInfo.issuedAt,
        expiredAt = detailInfo.expiredAt,
        identityFrontPhoto = detailInfo.identityFrontPhoto,
        identityBackPhoto = detailInfo.identityBackPhoto,
        avatar = detailInfo.avatar,
        personType = detailInfo.personType,
        workType = detailInfo.workType,
        station = detailInfo.station,
        orgId = detailInfo.orgId,
        orgName = detailInfo.orgName,
        phone = detailInfo.phone,
        nativePlace = detailInfo.nativePlace,
        politicalStatus = detailInfo.politicalStatus,
        education = detailInfo.education,
        marriageStatus = detailInfo.marriageStatus,
        hasMajorDisease = detailInfo.hasMajorDisease,
        insureStatus = detailInfo.insureStatus,
        linkMan = detailInfo.linkMan,
        linkManPhone = detailInfo.linkManPhone,
        accountBankName = detailInfo.accountBankName,
        accountBankNumber = detailInfo.accountBankNumber,
        province = detailInfo.province,
        city = detailInfo.city,
        town = detailInfo.town,
        workingStatus = detailInfo.workingStatus,
        startDate = detailInfo.startDate,
        leaveDate = detailInfo.leaveDate,
        prog = true,
        certificateList = detailInfo.certificateList,
        nationality = detailInfo.nationality,
        religion = detailInfo.religion,
        credentialType = detailInfo.credentialType,
        entryAgreement = detailInfo.entryAgreement,
        departureAgreement = detailInfo.departureAgreement,
        contractAttachment = detailInfo.contractAttachment,
        editByCalculationStandards = detailInfo.editByCalculationStandards,
        salaryUnit = detailInfo.salaryUnit,
        salaryUnitPrice = detailInfo.salaryUnitPrice
    )
}
