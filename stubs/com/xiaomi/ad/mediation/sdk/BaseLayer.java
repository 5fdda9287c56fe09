/*
 * Stand-in for the ad SDK's animation layer (the SDK is not rebuilt): the transform, visibility,
 * progress, matte and parent of one layer; a layer group draws its children through it.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayer implements ValueAnimation.AnimationListener {
    public final tg layerModel;
    public final v lottieDrawable;
    public final Matrix boundsMatrix = new Matrix();
    private final List<ValueAnimation<?, ?>> animations = new ArrayList<>();
    private BaseLayer matteLayer;
    private BaseLayer parentLayer;
    private boolean visible = true;
    private float progress;

    public BaseLayer(v drawable, tg model) {
        this.lottieDrawable = drawable;
        this.layerModel = model;
    }

    /** A plain layer for a model that draws nothing of its own. */
    public static BaseLayer forModel(LayerGroup group, tg model, v drawable, Composition composition) {
        return new BaseLayer(drawable, model) {
            @Override
            public void drawLayer(Canvas canvas, Matrix matrix, int alpha) {
            }
        };
    }

    public abstract void drawLayer(Canvas canvas, Matrix matrix, int alpha);

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (visible) {
            boundsMatrix.set(parentMatrix);
            drawLayer(canvas, boundsMatrix, parentAlpha);
        }
    }

    public void addAnimation(ValueAnimation<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    @Override
    public void onValueChanged() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, 0, 0);
        boundsMatrix.set(parentMatrix);
    }

    public <T> void addValueCallback(T property, ValueCallback2<T> callback) {
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        resolveChildKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }

    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    }

    public tg getLayerModel() {
        return layerModel;
    }

    public void setMatteLayer(BaseLayer matteLayer) {
        this.matteLayer = matteLayer;
    }

    public void setParentLayer(BaseLayer parentLayer) {
        this.parentLayer = parentLayer;
    }
}
