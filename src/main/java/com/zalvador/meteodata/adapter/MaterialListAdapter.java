/*
 * Flattens a list of MaterialInfo groups into one list of ItemInfo rows for a list view. It draws
 * a header with an icon, the group title and a divider above the first row of each group. initData
 * appends every group's items to items in group order, and getType and isStartCurrType map a flat
 * position back to its group by adding up group sizes read live from mList. Tapping a row starts
 * MaterialInfoAct with that item. The two-argument notifyDataSetChanged swaps in new groups and a
 * new type, rebuilds the flat list, then asks the view to redraw.
 */
package com.zalvador.meteodata.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.MaterialInfoAct;
import com.zalvador.meteodata.bean.MaterialInfo;
import com.zalvador.meteodata.common.MaterialType;
import com.zalvador.meteodata.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialListAdapter extends BaseAdapter {
    private List<MaterialInfo> mList;
    private Context            mCtx;
    /**
     * Flat list of all group items in group order, used by getCount, getItem and getView, while
     * group lookups read mList, so both must describe the same data.
     */
    private List<MaterialInfo.ItemInfo> items;
    /**
     * Group count taken in initData; getType scans only this many groups.
     */
    private int typeCount;
    private MaterialType mMaterialType;

    public MaterialListAdapter(Context ctx, List<MaterialInfo> list, MaterialType type) {
        mCtx=ctx;
        mList=list;
        mMaterialType = type;

        items = new ArrayList<MaterialInfo.ItemInfo>();
        initData();
    }

    public void notifyDataSetChanged(List<MaterialInfo> list, MaterialType type){
        mList=list;
        mMaterialType = type;
        // A new list is required because initData only appends; keeping the old one would list
        // every item twice.
        items = new ArrayList<MaterialInfo.ItemInfo>();
        initData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items!=null? items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// convertView is not used, so every call builds a new wrapper and inflates a new row.
    	LinearLayout mainLL = new LinearLayout(mCtx);
    	mainLL.setOrientation(LinearLayout.VERTICAL);

        final MaterialInfo.ItemInfo item = items.get(position);      
        View contentView = LayoutInflater.from(mCtx).inflate(R.layout.material_list_item, null);
        contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mCtx, MaterialInfoAct.class);
				intent.putExtra("itemInfo", item);
				mCtx.startActivity(intent);
				
			}
		});
        
        LinearLayout.LayoutParams contentView_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // the first item of each type gets a header with the type title
        if(isStartCurrType(position)){
        	int type = getType(position);
        	// getType is 1-based, so the group index is type-1; with group sizes 3 and 2, position
        	// 3 gives type 2 and reads mList.get(1).
        	MaterialInfo materialInfo = mList.get(type-1);
        	if(materialInfo!=null){
        		LinearLayout typeHeaderView = getTypeView(materialInfo.getTitle());
        		LinearLayout.LayoutParams typeHeaderView_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCtx.getResources().getDimensionPixelSize(R.dimen.x40));
        		typeHeaderView_lp.topMargin = mCtx.getResources().getDimensionPixelSize(R.dimen.x10);
        		
        		mainLL.addView(typeHeaderView, typeHeaderView_lp);
        		
        		TextView divider = new TextView(mCtx);
        		// A 1dp grey divider separates the header from the first row of the group.
        		LinearLayout.LayoutParams divider_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowUtils.dip2px(mCtx, 1));
        		divider.setBackgroundColor(Color.parseColor("#EBEBEB"));
        		mainLL.addView(divider, divider_lp);
        	}
        }
        mainLL.addView(contentView, contentView_lp);
        
        TextView title = (TextView)contentView.findViewById(R.id.material_list_item_title);

        if(item !=null) {
	        title.setText(item.getDetailTitel());
        }

        return mainLL;
    }
    
    private LinearLayout getTypeView(String text){
    	LinearLayout  rl = new LinearLayout(mCtx);
    	rl.setOrientation(LinearLayout.HORIZONTAL);
    	rl.setBackgroundColor(Color.parseColor("#ffffff"));

    	ImageView iv = new ImageView(mCtx);
    	// The icon comes from mMaterialType rather than from the group, so every header shows the
    	// same image.
    	iv.setBackgroundResource(mMaterialType.getResId2());
    	iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    	
    	int iv_w = WindowUtils.dip2px(mCtx, mCtx.getResources().getDimensionPixelSize(R.dimen.x20));
    	LinearLayout.LayoutParams iv_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	iv_lp.leftMargin = mCtx.getResources().getDimensionPixelSize(R.dimen.x10);
    	iv_lp.rightMargin = mCtx.getResources().getDimensionPixelSize(R.dimen.x10);
    	iv_lp.gravity = Gravity.CENTER_VERTICAL;
    	rl.addView(iv, iv_lp);
    	
    	TextView tv = new TextView(mCtx);
    	tv.setTextColor(Color.parseColor("#b9b9b9"));
    	tv.setTextSize(WindowUtils.getDimensionSP(mCtx, R.dimen.s16));
    	tv.setText(text);
    	LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	tv_lp.leftMargin = mCtx.getResources().getDimensionPixelSize(R.dimen.x10);
    	tv_lp.gravity = Gravity.CENTER_VERTICAL;
    	rl.addView(tv, tv_lp);

    	return rl;
    }

    // 1-based index of the type that contains the position, 0 if none
    public int getType(int position){
    	// Adds group sizes until the running total passes position: with sizes 3 and 2, positions
    	// 0-2 give 1, positions 3-4 give 2, and 5 or more give 0.
    	int len = 0;
        int type = 0;
        for(int i=0;i<typeCount;i++){
            len += mList.get(i).getItems().size();
            if(position <= len-1){
                return i+1;
            }
        }
        return type;
    }

    /**
     * True when position is offset 0 within its group; with sizes 3, 0 and 2, position 3 maps to
     * type 3 with beforeLen 3, so it starts group 3 and the empty group gets no header.
     */
    public boolean isStartCurrType(int postion){
        int type = getType(postion);

        int beforeLen = 0;
        for(int i=0;i<type-1;i++){
            beforeLen += mList.get(i).getItems().size();
        }
        int currItemPostion = postion - beforeLen;
        if(currItemPostion ==0) {
            return true;
        }
        return false;
    }
    /**
     * True when position is the last offset in its group; with sizes 3 and 2, position 2 gives
     * type 1, offset 2 and length 3, so the result is true.
     */
    public boolean isEndCurrType(int postion){
        int type = getType(postion);
        // Type 0 avoids calling mList.get(-1) and leaves the length at 0.
        int currTypeLen = type > 0 ? mList.get(type-1).getItems().size() : 0;
        int beforeLen = 0;
        for (int i=0;i<type-1;i++){
            beforeLen += mList.get(i).getItems().size();
        }
        int currItemPostion = postion - beforeLen;
        if(currItemPostion == currTypeLen-1){
            return true;
        }
        return false;
    }
    
    /**
     * Appends and never clears, so callers must supply a fresh items list first; a null mList
     * leaves items empty.
     */
    public void initData(){
        if(mList!=null){
            typeCount = mList.size();
            for(int i=0;i<typeCount;i++){
                items.addAll(mList.get(i).getItems());
            }

        }
    }
}
