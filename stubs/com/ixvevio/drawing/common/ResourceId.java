// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

/** A key under which a resource is kept in an asset manager. */
public final class ResourceId {
}
