package com.pelrizo.clock.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrizo.clock.app.ItemInterfaceListener;
import com.pelrizo.clock.app.bean.AutomyBean;

import java.util.List;

public class AutomyAdapter extends RecyclerView.Adapter<AutomyAdapter.ViewHolder> {

    public AutomyAdapter(List<AutomyBean> list, Activity context) {
    }

    public void setListener(ItemInterfaceListener listener) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
