/*
 * Builds a numeric PIN pad. The constructor inflates a layout holding a GridView, and initView
 * fills a twelve-key label list and wires up the adapter and the click handler. Each tap edits a
 * shared list of entered characters and hands that list to the registered listener. The label list
 * drives both the rendering in the adapter and the value looked up on click, so their positions
 * must stay in step. The public methods can also fill, clear or read the entered list directly,
 * and the listener receives that same list object rather than a copy.
 */
package com.beltevik.sdk.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class PassKeyBoardView extends RelativeLayout
{
    /** 
     * Create an instance with a specific context and attributeSet. 
     * @param context 
     * @param attrs 
     */  
    public PassKeyBoardView(Context context,AttributeSet attrs)
    {  
        super(context, attrs);
        
        this.mContext = context;
        
        View mViewContainer = View.inflate(context, R.layout.ilong_center_pass_keyboard, null);
        
        // This replaces the list created by the field initializer. keyboardLists has no
        // initializer and exists only from here on, and initView depends on it.
        numLists = new ArrayList();
        keyboardLists = new ArrayList();
        
        gridView = mViewContainer.findViewById(R.id.gv_keybord);
        
        initView();
        
        addView(mViewContainer);
    }
	public PassKeyBoardView(Context context) {
		super(context);
	}
	private void initView()
	{
		// Produces twelve labels in grid order: positions 0–8 hold "1"–"9", position 9 is an empty
		// blank key, position 10 is "0", and position 11 is an empty label that the adapter
		// overlays with the delete icon.
		for (int i = 1; i < 13; i++)
		{
			if (i < 10)
				keyboardLists.add(i + "");
			else if(i == 10){
				keyboardLists.add("");;
			}
			else if(i == 11)
			{
			    keyboardLists.add("0");
			}
			else if(i == 12){
				keyboardLists.add("");;
			}
		}
		
		gridView.setAdapter(gridAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			    // Without a listener, taps are dropped entirely, so no digits are recorded either.
			    if(mListener == null)
                {
                    return;
                }
			    
			    // Position 9 is the blank key and changes nothing. Position 11 deletes the last
			    // entry and does nothing on an empty list. For example, with entries [1,2],
			    // tapping 11 leaves [1], and the listener receives [1].
			    if(position == 9 || position == 11)
			    {
			        if(position == 11 && numLists.size() > 0)
    		    	{
    		        	numLists.remove(numLists.size()-1);
    		    	}
			    }else
    		    {
    		        // Any other position appends its label; for example, position 10 appends "0".
    		        numLists.add(keyboardLists.get(position));
    		    }
			     
			    // Called after every tap that gets past the listener check, including the blank
			    // key, and it is given the live list.
			    mListener.onClick(numLists);
			}
		});
		
		RelativeLayout.LayoutParams params =(android.widget.RelativeLayout.LayoutParams) gridView.getLayoutParams();
        
        // In landscape the grid is stretched to full width and set to 120dp tall, and getView
        // shrinks each cell to 30dp to match.
        if(!DeviceUtil.isScreenOriatationPortrait(mContext))
        {
            params.width = LayoutParams.FILL_PARENT;
            params.height = DeviceUtil.dip2px(mContext, 120f);
            gridView.setLayoutParams(params);
        }
	}

	private List numLists = new ArrayList();
	private List keyboardLists;

	private GridView gridView;
	
	// 子GridView 适配器
	BaseAdapter gridAdapter = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			return keyboardLists.size();
		}

		@Override
		public Object getItem(int position)
		{
			return keyboardLists.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = View.inflate(mContext, R.layout.item_pass_keyboard, null);
				holder = new ViewHolder();
				holder.tvKey = convertView.findViewById(R.id.item_pass_keyboard_tv);
				holder.ivKey = convertView.findViewById(R.id.item_pass_keyboard_iv);
				holder.rlItem = convertView.findViewById(R.id.item_pass_keyboard_rl);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The blank and delete keys have empty labels, so they show no text.
			holder.tvKey.setText(keyboardLists.get(position) + "");
			
			LayoutParams rlParams =(android.widget.RelativeLayout.LayoutParams) holder.rlItem.getLayoutParams();
			LayoutParams tvParams =(android.widget.RelativeLayout.LayoutParams) holder.tvKey.getLayoutParams();
		    // The check runs for every cell, so recycled views also get the compact landscape
		    // sizing.
		    if(!DeviceUtil.isScreenOriatationPortrait(mContext))
		    {
		        rlParams.width = LayoutParams.FILL_PARENT;
		        rlParams.height = DeviceUtil.dip2px(mContext, 30f);
		        holder.rlItem.setLayoutParams(rlParams);
		        tvParams.width = LayoutParams.FILL_PARENT;
		        tvParams.height = LayoutParams.FILL_PARENT;
		        holder.tvKey.setLayoutParams(tvParams);
		        holder.tvKey.setTextSize(20.0f);
	        }
		    
			// Positions must match the order built in initView. Position 11 shows the delete
			// image. Position 9 gets the same colour but is disabled and has no image. All other
			// cells hide the image, because the view may have been recycled from the delete cell.
			if (position == 11)
			{
				holder.tvKey.setBackgroundColor(mContext.getResources().getColor(R.color.ilong_center_money_keyboard));

				holder.ivKey.setVisibility(View.VISIBLE);
				holder.ivKey.setImageResource(R.drawable.keyboard_close);
			}
			else if (position == 9)
			{
			    holder.tvKey.setBackgroundColor(mContext.getResources().getColor(R.color.ilong_center_money_keyboard));
			    holder.tvKey.setEnabled(false);
				holder.ivKey.setVisibility(View.GONE);
			}
			else
			{
			    holder.ivKey.setVisibility(View.GONE);
			    holder.tvKey.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ilong_pass_keyboard_num_bg));
			}
			return convertView;
		}
	};

	/**
	 * Holds the cached child views, stored as the cell's tag so that recycled cells skip
	 * findViewById.
	 */
	public final class ViewHolder
	{
		public ImageView ivKey;
		public TextView tvKey;
		public RelativeLayout rlItem;
	}

	/**
     * 添加输入信息
     * @param input
     */
    public void AddInput(String input)
    {
        // Appends with no length check and no listener callback.
        numLists.add( input);
    }

	/**
	 * 清空数据列表
	 */
    public void clearInputLists()
    {
        numLists.clear();
    }
    
    /**
     * 获取数据
     * @return
     */
    public List getList()
    {
    	// Returns the live list, so later taps and clearInputLists change what the caller holds.
    	return numLists;
    }
    
	private Context mContext ;
	private OnClickPasskeyBoardListener mListener;
	
	public void setOnClickPasskeyBoardListener(OnClickPasskeyBoardListener listener)
	{
	    mListener = listener;
	}
	
	public interface OnClickPasskeyBoardListener
	{
	    public void onClick(List password);
	}
}
