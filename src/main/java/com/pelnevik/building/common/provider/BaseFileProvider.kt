package com.pelnevik.building.common.provider

import androidx.core.content.FileProvider

/**
 * 基础文件提供者
 */
class BaseFileProvider : FileProvider()
