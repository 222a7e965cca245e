/*
 * Turns an Activity into plain strings and a timestamp so it can be passed between processes as a
 * Parcelable. The Activity constructor fills the fields. writeToParcel writes them in a fixed
 * order. CREATOR rebuilds an object by calling the no-arg constructor and then readFromParcel,
 * which has to read the fields back in that same order.
 */
package com.pelvivia.uba.mulitprocess

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import app.device.ProcessUtils

class MultiProcessActivity() : Parcelable {
    var activityInfo: String = ""
    var activityClass: String = ""
    var pageId: String = ""
    var createTime: Long = 0

    constructor(activity: Activity) : this() {
        activityInfo = activity.toString()
        activityClass = activity.javaClass.name
        createTime = System.currentTimeMillis()
        // pageId holds the process name here, not a page identifier.
        pageId = ProcessUtils.getProcessName(activity)
    }

    fun readFromParcel(parcel: Parcel) {
        // A null string read from the parcel becomes "", so the fields are never null.
        activityInfo = parcel.readString() ?: ""
        activityClass = parcel.readString() ?: ""
        pageId = parcel.readString() ?: ""
        createTime = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityInfo)
        parcel.writeString(activityClass)
        parcel.writeString(pageId)
        parcel.writeLong(createTime)
    }

    class ActivityCreator : Parcelable.Creator<MultiProcessActivity> {
        override fun createFromParcel(parcel: Parcel): MultiProcessActivity {
            val activity = MultiProcessActivity()
            activity.readFromParcel(parcel)
            return activity
        }

        override fun newArray(size: Int): Array<MultiProcessActivity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: ActivityCreator = ActivityCreator()

    }
}
