/*
 * Shows a list of items in a drop-down PopupWindow beside an anchor view and reports the tapped
 * item to a listener. The constructor builds the RecyclerView and its adapter once.
 * setSelectedPosition sets which row is drawn in the theme color and redraws every row, while
 * toggle and show open or close the popup. A tap passes the item and its position to the listener,
 * if one is set, and then dismisses the popup.
 */
package net.lannevio.copymaster.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.List;

import net.lannevio.marketmaster.appdemo.mt4.R;

public class PullDownSelector<T> extends PopupWindow {

    private OnPositionSelectListener<T> listener;
    private LayoutInflater inflater;

    private PDSAdapter adapter;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public PullDownSelector(Context context, List<T> datas, int width) {

        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.pop_pull_dwon, null, false);
        RecyclerView recyclerView = contentView.findViewById(R.id.pop_pd_list);

        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new PDSAdapter(datas);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter.bindToRecyclerView(recyclerView);
        // The item is taken from the list given to the constructor, so that list must still hold
        // the shown rows at the same positions. The listener runs before dismiss.
        adapter.setOnItemClickListener((adapter1, view, position) -> {

            if (listener != null) {
                listener.onItemSelected(datas.get(position), position);
            }
            dismiss();
        });

    }

    public PullDownSelector<T> setOnSelectListener(OnPositionSelectListener<T> listener) {

        this.listener = listener;
        return this;
    }

    public class PDSAdapter extends BaseQuickAdapter<T, BaseViewHolder> {

        public PDSAdapter(@NonNull List<T> data) {
            super(R.layout.item_pop_pds, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {

            // The last row hides its divider line, so the list ends without a trailing separator.
            if (helper.getLayoutPosition() == getItemCount() - 1) {

                helper.getView(R.id.item_pop_lines).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.item_pop_lines).setVisibility(View.VISIBLE);
            }

            TextView tabLayout = helper.getView(R.id.item_pop_txt);

            if (selectedPosition == helper.getLayoutPosition()) {

                tabLayout.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
            } else {

                tabLayout.setTextColor(Color.parseColor("#5c5c5c"));
            }

            // Items whose class's simple name ends in "String" are shown by toString. Any other
            // item needs a field named name declared on its own class, because getDeclaredField
            // does not search superclasses. If that lookup or read fails, the error is printed and
            // no text is set.
            if (item.getClass().getSimpleName().endsWith("String")) {

                tabLayout.setText(item.toString());
            } else {

                // Other items are shown by their "name" field
                try {
                    Field nameField = item.getClass().getDeclaredField("name");
                    nameField.setAccessible(true);
                    tabLayout.setText(nameField.get(item).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
        adapter.notifyDataSetChanged();
    }

    public void toggle(View anchor) {

        if (!isShowing()) {

            // The x offset is half the anchor's layout-params width, so a 200 px width shifts the
            // popup 100 px right. A MATCH_PARENT (-1) width gives 0 and a WRAP_CONTENT (-2) width
            // gives -1 after integer division.
            showAsDropDown(anchor, anchor.getLayoutParams().width / 2, 0);
        } else {

            dismiss();
        }
    }

    /**
     * With wideEnough, the popup is first resized to the anchor's measured width. Either way it
     * then toggles, so calling show while the popup is open closes it.
     */
    public void show(View anchor, boolean wideEnough) {

        if (wideEnough) {

            setWidth(anchor.getWidth());
            update();
            toggle(anchor);
        } else {

            toggle(anchor);
        }
    }

    public interface OnPositionSelectListener<T> {

        void onItemSelected(T item, int position);
    }
}
