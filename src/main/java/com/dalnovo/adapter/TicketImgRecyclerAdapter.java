/*
 * Shows a list of image strings in a RecyclerView. A string that looks like a content, http(s),
 * file or /storage location is loaded with Glide, and any other string is drawn as the
 * icon_add_img tile. The adapter keeps the caller's list and changes it in place in addData and
 * removeData before refreshing every row. Taps on a row's image or delete icon go to the
 * registered OnItemClickLitener with that row's string, and setItemClickable can mute both.
 */
package com.dalnovo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalnovo.tool.ResUtil;

import java.util.List;

public class TicketImgRecyclerAdapter extends RecyclerView.Adapter<TicketImgRecyclerAdapter.ViewHolder>
{

	private LayoutInflater inflate;
	private Context c;
	private List<String> data;
	private OnItemClickLitener listener;
	/**
	 * When true, rows holding a loadable location show their delete icon.
	 */
	private boolean showDelImg;
	private boolean isClickable = true;

	public TicketImgRecyclerAdapter(Context c, List<String> data, boolean showDelImg)
	{
		this.c = c;
		inflate = LayoutInflater.from(c);
		this.data = data;
		this.showDelImg = showDelImg;
	}

	public List<String> getData()
	{
		return data;
	}

	public void setData(List<String> data)
	{
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View v = inflate.inflate(ResUtil.getLayoutId(c, "item_rv_ticket_img"), null);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i)
	{
		String imgUrl = data.get(i);
		// The holder keeps the bound string so its click listeners report the current item after
		// the view is recycled.
		viewHolder.uri = imgUrl;
		if (showDelImg)
			viewHolder.dealImg.setVisibility(View.VISIBLE);
		if (imgUrl.contains("content://") ||imgUrl.contains("http://") || imgUrl.contains("https://") || imgUrl.contains("file://") || imgUrl.contains("/storage"))
		{
			Glide.with(c).load(imgUrl).into(viewHolder.imageView);
		}
		else
		{
			// Entries without a location marker are treated as the add tile, so the delete icon is
			// hidden there even when showDelImg is set.
			viewHolder.dealImg.setVisibility(View.GONE);
			// 请求options
			RequestOptions options = new RequestOptions().fitCenter();
			// 加载图片
			Glide.with(c).load(Integer.valueOf(ResUtil.getDrawableId(c, "icon_add_img"))).apply(options).into(viewHolder.imageView);
		}
	}

	@Override
	public int getItemCount()
	{
		return data.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{


		String uri;
		ImageView imageView;
		ImageView dealImg;

		public View getView()
		{
			return imageView;
		}

		public ViewHolder(View itemView)
		{
			super(itemView);
			imageView = itemView.findViewById(ResUtil.getId(c, "iv"));
			dealImg = itemView.findViewById(ResUtil.getId(c, "iv_delimg"));
			imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Both icons check isClickable at tap time, so toggling it affects existing
					// rows without rebinding them.
					if (isClickable)
						listener.onImageClick(uri);
				}
			});

			dealImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (isClickable)
						listener.onDelCick(uri);
				}
			});
		}
	}

	public void setOnItemClickLitener(OnItemClickLitener listener)
	{
		this.listener = listener;
	}

	public void addData(String url)
	{
		if (null != data)
		{
			// Inserts just before the current last entry, so the trailing entry stays at the end;
			// e.g. [a, +] becomes [a, url, +]. On an empty list the index is -1 and List.add
			// throws.
			data.add((data.size()-1), url);
			notifyDataSetChanged();
		}
	}

	public void removeData(int location)
	{
		if (null != data)
		{
			data.remove(location);
			notifyDataSetChanged();
		}
	}

	public void setItemClickable(boolean clickable)
	{
		isClickable = clickable;
	}

	/**
	 * 点击监听
	 */
	public interface OnItemClickLitener
	{
		void onTextClick(String url);

		void onDelCick(String url);

		void onImageClick(String url);
	}
}
