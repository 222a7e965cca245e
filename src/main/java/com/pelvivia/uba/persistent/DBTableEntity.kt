/*
 * Defines the Room table uba_event, where each row is one stored event.
 */
package com.pelvivia.uba.persistent

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate, an id left at 0 makes Room assign a new key on insert. New events start with
 * retryCount 0 and immediate false unless the caller sets them.
 */
@Entity(tableName = "uba_event")
data class DBTableEntity(
    /**
     * id唯一值
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,

    /**
     * 入库时间
     */
    @ColumnInfo(name = "create_time")
    var createTime: Long = 0L,

    /**
     * 上报失败重试的次数
     */
    @ColumnInfo(name = "retry_count")
    var retryCount: Int = 0,

    /**
     * 日志内容
     */
    @ColumnInfo(name = "event_info")
    var eventInfo: String = "",

    /**
     * 日志名称
     */
    @ColumnInfo(name = "event_name")
    var eventName: String = "",

    /**
     * 立即上报
     */
    @ColumnInfo(name = "immediate")
    var immediate: Boolean = false,
) {
}
