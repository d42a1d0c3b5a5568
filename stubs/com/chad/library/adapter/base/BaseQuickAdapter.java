// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (served by no registry), with the
// members the app calls: a RecyclerView adapter that holds the list of items, inflates the row
// layout and hands each row to convert(holder, item); item and item-child click listeners; an empty
// view (shown while the list is empty), a footer row, and a load-more row at the end that asks the
// listener for the next page when it comes into view (loadMoreComplete / loadMoreEnd / loadMoreFail
// answer it; a failed row retries on a tap); drag to reorder through callback.ItemDragAndSwipeCallback.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    // view types of the rows that are not items
    private static final int EMPTY_VIEW = 0x10000555;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int LOADING_VIEW = 0x10000222;

    // states of the load-more row
    private static final int LOAD_READY = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private View mFooterView;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreState = LOAD_READY;
    private boolean mLoadMoreEndGone;

    private boolean mDragEnabled;
    private ItemTouchHelper mItemTouchHelper;
    private OnItemDragListener mOnItemDragListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one item into its row. */
    protected abstract void convert(K helper, T item);

    // ---- items

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** The item at that position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows this list instead (null: none) and makes the load-more row ready again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (mLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoadMoreState = LOAD_READY;
            mLoadMoreEndGone = false;
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        addData(mData.size(), newData);
    }

    public void addData(int position, @NonNull Collection<? extends T> newData) {
        int shape = rowShape();
        mData.addAll(position, newData);
        if (shape == rowShape()) {
            notifyItemRangeInserted(position, newData.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        int shape = rowShape();
        mData.remove(position);
        if (shape == rowShape()) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size() - position);
        } else {
            notifyDataSetChanged();
        }
    }

    // ---- rows

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return 1;
        }
        return mData.size() + (mFooterView != null ? 1 : 0) + (isLoadMoreShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            return EMPTY_VIEW;
        }
        // Item positions equal list indices in this stub, which has no header rows; the library
        // offsets item positions by its header count.
        if (position < mData.size()) {
            return getDefItemViewType(position);
        }
        if (mFooterView != null && position == mData.size()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** The row type of the item at that position (one layout: 0). */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout of a row of that type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case EMPTY_VIEW:
                holder = (K) new BaseViewHolder(wrap(mEmptyView, parent));
                break;
            case FOOTER_VIEW:
                holder = (K) new BaseViewHolder(wrap(mFooterView, parent));
                break;
            case LOADING_VIEW:
                holder = (K) new BaseViewHolder(new LoadMoreRow(mContext));
                holder.itemView.setOnClickListener(v -> {
                    if (mLoadMoreState == LOAD_FAIL) {
                        mLoadMoreState = LOAD_READY;
                        notifyItemChanged(loadMorePosition());
                    }
                });
                break;
            default:
                View view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
                holder = (K) new BaseViewHolder(view);
                final K itemHolder = holder;
                view.setOnClickListener(v -> {
                    int position = itemHolder.getLayoutPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(this, v, position);
                    }
                });
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        switch (holder.getItemViewType()) {
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMoreRow(holder);
                break;
            default:
                convert(holder, mData.get(position));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    /** Sets this adapter on the list (if not yet) and keeps the list for the load-more checks. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // In this stub, binding again just replaces the list; the library throws when the adapter
        // is already bound to a list.
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** The view shown instead of the rows while the list is empty. */
    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        if (mContext == null) {
            mContext = context;
        }
        mEmptyView = LayoutInflater.from(context).inflate(layoutResId, new FrameLayout(context), false);
        notifyDataSetChanged();
    }

    /** A row after the items. */
    public void setFooterView(View footer) {
        mFooterView = footer;
        notifyDataSetChanged();
    }

    // ---- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    // ---- load more

    /** Asks the listener for the next page whenever the load-more row (after the items) shows. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoadMoreState = LOAD_READY;
        mLoadMoreEndGone = false;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        notifyDataSetChanged();
    }

    /** The page asked for came: the row is ready to ask again. */
    public void loadMoreComplete() {
        setLoadMoreState(LOAD_READY);
    }

    /** There are no more pages: the row says so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** There are no more pages: gone = true takes the row away. */
    public void loadMoreEnd(boolean gone) {
        if (gone && isLoadMoreShown()) {
            int position = loadMorePosition();
            mLoadMoreState = LOAD_END;
            mLoadMoreEndGone = true;
            notifyItemRemoved(position);
        } else {
            setLoadMoreState(LOAD_END);
        }
    }

    /** The page asked for failed: the row offers a retry on a tap. */
    public void loadMoreFail() {
        setLoadMoreState(LOAD_FAIL);
    }

    /** The same, for the list the adapter is bound to. */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        // This stub ignores the argument and checks the bound list at once. The library disables
        // load-more, checks the list passed in after a short post, and enables load-more again
        // when the items fill that list.
        disableLoadMoreIfNotFullPage();
    }

    /** Takes the load-more row away while the items do not fill the list's height. */
    public void disableLoadMoreIfNotFullPage() {
        if (mRecyclerView == null || !mLoadMoreEnable) {
            return;
        }
        boolean notFull = mData.isEmpty();
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (!notFull && manager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) manager;
            notFull = linear.findFirstCompletelyVisibleItemPosition() == 0
                    && linear.findLastCompletelyVisibleItemPosition() >= mData.size() - 1;
        }
        if (notFull) {
            int shape = rowShape();
            mLoadMoreEnable = false;
            if (shape != rowShape()) {
                notifyDataSetChanged();
            }
        }
    }

    private void setLoadMoreState(int state) {
        mLoadMoreState = state;
        if (isLoadMoreShown()) {
            notifyItemChanged(loadMorePosition());
        }
    }

    private void bindLoadMoreRow(K holder) {
        LoadMoreRow row = (LoadMoreRow) holder.itemView;
        if (mLoadMoreState == LOAD_READY) {
            mLoadMoreState = LOAD_LOADING;
            // asked after this layout pass: the answer changes the rows
            View anchor = mRecyclerView != null ? mRecyclerView : row;
            // This stub posts the request even when there is no list, on the row itself; the
            // library calls the listener directly when it has no list.
            anchor.post(() -> {
                if (mLoadMoreListener != null && mLoadMoreState == LOAD_LOADING) {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
        row.show(mLoadMoreState);
    }

    private boolean isEmptyViewShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    private boolean isLoadMoreShown() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty()
                && !(mLoadMoreState == LOAD_END && mLoadMoreEndGone);
    }

    private int loadMorePosition() {
        return mData.size() + (mFooterView != null ? 1 : 0);
    }

    /** Which rows besides the items there are; a change of it renews every row. */
    private int rowShape() {
        return (isEmptyViewShown() ? 1 : 0) | (isLoadMoreShown() ? 2 : 0);
    }

    private static View wrap(View content, ViewGroup parent) {
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        ViewGroup.LayoutParams params = content.getLayoutParams();
        FrameLayout box = new FrameLayout(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(content);
        return box;
    }

    /** The row after the items: loading, a failure to tap for a retry, or the end. */
    private static final class LoadMoreRow extends LinearLayout {
        private final ProgressBar progress;
        private final TextView text;

        LoadMoreRow(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            text = new TextView(context);
            text.setPadding(pad, 0, 0, 0);
            addView(progress);
            addView(text);
        }

        void show(int state) {
            progress.setVisibility(state == LOAD_LOADING ? VISIBLE : GONE);
            text.setText(state == LOAD_FAIL ? "Loading failed, tap to retry"
                    : state == LOAD_END ? "No more data" : "Loading...");
        }
    }

    // ---- drag to reorder

    /** Rows move on a long press (the touch helper's callback is an ItemDragAndSwipeCallback). */
    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper) {
        // In this stub every BaseQuickAdapter carries the drag members; in the library they belong
        // to its subclass BaseItemDraggableAdapter, which is the type ItemDragAndSwipeCallback
        // takes.
        mItemTouchHelper = itemTouchHelper;
        mDragEnabled = true;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    // for callback.ItemDragAndSwipeCallback

    public boolean isItemDraggable() {
        return mDragEnabled && mItemTouchHelper != null;
    }

    public boolean isItemRow(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        return type != EMPTY_VIEW && type != FOOTER_VIEW && type != LOADING_VIEW;
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragStart(holder, holder.getBindingAdapterPosition());
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragEnd(holder, holder.getBindingAdapterPosition());
        }
    }
}
