/*
 * Backs a RecyclerView listing Cling UPnP devices with one extra row at the end, and each
 * ListItem.type is used directly as the view type. setDevices replaces the rows with the devices
 * plus a search row. showTipItem rebuilds them as the same devices plus a tip row and raises
 * tipShown. From then on setDevices is ignored, as nothing here resets the flag.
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

public class ClingDeviceListPortraitAdapter extends BaseRecyclerAdapter<ClingDeviceListPortraitAdapter.ListItem, RecyclerView.ViewHolder> {
    private boolean tipShown = false;

    public ClingDeviceListPortraitAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 maps to the search layout and 1 to the tip layout; every other type, normally 2,
        // falls through to the device layout.
        if (viewType == 0) {
            return new SearchViewHolder(mLayoutInflater.inflate(R.layout.item_search_video_screen, viewGroup, false));
        }
        if (1 == viewType) {
            return new TipViewHolder(mLayoutInflater.inflate(R.layout.item_tip_video_screen, viewGroup, false));
        }
        return new DeviceViewHolder(mLayoutInflater.inflate(R.layout.item_video_screen, viewGroup, false));
    }

    public void setDevices(List<org.fourthline.cling.model.meta.Device> list) {
        // Once tipShown is true a new device list is dropped, keeping the tip row on screen.
        if (!this.tipShown) {
            ArrayList<ListItem> arrayList = new ArrayList<>();
            cleanAll();
            for (org.fourthline.cling.model.meta.Device device : list) {
                arrayList.add(new ListItem(2, device));
            }
            // One search row always closes the list, so an empty device list yields just [search].
            arrayList.add(new ListItem(0, null));
            addData(arrayList);
            notifyDataSetChanged();
        }
    }

    public void showSearchItem() {
        // Adds a search row to the end of the current rows without clearing them.
        ArrayList<ListItem> arrayList = new ArrayList<>();
        arrayList.add(new ListItem(0, null));
        addData(arrayList);
        notifyDataSetChanged();
    }

    public void showTipItem() {
        this.tipShown = true;
        ArrayList<ListItem> arrayList = new ArrayList<>();
        // Devices are gathered before cleanAll() runs; the list passed to addData is those devices
        // with a tip row last, so [d1, search] turns into [d1, tip].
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
        // Only device rows have a device to show; the null device of search and tip rows is never
        // dereferenced.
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
    static class ListItem {
        /**
         * Set for type 2 rows only; search and tip rows pass null.
         */
        org.fourthline.cling.model.meta.Device device;
        int type;

        public ListItem(int type, org.fourthline.cling.model.meta.Device device) {
            this.type = type;
            this.device = device;
        }
    }
}
