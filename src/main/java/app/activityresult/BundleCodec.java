/*
 * Converts a Bundle to a Base64 string and back by marshalling it through a pooled Parcel.
 * serializeBundle and deserializeBundle simply delegate to encodeBundle and decodeBundle, so a
 * string can only be read back through the decode path.
 */
package app.activityresult;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import org.jetbrains.annotations.NotNull;

public final class BundleCodec {

    public static final long EXPIRE_DURATION_MS = 5 * 60 * 1000; // 5分钟有效期

    @NotNull
    public static final String KEY_EXPIRE = "expire";

    /**
     * 序列化数据
     *
     * @param ret bundle结果集
     * @return 返回序列化数据
     */
    public static final String serializeBundle(Bundle ret) {
        return encodeBundle(ret);
    }

    /**
     * 反序列化数据
     *
     * @param bundleStr bundle字符串数据
     * @return 返回Bundle
     */
    public static final Bundle deserializeBundle(String bundleStr) {
        return decodeBundle(bundleStr);
    }

    public static final String encodeBundle(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] marshall = parcel.marshall();
        // marshall copies the bytes out first, so the Parcel can go back to the pool before the
        // bytes are encoded.
        parcel.recycle();
        // decodeBundle must use the same flag.
        return Base64.encodeToString(marshall, Base64.DEFAULT);
    }

    public static final Bundle decodeBundle(String bundleStr) {
        byte[] decoded = Base64.decode(bundleStr, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(decoded, 0, decoded.length);
        // unmarshall leaves the read position at the end of the data; rewinding to zero lets
        // readBundle start from the first byte.
        parcel.setDataPosition(0);
        Bundle restoredBundle = parcel.readBundle(null);
        parcel.recycle();
        return restoredBundle;
    }
}
