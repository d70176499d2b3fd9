/*
 * Shows a list of MeteorologicalScienceInfo entries as rows with an icon, title, content and date,
 * reusing recycled rows through a ViewHolder kept in each row's tag. The icon's resource id is
 * looked up from the entry's image name by CityConfig.getImageId.
 */
package com.zalvador.meteodata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.MeteorologicalScienceInfo;
import com.zalvador.meteodata.common.CityConfig;

import java.util.List;

/**
 * 气象百科适配器
 */
public class MeteScienceAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getItem treat null as an empty list.
     */
    private List<MeteorologicalScienceInfo> mListItems;
    private Context mCtx;

    public MeteScienceAdapter(Context context, List<MeteorologicalScienceInfo> listItems) {
        mCtx = context;
        mListItems = listItems;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mListItems != null) {
            count = mListItems.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return mListItems != null ? mListItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mListItems.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the row and looks up its child views only for a new row; the holder stored in
        // the tag saves those lookups when the row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.mete_science_list, null);

            viewHolder = new ViewHolder();

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.mete_science_list_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.mete_science_list_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.mete_science_list_content);
            viewHolder.date = (TextView) convertView.findViewById(R.id.mete_science_list_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MeteorologicalScienceInfo meteScience = mListItems.get(position);

        // All four views are reset on every bind so that a recycled row shows nothing from its
        // previous entry.
        viewHolder.title.setText(meteScience.getTitle());
        viewHolder.content.setText(meteScience.getContent());
        viewHolder.date.setText(meteScience.getDate());
        viewHolder.imageView.setImageResource(CityConfig.getImageId(meteScience.getImageName()));

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView title;
        public TextView content;
        public TextView date;
    }
}
