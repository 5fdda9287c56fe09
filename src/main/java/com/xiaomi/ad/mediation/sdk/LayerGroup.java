/*
 * Composite layer that builds child layers from a list of layer models and then renders and
 * updates them as one group. The constructor pairs matte layers with the layers they mask and
 * links each child to its parent layer by id. Drawing, bounds, visibility, progress and key-path
 * resolution are passed on to the children in the layers list. An optional time-remap animation,
 * taken from the layer model or set through a value callback, replaces the progress handed to the
 * children.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LongSparseArray;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;
import com.bytedance.component.sdk.annotation.FloatRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.text.decode.StringDecoder;

public class LayerGroup extends BaseLayer {
    public final List<BaseLayer> layers;
    public final RectF tempBounds;
    public final RectF clipBounds;
    public final Paint layerPaint;
    public boolean clipToBounds;
    /**
     * When non-null, setProgress derives child progress from this animation's value; it is null
     * when the model has no transform.
     */
    public ValueAnimation<Float, Float> timeRemapAnimation;

    public LayerGroup(v composition, tg layerModel, List<tg> layerModels, Composition composition1) {
        super(composition, layerModel);
        layers = new ArrayList();
        tempBounds = new RectF();
        clipBounds = new RectF();
        layerPaint = new Paint();
        clipToBounds = true;
        AnimatableTransform transform = layerModel.m();
        if (transform != null) {
            timeRemapAnimation = transform.createAnimation();
            // Registering the animation and adding this layer as its listener lets value changes
            // reach the layer.
            addAnimation(timeRemapAnimation);
            timeRemapAnimation.addUpdateListener(this);
        } else {
            timeRemapAnimation = null;
        }

        // Keyed by the id from h(); mattes are stored here too, so they can also act as parents.
        LongSparseArray<BaseLayer> layerMap = new LongSparseArray<>(composition1.getLayers().size());
        // Holds the layer that is still waiting for its matte; null when no matte is pending.
        BaseLayer layer = null;

        // Build child layers back to front; a layer flagged as ADD or INVERT takes the next one as its matte
        for(int i = layerModels.size() - 1; i >= 0; --i) {
            tg layerModel1 = layerModels.get(i);
            BaseLayer layer1 = BaseLayer.forModel(this, layerModel1, composition, composition1);
            if (layer1 != null) {
                layerMap.put(layer1.getLayerModel().h(), layer1);
                // Example: for models [A, B] where B is flagged ADD, the loop adds B at i=1 and
                // then makes A its matte at i=0, so layers holds only B.
                if (layer != null) {
                    layer.setMatteLayer(layer1);
                    layer = null;
                } else {
                    // Inserting at the front keeps the layers list in model order even though the
                    // loop runs backwards.
                    layers.add(0, layer1);
                    switch(layerModel1.v()) {
                        case ADD:
                        case INVERT:
                            layer = layer1;
                            break;
                    }
                }
            }
        }

        // Link every child to its parent layer by id
        for(int i = 0; i < layerMap.size(); ++i) {
            BaseLayer layer1 = layerMap.get(layerMap.keyAt(i));
            if (layer1 != null) {
                // If no layer has the id returned by b(), the child keeps no parent layer.
                BaseLayer parentLayer = layerMap.get(layer1.getLayerModel().b());
                if (parentLayer != null) {
                    layer1.setParentLayer(parentLayer);
                }
            }
        }

    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Only layers in the list are updated; mattes held by those layers are not reached here.
        Iterator<BaseLayer> iterator = layers.iterator();
        while (iterator.hasNext()) {
            BaseLayer baseLayer = iterator.next();
            baseLayer.setVisible(visible);
        }
    }

    public void setClipToBounds(boolean clipToBounds) {
        this.clipToBounds = clipToBounds;
    }

    @Override
    public void drawLayer(Canvas parentCanvas, Matrix parentCanvasMatrix, int parentAlpha) {
        TraceLog.beginSection(StringDecoder.decode(new byte[]{}, 118));
        // The model size from q() and x() is mapped through the parent matrix into canvas
        // coordinates.
        clipBounds.set(0.0F, 0.0F, layerModel.q(), layerModel.x());
        parentCanvasMatrix.mapRect(clipBounds);
        // With several children and partial alpha, the group is drawn into a separate layer at full alpha
        boolean isClipChildClippedToBounds = lottieDrawable.l() && layers.size() > 1 && parentAlpha != 255;
        int newAlpha = parentAlpha;
        // Alpha is applied once to the composited group, and children draw at 255, so overlapping
        // children at a parentAlpha of 128 do not fade each other twice.
        if (isClipChildClippedToBounds) {
            this.layerPaint.setAlpha(parentAlpha);
            CanvasUtils.saveLayer(parentCanvas, this.clipBounds, this.layerPaint);
            newAlpha = 255;
        } else {
            parentCanvas.save();
        }

        // Runs from the last child to the first, so the child at index 0 is painted last and
        // appears on top.
        for (int i = layers.size() - 1; i >= 0; --i) {
            boolean ignoreClipsOnDraw = !clipToBounds && StringDecoder.decode(new byte[]{}, 10).equals(layerModel.r());

            // Short-circuiting skips clipRect when clips are ignored or clipBounds is empty;
            // otherwise a child is skipped when the intersected clip becomes empty.
            boolean clipped = ignoreClipsOnDraw || clipBounds.isEmpty() || parentCanvas.clipRect(clipBounds);
            if (clipped) {
                layers.get(i).draw(parentCanvas, parentCanvasMatrix, newAlpha);
            }
        }

        // One restore balances either the save or the saveLayer above.
        parentCanvas.restore();
        TraceLog.endSection(StringDecoder.decode(new byte[]{}, 182));
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParentTransform) {
        super.getBounds(outBounds, parentMatrix, applyParentTransform);

        for (int i = layers.size() - 1; i >= 0; --i) {
            // Reset for each child so that the union adds only that child's bounds, mapped through
            // boundsMatrix.
            tempBounds.set(0.0F, 0.0F, 0.0F, 0.0F);
            layers.get(i).getBounds(tempBounds, boundsMatrix, true);
            outBounds.union(tempBounds);
        }
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback2<T> callback) {
        super.addValueCallback(property, callback);
        if (property == PropertyKeys.TIME_REMAP) {
            // A null callback clears the callback on the existing animation but keeps the
            // animation in place.
            if (callback == null) {
                if (timeRemapAnimation != null) {
                    timeRemapAnimation.setValueCallback((ValueCallback2) null);
                }
            } else {
                // A non-null callback installs a new static animation that drives time remapping
                // from then on.
                timeRemapAnimation = new StaticValueAnimation<>(callback);
                timeRemapAnimation.addUpdateListener(this);
                addAnimation(timeRemapAnimation);
            }
        }

    }

    @Override
    public void setProgress(@FloatRange(from = 0.0D, to = 1.0D) float progress) {
        super.setProgress(progress);
        // A time remap animation replaces the incoming progress
        if (timeRemapAnimation != null) {
            float timeStartFrame = lottieDrawable.w().b() + 0.01F;
            float durationFrames = layerModel.f().j();
            // Example: a value of 2 with i() = 30, j() = 0 and b() = 59.99 gives (60 - 0) / 60 =
            // 1.
            progress = (timeRemapAnimation.getValue() * layerModel.f().i() - durationFrames) / timeStartFrame;
        }

        if (timeRemapAnimation == null) {
            // Without remapping, the offset from d() is subtracted from the incoming progress.
            progress -= layerModel.d();
        }

        // The zero check prevents division by zero; progress is not scaled when r() matches the
        // decoded string.
        if (layerModel.a() != 0.0F && !(StringDecoder.decode(new byte[]{}, 140).equals(layerModel.r()))) {
            progress /= layerModel.a();
        }

        for (int i = layers.size() - 1; i >= 0; --i) {
            // Every child in the list receives the same adjusted progress.
            layers.get(i).setProgress(progress);
        }
    }

    @Override
    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        for (int i = 0; i < layers.size(); ++i) {
            // Each child resolves at the same depth and adds its matches to the shared accumulator
            // in list order.
            layers.get(i).resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
        }
    }
}
