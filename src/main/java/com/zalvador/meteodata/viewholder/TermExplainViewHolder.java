/*
 * Holds the image and text of one grid item and turns a tap on it into opening TermExplainInfoAct.
 * The tapped view's tag must carry a TermExplainInfo, whose tag and name are passed to the new
 * screen as extras.
 */
package com.zalvador.meteodata.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.TermExplainInfoAct;
import com.zalvador.meteodata.bean.TermExplainInfo;

public class TermExplainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context mCtx;
    public ImageView mImgContent;
    public TextView mTV;

    public TermExplainViewHolder(View itemView) {
        super(itemView);
        // Kept so onClick can start the activity without another lookup.
        mCtx = itemView.getContext();
        mImgContent = (ImageView) itemView.findViewById(R.id.gride_view_img);
        mTV = (TextView) itemView.findViewById(R.id.gride_view_tv);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Read at tap time, so it reflects whatever item is currently bound; a tag of another
            // type throws ClassCastException, which is caught below.
            TermExplainInfo item = (TermExplainInfo) v.getTag();
            // A missing tag or a header item opens nothing.
            if (item != null && !item.isHeader()) {
                mCtx.startActivity(new Intent(mCtx, TermExplainInfoAct.class).
                        putExtra("tag", item.getTag()).
                        putExtra("name", item.getName()));
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
