/*
 * Feeds a ListView from one of two lists, chosen once by tag: tag 0 reads the hospital list and
 * any other tag reads the department list. Every count, item and row text goes through the same
 * tag test, so the unchosen list is ignored. Each row inflates item_add once, and after that only
 * its content text is set from getContent.
 */
package com.evvolin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvolin.Bussiness.MKDepartResponse;
import com.evvolin.Bussiness.MKHosResponse;
import com.evvolin.esales.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per hospital (tag 0) or per department (tag 1).
 */
public class ListAdapter extends BaseAdapter {
    private final Context context;
    private final int tag;
    private List<MKHosResponse.MKHos> datas = new ArrayList<>();
    private List<MKDepartResponse.MKDepart> departDatas = new ArrayList<>();

    public ListAdapter(Context context, int tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return tag == 0 ? datas.size() : departDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return tag == 0 ? datas.get(position) : departDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it shifts when the list changes and does not name a
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so only its text is bound again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.content)).setText(
                tag == 0 ? datas.get(position).getContent() : departDatas.get(position).getContent());
        return convertView;
    }

    public List<MKHosResponse.MKHos> getDatas() {
        return datas;
    }

    public void setDatas(List<MKHosResponse.MKHos> datas) {
        // The list is kept as passed. The adapter does not refresh itself, so callers must call
        // notifyDataSetChanged after setting a list.
        this.datas = datas;
    }

    public List<MKDepartResponse.MKDepart> getDepartDatas() {
        return departDatas;
    }

    public void setDepartDatas(List<MKDepartResponse.MKDepart> departDatas) {
        this.departDatas = departDatas;
    }
}
