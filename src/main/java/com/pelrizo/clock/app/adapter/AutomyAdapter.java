/*
 * A RecyclerView adapter over an AutomyBean list that the caller owns. It inflates brk_item rows
 * with the activity's inflater and binds each row's text and click. Changes to the list show only
 * after the caller notifies the adapter.
 */
package com.pelrizo.clock.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.ItemInterfaceListener;
import com.pelrizo.clock.app.bean.AutomyBean;

import java.util.List;

/**
 * One row per duration of the phone break, showing its label; a tap on a row is passed on to the
 * listener's selectPosition.
 */
public class AutomyAdapter extends RecyclerView.Adapter<AutomyAdapter.ViewHolder> {

    List<AutomyBean> list;
    Activity context;
    ItemInterfaceListener listener;

    public AutomyAdapter(List<AutomyBean> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Must be set before the first tap, because the click handler calls it with no check.
     */
    public void setListener(ItemInterfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.brk_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        // The position is captured at bind time, so the index passed on is the one the row had
        // when it was last bound.
        holder.itemView.setOnClickListener(v -> listener.selectPosition(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
