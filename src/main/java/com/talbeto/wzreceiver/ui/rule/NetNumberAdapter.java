/*
 * Holds NetNumber items built from the stored numbers and binds each one to a checkbox row.
 * setHost fills the adapter; until it is called the adapter is empty. Check states live in the
 * items rather than the views, so recycled rows are redrawn from them. getSelectedNumbers reads
 * the states back in list order, and clearChecked resets them all.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.domain.NetNumber;
import com.talbeto.wzreceiver.util.FwdByNetSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored net numbers, each with a check state, for choosing some of them.
 */
public class NetNumberAdapter extends BaseAdapter {

    private final Context context;
    private final List<NetNumber> items = new ArrayList<NetNumber>();
    /**
     * Only recorded: in this mode the screen clears every check before toggling the tapped row.
     */
    private boolean singleSelectionMode;

    public NetNumberAdapter(Context context) {
        this.context = context;
    }

    public void setSingleSelectionMode(boolean singleSelectionMode) {
        this.singleSelectionMode = singleSelectionMode;
    }

    /**
     * Reloads the stored numbers. Numbers that were already checked stay checked, so a resume
     * keeps the choice made so far.
     */
    public void setHost(Activity host) {
        // The checked numbers are collected before items is cleared, since nothing would be left
        // to read afterwards. Example: with A and B stored and B checked, a reload that finds A, B
        // and C gives A, B checked, C.
        List<String> checked = getSelectedNumbers();
        items.clear();
        for (String number : FwdByNetSettings.getNetNumbers(host)) {
            NetNumber netNumber = new NetNumber(number);
            // Matching is by string, so a number removed from storage simply drops out of the
            // selection.
            netNumber.setChecked(checked.contains(number));
            items.add(netNumber);
        }
        notifyDataSetChanged();
    }

    public void clearChecked() {
        for (NetNumber netNumber : items) {
            netNumber.setChecked(false);
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedNumbers() {
        // Builds a new list on each call, in adapter order; it is empty when nothing is checked or
        // setHost was never called.
        ArrayList<String> selected = new ArrayList<String>();
        for (NetNumber netNumber : items) {
            if (netNumber.isChecked()) {
                selected.add(netNumber.getNumber());
            }
        }
        return selected;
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
        NetNumberViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_number, parent, false);
            // The holder keeps the row's checkbox so later binds skip findViewById; the tag
            // carries it along with the recycled view.
            holder = new NetNumberViewHolder(convertView.findViewById(R.id.cbNetNumber));
            convertView.setTag(holder);
        } else {
            holder = (NetNumberViewHolder) convertView.getTag();
        }
        NetNumber netNumber = items.get(position);
        holder.getCheckBox().setText(netNumber.getNumber());
        // Set on every bind because a recycled view still shows the previous row's text and check.
        holder.getCheckBox().setChecked(netNumber.isChecked());
        return convertView;
    }
}
