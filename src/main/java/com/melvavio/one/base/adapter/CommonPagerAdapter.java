/*
 * Base PagerAdapter whose pages are Views: subclasses build and add a page in instantiateItem and
 * must return that same View. isViewFromObject compares by identity, and destroyItem casts the
 * object to View and removes it.
 */
package com.melvavio.one.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class CommonPagerAdapter<T> extends PagerAdapter {
    public ArrayList<T> items;
    public Context context;

    public CommonPagerAdapter(ArrayList<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(ArrayList<T> items) {
        // The list is kept by reference, not copied; PagerAdapter's default getItemPosition keeps
        // existing pages, so notifyDataSetChanged alone does not rebuild them.
        this.items = items;
        notifyDataSetChanged();
    }


    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
