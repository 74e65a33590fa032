// Replacement for Android-PickerView's OptionsPickerView: a small working 3-level picker built
// from plain Android views. The custom layout is shown in a dialog; its view with the id
// "optionspicker" receives three lists (one per level). Picking a row in a level refreshes the
// levels below it; returnData() hands the three chosen positions to the select listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private int layoutRes;
        private CustomListener customListener;
        private int textSizeContent = 18;
        private boolean cancelable = true;
        private int textColorOut = 0xFFA8A8A8;
        private int textColorCenter = 0xFF2A2A2A;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder setContentTextSize(int textSizeContent) {
            this.textSizeContent = textSizeContent;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private final Dialog dialog;
    private final List<Wheel> wheels = new ArrayList<>();
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        View content = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        int id = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
        ViewGroup container = (ViewGroup) content.findViewById(id);
        for (int i = 0; i < 3; i++) {
            // A row is chosen by a tap in a plain ListView, where the library scrolls a wheel to
            // it.
            wheels.add(new Wheel(context, i));
            container.addView(wheels.get(i).listView, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }
        // Always shown in a Dialog at the bottom of the screen; the library, unless told to be a
        // dialog, adds its view to the activity's content view.
        dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheels.get(0).setItems(options1Items);
        refreshFrom(1);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    // Hands the chosen positions of the three levels to the select listener.
    public void returnData() {
        if (builder.optionsSelectListener != null) {
            builder.optionsSelectListener.onOptionsSelect(wheels.get(0).current, wheels.get(1).current,
                    wheels.get(2).current, null);
        }
    }

    // Fills the levels from `level` down with the children of the rows chosen above them.
    private void refreshFrom(int level) {
        int o1 = wheels.get(0).current;
        if (level <= 1) {
            wheels.get(1).setItems(options2Items == null || o1 >= options2Items.size()
                    ? null : options2Items.get(o1));
        }
        int o2 = wheels.get(1).current;
        wheels.get(2).setItems(options3Items == null || o1 >= options3Items.size()
                || o2 >= options3Items.get(o1).size() ? null : options3Items.get(o1).get(o2));
    }

    private class Wheel extends BaseAdapter implements AdapterView.OnItemClickListener {
        final ListView listView;
        final int level;
        List<T> items = new ArrayList<>();
        int current;

        Wheel(Context context, int level) {
            this.level = level;
            listView = new ListView(context);
            listView.setAdapter(this);
            listView.setOnItemClickListener(this);
        }

        void setItems(List<T> items) {
            this.items = items == null ? new ArrayList<T>() : items;
            current = 0;
            notifyDataSetChanged();
            listView.setSelection(0);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        parent.getResources().getDisplayMetrics());
                tv.setPadding(pad / 2, pad, pad / 2, pad);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSizeContent);
            }
            T item = items.get(position);
            tv.setText(item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            tv.setTextColor(position == current ? builder.textColorCenter : builder.textColorOut);
            return tv;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            current = position;
            notifyDataSetChanged();
            if (level < 2) {
                refreshFrom(level + 1);
            }
        }
    }
}
