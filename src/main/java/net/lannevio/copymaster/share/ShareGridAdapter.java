/*
 * Backs a grid of share options: each cell shows the icon and title of the ShareItem at the same
 * index in the list given to the constructor.
 */
package net.lannevio.copymaster.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.lannevio.marketmaster.appdemo.mt4.R;

public class ShareGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Held as passed in, not copied, so later changes to that list show up once the grid is
     * refreshed.
     */
    private List<ShareItem> items;
    public ShareGridAdapter(Context context, List<ShareItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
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
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with false applies the layout's size attributes from parent without
        // attaching the cell; the adapter view adds it itself.
        View itemView = inflater.inflate(R.layout.item_dialog_share_gv, parent, false);
        ImageView imgIcon = itemView.findViewById(R.id.item_share_img);
        TextView tvTitle = itemView.findViewById(R.id.item_share_title);
        imgIcon.setImageResource(items.get(position).iconRes);
        tvTitle.setText(items.get(position).title);
        return itemView;
    }
}
