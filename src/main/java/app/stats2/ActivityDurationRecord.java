/*
 * Value record of time spent in an activity: name, start time, duration, a list of
 * PageDurationRecord entries, an optional current page record, page and from. equals, hashCode and
 * toString cover all seven fields in the same order. Two records match only when every field
 * matches, including the contents of the list.
 */
package app.stats2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityDurationRecord {

    /**
     * activity, startTime, page and from can be reassigned, and each feeds equals and hashCode, so
     * changing one alters the record's hash.
     */
    @NotNull
    public String activity;
    public final long duration;

    @NotNull
    public final List<PageDurationRecord> pageRecords;
    @Nullable
    public final PageDurationRecord pageRecord;

    @NotNull
    public String page;

    @NotNull
    public String from;
    public long startTime;

    public ActivityDurationRecord() {
        this(0);
    }

    /**
     * The int argument is ignored; the result has empty strings, zero times, a fresh empty
     * ArrayList and a null pageRecord.
     */
    public ActivityDurationRecord(int i) {
        this("", 0L, 0L, new ArrayList(), null, "", "");
    }

    /**
     * A null activity, list, page or from is rejected by Intrinsics, while pageRecord may be null. The
     * list is stored as passed, not copied.
     */
    public ActivityDurationRecord(@NotNull String activity, long startTime, long duration, @NotNull List<PageDurationRecord> list, @Nullable PageDurationRecord pageRecord, @NotNull String page, @NotNull String from) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(list, "pageRecords");
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(from, "from");
        this.activity = activity;
        this.startTime = startTime;
        this.duration = duration;
        this.pageRecords = list;
        this.pageRecord = pageRecord;
        this.page = page;
        this.from = from;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityDurationRecord)) {
            return false;
        }
        ActivityDurationRecord activityDurationRecord = (ActivityDurationRecord) obj;
        // pageRecords is compared through the list's equals, so element order matters for a List.
        return Intrinsics.areEqual(this.activity, activityDurationRecord.activity) && this.startTime == activityDurationRecord.startTime && this.duration == activityDurationRecord.duration && Intrinsics.areEqual(this.pageRecords, activityDurationRecord.pageRecords) && Intrinsics.areEqual(this.pageRecord, activityDurationRecord.pageRecord) && Intrinsics.areEqual(this.page, activityDurationRecord.page) && Intrinsics.areEqual(this.from, activityDurationRecord.from);
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with a multiply by 31 between each. A null
        // pageRecord contributes 0, and page goes through HashUtil.hashWith before from's hash is
        // added.
        int iHashCode = this.activity.hashCode() * 31;
        int iHashCode2 = (((((Long.valueOf(this.startTime).hashCode() + iHashCode) * 31 + Long.valueOf(this.duration).hashCode()) * 31 + this.pageRecords.hashCode()) * 31) + (this.pageRecord == null ? 0 : this.pageRecord.hashCode())) * 31;
        return HashUtil.hashWith(this.page, iHashCode2, 31) + this.from.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "ActivityDurationRecord(activity=" + this.activity + ", startTime=" + this.startTime + ", duration=" + this.duration + ", pageRecords=" + this.pageRecords + ", pageRecord=" + this.pageRecord + ", page=" + this.page + ", from=" + this.from + ')';
    }
}
