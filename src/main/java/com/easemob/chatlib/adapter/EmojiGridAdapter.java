/*
 * Shows a grid of emoji images whose drawables are looked up by name at bind time. Each cell
 * reuses its inflated view through a tagged EmojiHolder, and a tap on an image sends the image and
 * its emoji name to the listener set with setEmojiListener.
 */
package com.easemob.chatlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import chat.config.AppResources;
import chat.callback.OnItemLongClickListener;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

    private Context context;

    /**
     * Each entry must be the file name of a drawable in the app's own package, because getView
     * resolves it by name.
     */
    private List<String> emojiNames;

    private OnItemLongClickListener emojiListener;

    /**
     * 布局填充装置
     */
    private final LayoutInflater inflater;

    /**
     * The inflater is created once here from the same context that getView later uses for resource
     * lookups.
     */
    public EmojiGridAdapter(Context context, List<String> emojiNames) {
        this.context = context;
        this.emojiNames = emojiNames;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return emojiNames.size();
    }

    @Override
    public Object getItem(int position) {
        return emojiNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EmojiHolder holder;
        // A fresh cell is inflated only when there is no recycled view; otherwise the holder
        // stored in its tag gives the image view without another findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.layout.item_chat_grid_emoji, parent, false);
            holder = new EmojiHolder();
            holder.imageView = convertView.findViewById(AppResources.id.iv_emoji);
            convertView.setTag(holder);
        } else {
            holder = (EmojiHolder) convertView.getTag();
        }
        // 图标名称
        final String emoji = emojiNames.get(position);
        // 图标资源ID
        int emojiResId = context.getResources().getIdentifier(emoji, "drawable", context.getPackageName());
        // emojiResId comes from matching the name against drawable resources in the application
        // package, and getIdentifier returns 0 when no such drawable exists.
        holder.imageView.setImageResource(emojiResId);
        // A new listener is attached on every bind, so a recycled cell reports the emoji of its
        // current position, captured in the final emoji variable.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emojiListener != null) {
                    // A plain tap is reported through the listener's onLongClick method, and
                    // nothing is sent while no listener is set.
                    emojiListener.onLongClick(holder.imageView, emoji);
                }
            }
        });
        return convertView;
    }

    public void setEmojiListener(OnItemLongClickListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    static class EmojiHolder {
        /**
         * 表情图片视图
         */
        ImageView imageView;
    }
}
