/*
 * Base adapter for list screens, keeping rows in its own ArrayList that subclasses read through
 * items. Every mutating method changes that list and then calls notifyDataSetChanged so the
 * attached list view redraws. Subclasses also get two Glide helpers, one loading a circle-cropped
 * avatar with a default image and one loading a picture scaled to 120 dp.
 */
package com.easemob.chatlib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import chat.config.AppResources;
import chat.callback.ListCallback;
import chat.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListDataAdapter<D> extends BaseAdapter {

    /**
     * The constructor and setItems copy entries into this list, so later changes to the caller's
     * list do not show up here, while getItems hands out this live list itself.
     */
    final List<D> items = new ArrayList<>();

    ListCallback itemListener;

    OnItemClickListener selectListener;

    /**
     * Package-private, so only adapters in this package can extend it.
     */
    ListDataAdapter(List<D> items) {
        this.items.addAll(items);
    }

    public void setItemListener(ListCallback listener) {
        this.itemListener = listener;
    }

    /**
     * Changes made through this reference skip notifyDataSetChanged, so the view refreshes only
     * after a later mutating call.
     */
    public List<D> getItems() {
        return items;
    }

    /**
     * Clearing before copying replaces the contents, and the final notify makes the list redraw
     * from position 0.
     */
    public void setItems(List<D> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public D getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectListener(OnItemClickListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Inserting at index 0 shifts every existing row down one position, and row ids shift with
     * them because getItemId returns the position.
     */
    public void addFirst(D d) {
        this.items.add(0, d);
        notifyDataSetChanged();
    }

    public void add(D d) {
        this.items.add(d);
        notifyDataSetChanged();
    }

    /**
     * The new rows keep their own order ahead of the old ones, for example [c, d] added to [a, b]
     * gives [c, d, a, b].
     */
    public void addAllFirst(List<D> items) {
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * Only the first element equal to d is removed, and a missing element leaves the list
     * unchanged but still triggers a redraw.
     */
    public void remove(D d) {
        this.items.remove(d);
        notifyDataSetChanged();
    }

    public void addAll(List<D> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 获取通用圆形头像参数配置
     *
     * @return 圆形头像参数配置
     */
    private RequestOptions circleOptions() {
        // The default user image is shown both while loading and when loading fails, and results
        // are kept in the disk cache.
        return RequestOptions
                .circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(AppResources.mipmap.def_userimg)
                .error(AppResources.mipmap.def_userimg);
    }

    /**
     * 按照指定URL加载圆形头像
     *
     * @param context   当前上下文
     * @param url       图片地址
     * @param imageView 显示图片载体
     */
    protected void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(circleOptions()).into(imageView);
    }

    /**
     * The int overload of List.remove is used, so position is an index, and an index out of range
     * throws before the notify is reached.
     */
    public void removeAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes every element equal to any element of list, including duplicates.
     */
    public void removeAll(Collection<D> list) {
        items.removeAll(list);
        notifyDataSetChanged();
    }

    protected void loadImage(Context context, String imageUrl, ImageView imageView) {
        // override gets one value, so the image is sized to a 120 dp square in pixels.
        RequestOptions options = new RequestOptions()
                .override(dpToPx(120))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    private int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density and rounds to the nearest pixel, for example 120 dp at
        // density 2.625 gives 315.0 plus 0.5, which truncates to 315.
        return (int) (dp * density + 0.5f);
    }
}
