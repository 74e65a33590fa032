/*
 * Abstract RecyclerView adapter that holds the context, its own item list, a hot-badge count and
 * an item click listener for subclasses, which create and bind the view holders themselves.
 * setItems replaces the list contents and refreshes; setHotCount and setOnItemClickListener only
 * store values.
 */
package com.melvavio.one.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 父类Adapter:BaseRecyclerViewWaterFallAdapter抽象类
 *
 * @param <T> 表示集合元素的类型
 */
public abstract class BaseRecyclerViewWaterfallAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;//上下文对象
    /**
     * The adapter owns this list: setItems copies into it, so later changes to the caller's list
     * are not seen.
     */
    protected List<T> items = new ArrayList<>();//List集合
    protected int hotCount = 0;//how many items from the top show the hot badge
    /**
     * 关于ItemClick
     */
    protected BaseRecyclerViewWaterfallAdapter.OnItemClickListener listener;//条目点击监听

    private boolean loading = false;
    private boolean enabled = true;
    private int lastPosition = -1;
    /**
     * @param items
     * 替换全部数据并刷新
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * @param hotCount how many items from the top show the hot badge
     */
    public void setHotCount(int hotCount) {
        // No refresh is triggered here, so a new count shows only after the next bind, for example
        // when setItems is called afterwards.
        this.hotCount = hotCount;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * 点击接口
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    /**
     * 关于ItemClick
     */
    public void setOnItemClickListener(BaseRecyclerViewWaterfallAdapter.OnItemClickListener l) {
        listener = l;
    }

    /**
     * @param context 上下文对象
     */
    public BaseRecyclerViewWaterfallAdapter(Context context) {
        this.context = context;
    }
}
