/*
 * Tests that a ProjectionCollection built over an ObservableCollection with a mapping function
 * keeps its mapped elements in step with the source. A setAll replaces them all, also with an
 * empty list. An observer that throws does not keep the projection from seeing a later add.
 */
package com.ixvevio.core.observable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * A projection (as the tooltips and series value markers keep one of the surface's series)
 * follows its source.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionCollectionTest {

    @Test
    public void aSourceSetAllIsMirrored() {
        final ObservableCollection<Integer> source = new ObservableCollection<>(Arrays.asList(1, 2, 3));
        final ProjectionCollection<String, Integer> projection = new ProjectionCollection<>(source, i -> "#" + i);

        source.setAll(Arrays.asList(4, 5));
        assertEquals(Arrays.asList("#4", "#5"), projection);

        // An empty setAll must leave the projection empty, not holding the last mapped elements.
        source.setAll(Collections.<Integer>emptyList());
        assertEquals(Collections.emptyList(), projection);
    }

    @Test
    public void anObserverThatThrowsLeavesTheLaterOnesServed() {
        final ObservableCollection<Integer> source = new ObservableCollection<>(Arrays.asList(1));
        // Added before the projection subscribes, so its throw comes first in the notification
        // order.
        source.addObserver((sender, args) -> {
            throw new IllegalStateException("observer failed");
        });
        final ProjectionCollection<String, Integer> projection = new ProjectionCollection<>(source, i -> "#" + i);

        source.add(2);
        assertEquals(Arrays.asList("#1", "#2"), projection);
    }
}
