/*
 * Groups draw actions into four fixed layers and replays them back to back: axis bands, then minor
 * grid lines, then major grid lines, then series, so each later layer paints over the earlier
 * ones. Callers fetch a layer by its constant through get and enqueue actions on it. onDraw
 * replays every queued action, and dispose clears all queues.
 */
package com.ixvevio.charting.visuals.rendering;

import android.util.SparseArray;

import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderContext2D;

import java.util.ArrayList;

public final class RenderOperationLayers extends DisposableBase implements IDrawable {
    public static final int AXIS_BANDS = 0;
    public static final int AXIS_MINOR_GRID_LINES = 1;
    public static final int AXIS_MAJOR_GRID_LINES = 2;
    public static final int RENDERABLE_SERIES = 3;

    private final SparseArray<RenderOperationLayer> layers = new SparseArray<>();

    public RenderOperationLayers() {
        layers.put(AXIS_BANDS, new RenderOperationLayer());
        layers.put(AXIS_MINOR_GRID_LINES, new RenderOperationLayer());
        layers.put(AXIS_MAJOR_GRID_LINES, new RenderOperationLayer());
        layers.put(RENDERABLE_SERIES, new RenderOperationLayer());
    }

    @Override
    public void dispose() {
        final int size = layers.size();

        for (int i = 0; i < size; i++) {
            layers.valueAt(i).dispose();
        }
    }

    /**
     * Only the four constants are keys, so any other value returns null, as SparseArray.get does
     * for missing keys.
     */
    public RenderOperationLayer get(final int type) {
        return layers.get(type);
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        layers.get(AXIS_BANDS).onDraw(renderContext, assetManager);
        layers.get(AXIS_MINOR_GRID_LINES).onDraw(renderContext, assetManager);
        layers.get(AXIS_MAJOR_GRID_LINES).onDraw(renderContext, assetManager);
        layers.get(RENDERABLE_SERIES).onDraw(renderContext, assetManager);
    }

    public static final class RenderOperationLayer extends DisposableBase implements IDrawable {
        /**
         * Actions are kept in enqueue order, which is also the order they execute in.
         */
        private final ArrayList<Action2<IRenderContext2D, IAssetManager2D>> actions = new ArrayList<Action2<IRenderContext2D, IAssetManager2D>>();

        @Override
        public void dispose() {
            this.actions.clear();
        }

        public void enqueue(final Action2<IRenderContext2D, IAssetManager2D> action) {
            actions.add(action);
        }

        @Override
        public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
            // The count is read once, so actions enqueued during this draw run only on a later
            // draw. Executed actions stay queued until dispose.
            final int count = actions.size();

            for (int i = 0; i < count; i++) {
                actions.get(i).execute(renderContext, assetManager);
            }
        }
    }
}
