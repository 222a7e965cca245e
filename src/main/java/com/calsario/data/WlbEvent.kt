/*
 * Holds one mutable event record: only actionID must be given, every other text field and the
 * extend map default to null, and sendNow defaults to false, so callers set just the fields an
 * event needs.
 */
package com.calsario.data

import com.calsario.annotation.NotProguard

@NotProguard
data class WlbEvent(
    var actionID: String,
    var type: String? = null,
    var pageName: String? = null,
    var position: String? = null,
    var adSource: String? = null,
    var taskId: String? = null,
    var left: String? = null,
    var top: String? = null,
    var picId: String? = null,
    var status: String? = null,
    var requestType: String? = null,
    var presentLink: String? = null,
    var lastLink: String? = null,
    var htmlVersion: String? = null,
    var column1: String? = null,
    var column2: String? = null,
    var column3: String? = null,
    var column4: String? = null,
    var column5: String? = null,
    var extend: Map<String, String>? = null,
    var sendNow: Boolean = false
)
