package com.pelnevik.building.user.data.api

/**
 *    desc   : 获取用户工资及项目信息接口请求类
 */
data class ApiGetSalary(val year: String,
                        val month: String,
                        val projectId: String,
                        val searchKey: String,
                        val pageNum: Int,
                        val pageSize: Int = 20)
