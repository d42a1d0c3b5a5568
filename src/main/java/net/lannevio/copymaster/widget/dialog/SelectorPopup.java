/*
 * Shows a list of items in a popup as wide as the screen, dropped below an anchor view, and
 * reports the tapped item to a listener. The constructor builds a ListView whose adapter draws
 * each row as plain centered text, and setSelectedPosition sets which row is drawn in the theme
 * color. Tapping a row or the background frame dismisses the popup, but only a row tap calls the
 * listener.
 */
package net.lannevio.copymaster.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.List;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.sqlite.Product;
import net.lannevio.copymaster.util2.DisplayUnits;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class SelectorPopup<T> extends PopupWindow {


    private OnItemSelectListener<T> listener;
    private ItemListAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public interface OnItemSelectListener<T> {

        void onItemSelected(T item);
    }

    public SelectorPopup(Context context, List<T> items) {

        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.pop_selector, null, false);
        ListView listView = contentView.findViewById(R.id.pop_lme_list);
        FrameLayout bg = contentView.findViewById(R.id.pop_lme_bg);
        // A tap on the background frame closes the popup without calling the listener.
        bg.setOnClickListener(v -> dismiss());

        setContentView(contentView);
        setWidth(App.getInstance().getScreenWidth());
        setHeight(App.getInstance().getScreenHeight() - DisplayUnits.INSTANCE.dpToPx(73f));
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        adapter = new ItemListAdapter(context, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {

            if (listener != null) {

                // The item is read from the constructor's list, which is the same reference the
                // adapter holds, so positions match the shown rows. The listener runs before
                // dismiss.
                listener.onItemSelected(items.get(position));
            }
            dismiss();
        });
    }

    public SelectorPopup<T> setOnSelectListener(OnItemSelectListener<T> listener) {

        this.listener = listener;
        return this;
    }


    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
        adapter.notifyDataSetChanged();
    }

    public void toggle(View anchor) {

        if (!isShowing()) {

            // The x offset is half the anchor's layout-params width, so a 200 px width shifts the
            // popup 100 px right. A MATCH_PARENT or WRAP_CONTENT width gives 0 or -1.
            showAsDropDown(anchor, anchor.getLayoutParams().width / 2, 0);
        } else {

            dismiss();
        }
    }

    /**
     * Unlike toggle, the wideEnough path resizes the popup to the anchor's measured width and
     * shows it with no x offset, rather than toggling it.
     */
    public void show(View anchor, boolean wideEnough) {

        if (wideEnough) {

            setWidth(anchor.getWidth());
            update();
            showAsDropDown(anchor);
        } else {

            toggle(anchor);
        }
    }

    public class ItemListAdapter extends BaseAdapter {

        private List<T> items;
        private Context context;

        ItemListAdapter(Context context, List<T> items) {

            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new TextView is created on every call and convertView is not used, so this method
            // sets each row's text, color, height and gravity from scratch.
            TextView textView = new TextView(context);

            // Text is chosen in order. A class whose simple name ends in "String" uses toString, a
            // Product uses showName, and anything else uses the name field declared on its own
            // class through reflection. If that field is missing or unreadable, the error is
            // printed and the row stays blank.
            if (items.get(position).getClass().getSimpleName().endsWith("String")) {

                textView.setText(items.get(position).toString());
            } else if (items.get(position) instanceof Product){

                textView.setText(((Product) items.get(position)).showName());
            } else {

                // Other items are shown by their "name" field
                try {
                    Field nameField = items.get(position).getClass().getDeclaredField("name");
                    nameField.setAccessible(true);
                    textView.setText(nameField.get(items.get(position)).toString());
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            // selectedPosition is compared with the list position, so the highlight follows the
            // index, not a particular item.
            if (selectedPosition == position) {

                textView.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            } else {

                textView.setTextColor(ContextCompat.getColor(context, R.color.select_color));
            }

            textView.setHeight(DisplayUnits.INSTANCE.dpToPx(44f));
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
