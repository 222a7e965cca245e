/*
 * An empty final class with no members, state or behavior.
 */
package app.brimevia;

public final class BlobReservedStub { }
