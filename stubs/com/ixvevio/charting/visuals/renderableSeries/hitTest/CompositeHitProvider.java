// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.IServiceContainer;

/** Hits if either of two hit providers hits. */
public class CompositeHitProvider implements IHitProvider {
    private final IHitProvider first;
    private final IHitProvider second;

    public CompositeHitProvider(IHitProvider first, IHitProvider second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        first.attachTo(services);
        second.attachTo(services);
    }

    @Override
    public void detach() {
        first.detach();
        second.detach();
    }

    @Override
    public boolean isAttached() {
        return first.isAttached() && second.isAttached();
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        first.update2D(hitTestInfo);
        if (!hitTestInfo.isHit) second.update2D(hitTestInfo);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        first.updateVertical(hitTestInfo);
        if (!hitTestInfo.isHit) second.updateVertical(hitTestInfo);
    }
}
