package react.performance;

/**
 * 占位空类
 */
 public final class PerformanceMarker {

}
