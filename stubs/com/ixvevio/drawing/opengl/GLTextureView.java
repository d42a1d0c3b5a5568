// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The view the drawing engine renders into. */
public class GLTextureView extends TextureView {
    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
