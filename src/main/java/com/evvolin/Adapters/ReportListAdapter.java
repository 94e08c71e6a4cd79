/*
 * Shows a list of report records as rows of a list widget. The widget asks getCount for the row
 * count and getView for each row. getView inflates item_report_list only when no recycled row is
 * passed in, and keeps that row's five text fields in a ViewHolder stored as the view's tag. The
 * list is shared through a public field and a setter, so whatever list is held when the widget
 * next redraws is what gets shown.
 */
package com.evvolin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvolin.Bussiness.MKResportResponse;
import com.evvolin.esales.R;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends BaseAdapter {

    /**
     * This runs after the field initializer, so the list passed in replaces the empty one and a
     * null argument leaves the adapter with a null list.
     */
    public ReportListAdapter(Context context, List<MKResportResponse.MKResport> reports) {
        resports = reports;
        mcontext = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position and never reads
        // the list.
        return resports == null ? 0 : resports.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, and every id is 0, so rows can only be matched to records by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_report_list, null);
            viewHolder = new ViewHolder();
            viewHolder.date = (TextView) convertView.findViewById(R.id.time);
            viewHolder.week = (TextView) convertView.findViewById(R.id.day);
            viewHolder.am_pm = (TextView) convertView.findViewById(R.id.am_pm);
            viewHolder.his = (TextView) convertView.findViewById(R.id.hos);
            viewHolder.dpart = (TextView) convertView.findViewById(R.id.ke);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row always came from this method, so its tag is a ViewHolder and no
            // lookups by id are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position is below getCount, so get stays within the list's bounds.
        MKResportResponse.MKResport report = resports.get(position);
        viewHolder.date.setText(report.getCurdate());
        viewHolder.am_pm.setText(report.getPeriod());

        viewHolder.dpart.setText(report.getDepartment());
        viewHolder.his.setText(report.getHospital());
        viewHolder.week.setText(report.getWeek());

        return convertView;
    }

    public class ViewHolder {
        TextView date;
        TextView week;
        TextView am_pm;
        TextView his;
        TextView dpart;
    }

    Context mcontext;

    public List<MKResportResponse.MKResport> getResports() {
        return resports;
    }

    /**
     * The list widget still needs notifyDataSetChanged on this adapter before it shows the new
     * list.
     */
    public void setResports(List<MKResportResponse.MKResport> resports) {
        this.resports = resports;
    }

    public List<MKResportResponse.MKResport> resports = new ArrayList<>();

    public Context getMcontext() {
        return mcontext;
    }

    public void setMcontext(Context mcontext) {
        this.mcontext = mcontext;
    }

}
