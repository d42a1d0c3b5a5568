// Stand-in for the charting library's missing core.
package com.ixvevio.data.numerics;

public enum ResamplingMode {
    None,
    Auto
}
