// Stand-in for the charting library's missing core.
package com.ixvevio.core.observable;

public interface ICollectionObserver<T> {
    void onCollectionChanged(ObservableCollection<T> sender, CollectionChangedEventArgs<T> args) throws Exception;
}
