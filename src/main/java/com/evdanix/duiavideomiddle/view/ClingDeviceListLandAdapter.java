/*
 * Fills a RecyclerView with one row per Cling UPnP device plus one trailing extra row, and each
 * row's view type is simply its ListItem.type. setDevices rebuilds the rows from a device list and
 * ends them with a search row. showTipItem keeps the device rows, ends them with a tip row instead
 * and sets tipShown. After that, setDevices does nothing, because no code here clears the flag.
 */
package com.evdanix.duiavideomiddle.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiavideomiddle.R;
import com.evdanix.tool_core.utils.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClingDeviceListLandAdapter extends BaseRecyclerAdapter<ClingDeviceListLandAdapter.ListItem, RecyclerView.ViewHolder> {
    private boolean tipShown = false;

    public ClingDeviceListLandAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types follow ListItem.type: 0 gets the search layout, 1 the tip layout, and any
        // other value, in practice 2, the device layout.
        if (viewType == 0) {
            return new SearchViewHolder(mLayoutInflater.inflate(R.layout.item_search_video_screen_hor, viewGroup, false));
        }
        if (1 == viewType) {
            return new TipViewHolder(mLayoutInflater.inflate(R.layout.item_tip_video_screen_hor, viewGroup, false));
        }
        return new DeviceViewHolder(mLayoutInflater.inflate(R.layout.item_video_screen_hor, viewGroup, false));
    }

    public void setDevices(List<org.fourthline.cling.model.meta.Device> list) {
        // Skipped once showTipItem has run, so a later device refresh cannot replace the tip row.
        if (!this.tipShown) {
            ArrayList<ListItem> arrayList = new ArrayList<>();
            cleanAll();
            for (org.fourthline.cling.model.meta.Device device : list) {
                arrayList.add(new ListItem(2, device));
            }
            // The search row goes after every device, e.g. two devices give [device, device,
            // search].
            arrayList.add(new ListItem(0, null));
            addData(arrayList);
            notifyDataSetChanged();
        }
    }

    public void showSearchItem() {
        // Appends a single search row after whatever rows are already held; nothing is removed
        // first.
        ArrayList<ListItem> arrayList = new ArrayList<>();
        arrayList.add(new ListItem(0, null));
        addData(arrayList);
        notifyDataSetChanged();
    }

    public void showTipItem() {
        this.tipShown = true;
        ArrayList<ListItem> arrayList = new ArrayList<>();
        // Device rows are collected before cleanAll() is called, and the rows handed to addData
        // are those devices followed by one tip row, e.g. [d1, d2, search] becomes [d1, d2, tip].
        for (ListItem listItem : this.mDataList) {
            if (listItem.type == 2) {
                arrayList.add(new ListItem(2, listItem.device));
            }
        }
        cleanAll();
        arrayList.add(new ListItem(1, null));
        addData(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return this.mDataList.get(position).type;
    }

    @Override
    protected void getView(RecyclerView.ViewHolder holder, int position) {
        ListItem listItem = this.mDataList.get(position);
        // Search and tip rows hold a null device, so only the device holder reads it and the other
        // holders are left as inflated.
        if (holder instanceof DeviceViewHolder) {
            ((DeviceViewHolder) holder).nameView.setText(listItem.device.getDetails().getFriendlyName());
        }
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public DeviceViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_text);
        }
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchViewHolder(View view) {
            super(view);
        }
    }

    static class TipViewHolder extends RecyclerView.ViewHolder {
        public TipViewHolder(View view) {
            super(view);
        }
    }

    // type: 0 = search item, 1 = tip item, 2 = device item
    public static class ListItem {
        /**
         * Null for the search and tip rows built here; only type 2 rows get a device.
         */
        public org.fourthline.cling.model.meta.Device device;
        public int type;

        public ListItem(int type, org.fourthline.cling.model.meta.Device device) {
            this.type = type;
            this.device = device;
        }
    }
}
