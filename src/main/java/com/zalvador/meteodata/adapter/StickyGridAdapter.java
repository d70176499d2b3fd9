/*
 * RecyclerView adapter for TermExplainInfo entries in which header entries and normal entries
 * share one layout and one holder type. Binding switches the same views between two looks. A
 * header hides the text and shows its title image left-aligned with x10 margins. A normal entry
 * shows its image centered with no margins and its name below it. Each bound entry is stored as
 * the row view's tag.
 */
package com.zalvador.meteodata.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.TermExplainInfo;
import com.zalvador.meteodata.viewholder.TermExplainViewHolder;

import java.util.List;

/**
 * 术语解释适配器
 */
public class StickyGridAdapter extends RecyclerView.Adapter<TermExplainViewHolder> {

    private Context mCtx;
    private List<TermExplainInfo> mTermExplains;

    public StickyGridAdapter(Context context, List<TermExplainInfo> termExplains) {
        mTermExplains = termExplains;
        mCtx = context;
    }


    @Override
    public int getItemCount() {
        return mTermExplains != null ? mTermExplains.size() : 0;
    }

    @Override
    public void onBindViewHolder(TermExplainViewHolder holder, int position) {
        TermExplainInfo termExplainInfo = mTermExplains.get(position);
        // Rows are recycled between both kinds, so each branch sets the visibility, margins and
        // gravity that the other branch changes.
        if (termExplainInfo.isHeader()) {
            holder.mTV.setVisibility(View.GONE);

            // title set margin
            int margin = mCtx.getResources().getDimensionPixelOffset(R.dimen.x10);

            // The existing params are edited in place; the cast requires the image's parent to be
            // a LinearLayout.
            LinearLayout.LayoutParams image_lp = (LinearLayout.LayoutParams)holder.mImgContent.getLayoutParams();
            image_lp.topMargin = margin;
            image_lp.bottomMargin = margin;
            image_lp.leftMargin = margin;
            image_lp.gravity = Gravity.LEFT;

            holder.mImgContent.setImageResource(termExplainInfo.getTitleImgResId());
        } else {

            holder.mImgContent.setImageResource(termExplainInfo.getImgResId());

            LinearLayout.LayoutParams image_lp = (LinearLayout.LayoutParams)holder.mImgContent.getLayoutParams();
            image_lp.topMargin = 0;
            image_lp.bottomMargin = 0;
            image_lp.leftMargin = 0;
            image_lp.gravity = Gravity.CENTER_HORIZONTAL;

            holder.mTV.setVisibility(View.VISIBLE);
            holder.mTV.setText(termExplainInfo.getName());
        }

        holder.itemView.setTag(termExplainInfo);
    }

    @Override
    public TermExplainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the layout's root params and leaves the
        // attaching to RecyclerView; viewType is ignored because there is only one kind of holder.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.gride_view, parent, false);
        return new TermExplainViewHolder(view);
    }
}
