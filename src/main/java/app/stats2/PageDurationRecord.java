/*
 * Value record of one page visit: page name, start time, duration, the page it came from and three
 * flags. equals compares all seven fields, and hashCode folds them in the same order.
 */
package app.stats2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PageDurationRecord {

    @NotNull
    public String from;
    public final boolean navBarRoot;

    @NotNull
    public String page;
    /**
     * page, from and startTime can be reassigned and take part in equals and hashCode; the other
     * fields are final.
     */
    public long startTime;
    public final long duration;
    public final boolean inTab;
    public final boolean activityRoot;

    public PageDurationRecord() {
        this(0);
    }

    /**
     * The int argument is ignored; every string is empty, both times are 0 and all flags are
     * false.
     */
    public PageDurationRecord(int i) {
        this("", 0L, 0L, "", false, false, false);
    }

    /**
     * A null page or from is rejected.
     */
    public PageDurationRecord(@NotNull String page, long startTime, long duration, @NotNull String from, boolean activityRoot, boolean inTab, boolean navBarRoot) {
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(from, "from");
        this.page = page;
        this.startTime = startTime;
        this.duration = duration;
        this.from = from;
        this.activityRoot = activityRoot;
        this.inTab = inTab;
        this.navBarRoot = navBarRoot;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageDurationRecord)) {
            return false;
        }
        PageDurationRecord pageDurationRecord = (PageDurationRecord) obj;
        return Intrinsics.areEqual(this.page, pageDurationRecord.page) && this.startTime == pageDurationRecord.startTime && this.duration == pageDurationRecord.duration && Intrinsics.areEqual(this.from, pageDurationRecord.from) && this.activityRoot == pageDurationRecord.activityRoot && this.inTab == pageDurationRecord.inTab && this.navBarRoot == pageDurationRecord.navBarRoot;
    }

    @Override
    public int hashCode() {
        int iHashCode = ((this.page.hashCode() * 31) + Long.valueOf(this.startTime).hashCode()) * 31;
        // Each flag adds 1 when true and 0 when false before the next multiply by 31. If only
        // navBarRoot is true, the hash is one more than with all flags false, because it is added
        // last without a multiply.
        int iHashCode2 = (HashUtil.hashWith(this.from, (iHashCode + Long.valueOf(this.duration).hashCode()) * 31, 31) + (this.activityRoot ? 1 : 0)) * 31;
        int iHashCode3 = (iHashCode2 + (this.inTab ? 1 : 0)) * 31;
        return iHashCode3 + (this.navBarRoot ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "PageDurationRecord(page=" + this.page + ", startTime=" + this.startTime + ", duration=" + this.duration + ", from=" + this.from + ", activityRoot=" + this.activityRoot + ", inTab=" + this.inTab + ", navBarRoot=" + this.navBarRoot + ')';
    }
}
