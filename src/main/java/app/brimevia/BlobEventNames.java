/*
 * Gathers shared string constants for URI prefixes, event names and data-type tags, plus one
 * numeric chunk limit, all as public static fields.
 */
package app.brimevia;

public class BlobEventNames {
    public static final String bundleAssetsPrefix = "bundle-assets://";
    public static final String contentUriPrefix = "content://";
    public static final String contentUriPrefixLegacy = "ReactNativeBrimeVia-content://";
    public static final String fileUriPrefix = "ReactNativeBrimeVia-file://";
    public static final String progressEvent = "ReactNativeBrimeViaProgress";
    public static final String messageEvent = "ReactNativeBrimeViaMessage";
    public static final String stateEvent = "ReactNativeBrimeViaState";
    public static final String uploadProgressEvent = "ReactNativeBrimeViaProgress-upload";
    public static final String filesystemEvent = "ReactNativeBrimeViaFilesystem";
    public static final String uriType = "uri";
    public static final String base64Type = "base64";
    public static final String utf8Type = "utf8";
    public static final String pathType = "path";
    /**
     * A boxed Integer, not int, so it is not a compile-time constant and callers unbox it to
     * 99900.
     */
    public static final Integer maxChunkSize = 99900;
}
