package com.brasavia.common.data.entities

/**
 * 当前作业信息（笔纸联动时由 PenMicroVM 持有）。
 */
class HomeWorkLesson
