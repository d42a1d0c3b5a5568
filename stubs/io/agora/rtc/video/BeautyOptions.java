// Stand-in: the RTC SDK's beauty options (io.agora.rtc.video).
package io.agora.rtc.video;

public class BeautyOptions {
    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;

    public BeautyOptions(int contrast, float lightening, float smoothness, float redness) {
        lighteningContrastLevel = contrast;
        lighteningLevel = lightening;
        smoothnessLevel = smoothness;
        rednessLevel = redness;
    }
}
