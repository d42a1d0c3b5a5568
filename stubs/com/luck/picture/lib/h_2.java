// Stand-in: PictureSelector (2.x) under the obfuscated name the app's code calls; hands on to the
// served io.github.lucksiege:pictureselector. a(activity) = create, b(mimeType) = openGallery,
// a(mimeType) = openCamera, a(intent) = obtainMultipleResult. Model stands for the selection
// model (PictureSelectionModel) of the chain; its letters, worked out from the calls' order and
// argument types: d = maxSelectNum, e = minSelectNum, c(int) = imageSpanCount, h = selectionMode,
// m = isPreviewImage, g = isCamera, b(String) = imageFormat, b(boolean) = isCompress,
// c(String) = setOutputCameraPath, c(boolean) = isEnableCrop, c(int, int) = withAspectRatio,
// j = videoMaxSecond, k = videoQuality, b(int) = forResult(requestCode) (with a Glide image engine). a(float) is the image
// size multiplier of older 2.x versions, which this version no longer has: it is kept as a no-op.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class h_2 {

    private final PictureSelector selector;

    private h_2(PictureSelector selector) {
        this.selector = selector;
    }

    public static h_2 a(Activity activity) {
        return new h_2(PictureSelector.create(activity));
    }

    public static List<LocalMedia> a(Intent data) {
        return PictureSelector.obtainMultipleResult(data);
    }

    public Model b(int mimeType) {
        return new Model(selector.openGallery(mimeType));
    }

    public Model a(int mimeType) {
        return new Model(selector.openCamera(mimeType));
    }

    public static final class Model {
        private final PictureSelectionModel model;

        Model(PictureSelectionModel model) {
            this.model = model;
        }

        public Model d(int maxSelectNum) {
            model.maxSelectNum(maxSelectNum);
            return this;
        }

        public Model e(int minSelectNum) {
            model.minSelectNum(minSelectNum);
            return this;
        }

        public Model c(int imageSpanCount) {
            model.imageSpanCount(imageSpanCount);
            return this;
        }

        public Model h(int selectionMode) {
            model.selectionMode(selectionMode);
            return this;
        }

        public Model m(boolean previewImage) {
            model.isPreviewImage(previewImage);
            return this;
        }

        public Model g(boolean showCamera) {
            model.isCamera(showCamera);
            return this;
        }

        public Model b(String imageFormat) {
            model.imageFormat(imageFormat);
            return this;
        }

        public Model a(float sizeMultiplier) {
            return this;
        }

        public Model b(boolean compress) {
            model.isCompress(compress);
            return this;
        }

        public Model c(String outputCameraPath) {
            model.setOutputCameraPath(outputCameraPath);
            return this;
        }

        public Model c(boolean enableCrop) {
            model.isEnableCrop(enableCrop);
            return this;
        }

        public Model c(int aspectRatioX, int aspectRatioY) {
            model.withAspectRatio(aspectRatioX, aspectRatioY);
            return this;
        }

        public Model j(int videoMaxSecond) {
            model.videoMaxSecond(videoMaxSecond);
            return this;
        }

        public Model k(int videoQuality) {
            model.videoQuality(videoQuality);
            return this;
        }

        public void b(int requestCode) {
            model.imageEngine(GLIDE).forResult(requestCode);
        }
    }

    /** The old 2.x loaded its pictures itself; the served one asks for an engine: Glide's. */
    private static final com.luck.picture.lib.engine.ImageEngine GLIDE = new com.luck.picture.lib.engine.ImageEngine() {
        @Override public void loadImage(android.content.Context c, String url, android.widget.ImageView view) {
            com.bumptech.glide.Glide.with(c).load(url).into(view);
        }

        @Override public void loadImage(android.content.Context c, String url, android.widget.ImageView view,
                                        com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView longView,
                                        com.luck.picture.lib.listener.OnImageCompleteCallback callback) {
            loadImage(c, url, view);
        }

        @Override public void loadFolderImage(android.content.Context c, String url, android.widget.ImageView view) {
            loadImage(c, url, view);
        }

        @Override public void loadGridImage(android.content.Context c, String url, android.widget.ImageView view) {
            loadImage(c, url, view);
        }
    };
}
