/*
 * Callback invoked when a pushed notification is opened, carrying its arguments string.
 */
package com.drarira.utils

import android.content.Context

interface IPushListener {
    fun onNotifyMessageOpened(context: Context?, arguments: String?)
}
