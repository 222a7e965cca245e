/*
 * Turns a Fragment and its host Activity into strings and a timestamp that can be passed between
 * processes as a Parcelable. The Fragment constructor fills the fields. writeToParcel writes five
 * values in a fixed order. FragmentCreator rebuilds an object through the no-arg constructor and
 * readFromParcel, which reads the fields back in that same order, so adding a field means changing
 * both methods together.
 */
package com.pelvivia.uba.mulitprocess

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.device.ProcessUtils

class MultiProcessFragment() : Parcelable {
    var activityInfo: String = ""
    var activityClass: String = ""
    var fragmentClass: String = ""
    var pageId: String = ""
    var createTime: Long = 0

    constructor(fragment: Fragment) : this() {
        val fragmentActivity = fragment.activity
        // If the fragment is not attached, its activity is null and the three activity fields stay
        // "". The timestamp and fragmentClass are still recorded.
        if (fragmentActivity != null) {
            activityInfo = fragmentActivity.toString()
            activityClass = fragmentActivity.javaClass.name
            pageId = ProcessUtils.getProcessName(fragmentActivity)
        }
        createTime = System.currentTimeMillis()
        fragmentClass = fragment.javaClass.name
    }

    /**
     * The order must match writeToParcel: activityInfo, activityClass, fragmentClass, pageId, then
     * createTime.
     */
    fun readFromParcel(parcel: Parcel) {
        activityInfo = parcel.readString() ?: ""
        activityClass = parcel.readString() ?: ""
        fragmentClass = parcel.readString() ?: ""
        pageId = parcel.readString() ?: ""
        createTime = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityInfo)
        parcel.writeString(activityClass)
        parcel.writeString(fragmentClass)
        parcel.writeString(pageId)
        parcel.writeLong(createTime)
    }

    class FragmentCreator : Parcelable.Creator<MultiProcessFragment> {
        override fun createFromParcel(parcel: Parcel): MultiProcessFragment {
            val fragment = MultiProcessFragment()
            fragment.readFromParcel(parcel)
            return fragment
        }

        override fun newArray(size: Int): Array<MultiProcessFragment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: FragmentCreator = FragmentCreator()

    }
}
