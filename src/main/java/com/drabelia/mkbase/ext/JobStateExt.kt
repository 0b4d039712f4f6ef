/*
 * Null-safe checks that a coroutine Job exists and is active; every other function here forwards
 * to isRunning.
 */
package com.drabelia.mkbase.ext

import kotlinx.coroutines.Job

/*
 * 任务状态判断：任务存在且仍在运行
 */

fun Job?.isRunning(): Boolean = this != null && this.isActive

/**
 * JvmName is needed because the top-level form and the extension would otherwise both compile to
 * the static signature isRunning(Job).
 */
@JvmName("isRunningJob")
fun isRunning(job: Job?): Boolean = job.isRunning()

fun Job?.isJobActive(): Boolean = isRunning()

@JvmName("isJobActiveJob")
fun isJobActive(job: Job?): Boolean = job.isRunning()

fun Job?.isJobRunning(): Boolean = isRunning()

fun Job?.isActive(): Boolean = isRunning()
