/*
 * Lists events in a RecyclerView as fixed-size cards, each with a rounded cover image, a title, a
 * status badge and a highlighted background for the one selected event. bindHolder fills each
 * recycled holder from the event at its position. A click updates selectedId, redraws the list and
 * forwards the row to the registered OnItemClickListener. The list, the selected id and the
 * listener are shared state that the caller can replace with setEvents and setOnItemClickListener.
 */
package com.melvavio.one.modules.operation.event.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.melvavio.one.MyApplication;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.modules.operation.event.bean.Event;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Event> events;
    private Context context;
    /**
     * Event id of the highlighted row, compared with getEvtId in bindHolder; a value that matches
     * no event leaves every row unhighlighted.
     */
    private int selectedId = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns an EventViewHolder from
        // createEventViewHolder for every view type.
        bindHolder((EventViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEventViewHolder(parent, viewType);
    }

    public EventAdapter(Context context, List<Event> events, int selectedId) {
        this.context = context;
        this.events = events;
        this.selectedId = selectedId;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
        // Rebinds every row against the new list; passing null empties the list, since
        // getItemCount then reports 0.
        notifyDataSetChanged();
    }
    /**
     * Inflating with the parent but without attaching lets the row take its layout params from the
     * RecyclerView, which adds the row itself.
     */
    public EventViewHolder createEventViewHolder(ViewGroup parent, int viewType) {
        // 这里创建的View，会传递给onBindViewHolder(ViewHolder holder,int position)函数的holder
        return new EventViewHolder(LayoutInflater.from(context).inflate(R.layout.item_event_list, parent, false));
    }

    public void bindHolder(final EventViewHolder eventViewHolder, final int position) {
        final Event event = events.get(position);
        // The cast assumes event_parent sits inside a FrameLayout in item_event_list. The size is
        // set on every bind, so recycled rows keep the same 136 dp wide 16:9 card.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) eventViewHolder.parent.getLayoutParams();
        int width = DensityUtils.dpToPx(context, 136.0F);
        // Integer division drops the fraction: if dpToPx gives 408 px, the height is 408 * 9 / 16 =
        // 229.
        int height = width * 9 / 16;
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.height = height;
        eventViewHolder.parent.setLayoutParams(layoutParams);
        // Loads the cover with corner radius 10 and margin 0, drawing bitmaps from the
        // application-wide Glide pool.
        Glide
                .with(context)
                .load(event.getBigPic())
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 10, 0))
                .into(eventViewHolder.image);
        eventViewHolder.title.setText(event.getTitle());
        // Only status 0, 1 and 2 have a badge; any other value clears the one a recycled holder
        // showed.
        if (event.getStatus() == 0) {
            eventViewHolder.status.setImageResource(R.drawable.event_start);
        } else if (event.getStatus() == 1) {
            eventViewHolder.status.setImageResource(R.drawable.go_join);
        } else if (event.getStatus() == 2) {
            eventViewHolder.status.setImageResource(R.drawable.event_finish);
        } else {
            eventViewHolder.status.setImageDrawable(null);
        }
        // Resets to the plain background first, since a recycled holder may still show the
        // selected one.
        eventViewHolder.root.setBackgroundResource(R.drawable.event_item_bg);
        if (event.getEvtId() == selectedId) {
            eventViewHolder.root.setBackgroundResource(R.drawable.event_check_list_bg);
        }
        // The click handler is attached only while a listener is set, so calling
        // setOnItemClickListener after rows are bound affects only rows bound later.
        if (listener != null && eventViewHolder.root != null) {
            eventViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rebind this requests runs in a later layout pass, so all rows are
                    // redrawn with the selectedId assigned below; the clicked row is also
                    // highlighted at once.
                    notifyDataSetChanged();
                    selectedId = event.getEvtId();
                    eventViewHolder.root.setBackgroundResource(R.drawable.event_check_list_bg);
                    listener.onItemClick(v, position, event);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    /**
     * 自定义的Item点击事件监听器
     * 暴露给RecyclerView的调用者
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Event event);
    }

    protected OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up its five child views once when the row is inflated, so bindHolder makes no
     * findViewById calls.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final ImageView status;
        private final FrameLayout root;
        private final LinearLayout parent;

        public EventViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.event_item_image);
            title = (TextView) itemView.findViewById(R.id.event_item_name);
            status = (ImageView) itemView.findViewById(R.id.go_join);
            root = (FrameLayout) itemView.findViewById(R.id.item_root_view);
            parent = (LinearLayout) itemView.findViewById(R.id.event_parent);
        }
    }
}
