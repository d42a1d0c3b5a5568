// Stand-in for the charting library's missing core.
package com.ixvevio.charting;

public enum ClipMode {
    None,
    StretchAtExtents,
    ClipAtMin,
    ClipAtMax,
    ClipAtExtents
}
