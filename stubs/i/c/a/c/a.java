// Stand-in for Android-PickerView's ArrayWheelAdapter (served by no registry) under the obfuscated
// name the app's code calls: the items a com.contrarywind.view.WheelView shows.
package i.c.a.c;

import java.util.ArrayList;
import java.util.List;

public class a<T> {
    private final List<T> items;

    public a(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
