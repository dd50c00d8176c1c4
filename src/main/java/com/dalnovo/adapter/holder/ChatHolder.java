/*
 * Binds one chat message to a row view. Text and "pick" messages show a text bubble with a day
 * time label, and "image" messages load the data string through Glide and fit the view's size once
 * the image is ready. The constructor finds the views, derives image size bounds from the screen
 * and wires click handlers. Those handlers read the message stored by the latest refreshData call,
 * so refreshData must run before taps mean anything. A failed send shows a fail icon, and tapping
 * it reports the holder position and message to the ChatItemChildOnclickListener.
 */
package com.dalnovo.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalnovo.inf.ChatItemChildOnclickListener;
import com.dalnovo.model.ChatMessageModel;
import com.dalnovo.model.em.MessageSendType;
import com.dalnovo.tool.ResUtil;
import com.dalnovo.tool.Tool;
import com.dalnovo.utils.Logd;

public class ChatHolder extends BaseHolder<ChatMessageModel>
{

	private TextView time_tv;
	private TextView chat_message_text;
	private ImageView chat_message_image;
	private ImageView chat_message_image_cover;
	private Context context;
	private ChatMessageModel data;
	private View sendStatu;
	private View sendStatuImg;
	private ChatItemChildOnclickListener itemChildOnclickListener;
	private RotateAnimation rotateAnimation;
	/**
	 * Size bounds in pixels, set once from the display: the maxima are 37% of width and 21% of
	 * height, and the minima are 13% and 7%. On a 1080x1920 screen that gives maxW 399, maxH 403,
	 * minW 140 and minH 134.
	 */
	private int imgMaxW = 0;
	private int imgMaxH = 0;
	private int imgMinW = 0;
	private int imgMinH = 0;
	private View lineChatContent;
	private View lineImg;
	public ChatHolder(Context mContext, int viewId, ViewGroup parent, int viewType)
	{
		super(viewId, parent, viewType);
		this.context = mContext;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		imgMaxW = (int) (dm.widthPixels * 0.37);
		imgMaxH = (int) (dm.heightPixels * 0.21);
		imgMinW = (int) (dm.widthPixels * 0.13);
		imgMinH = (int) (dm.heightPixels * 0.07);
		Logd.e("tag", imgMaxW + ", " + imgMaxH);
		time_tv = itemView.findViewById(ResUtil.getId(context, "chat_message_time"));
		chat_message_text = itemView.findViewById(ResUtil.getId(itemView.getContext(), "chat_message_text"));
		chat_message_image = itemView.findViewById(ResUtil.getId(itemView.getContext(), "chat_message_image"));
		chat_message_image_cover = itemView.findViewById(ResUtil.getId(itemView.getContext(), "chat_message_image_cover"));
		sendStatu = itemView.findViewById(ResUtil.getId(itemView.getContext(), "ilong_send_message_load"));
		sendStatuImg = itemView.findViewById(ResUtil.getId(itemView.getContext(), "ilong_send_message_load_img"));
		lineChatContent = itemView.findViewById(ResUtil.getId(context, "chat_message_context"));
		lineImg = itemView.findViewById(ResUtil.getId(context, "line_chart_img"));
		// The image starts at the maximum size so the row reserves space before a load finishes,
		// and the cover stays invisible until a resource is ready.
		ViewGroup.LayoutParams oldParams = chat_message_image.getLayoutParams();
		oldParams.height = imgMaxH;
		oldParams.width = imgMaxW;
		chat_message_image.setLayoutParams(oldParams);
		chat_message_image_cover.setVisibility(View.INVISIBLE);
		//设置点击事件
		chat_message_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				itemChildOnclickListener.chatImageOnClik(view, data);
			}
		});
		sendStatu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Both status views ignore taps unless the bound message is FAIL.
				if (data.getSendStatu() == MessageSendType.FAIL)
				{
					itemChildOnclickListener.sendFailOnclick(view, getPosition(), data);
				}
			}
		});
		sendStatuImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (data.getSendStatu() == MessageSendType.FAIL)
				{
					System.out.println(data.getTime() + "");
					itemChildOnclickListener.sendFailOnclick(view, getPosition(), data);
				}
			}
		});
	}

	@Override
	public void refreshData(ChatMessageModel chatMessageModel, int position)
	{
		super.refreshData(chatMessageModel, position);
		this.data = chatMessageModel;
		Log.e("----refreshData-------", "" + data.getTime());
		// Only "text", "pick" and "image" change the content views. Any other type leaves them as
		// the previous binding set them and only updates the send status.
		if (chatMessageModel.type.equals("text")||chatMessageModel.type.equals("pick"))
		{
			lineChatContent.setVisibility(View.VISIBLE);
			chat_message_text.setText(chatMessageModel.getData());
			if (null != lineImg)
				lineImg.setVisibility(View.GONE);
			chat_message_text.setVisibility(View.VISIBLE);
			time_tv.setVisibility(View.VISIBLE);
			time_tv.setText(Tool.getDayTime(chatMessageModel.getTime()));
		}
		else if (chatMessageModel.type.equals("image"))
		{
			lineChatContent.setVisibility(View.GONE);
			if(null != lineImg)
				lineImg.setVisibility(View.VISIBLE);
			chat_message_text.setVisibility(View.GONE);
			time_tv.setVisibility(View.GONE);
			RequestOptions options = new RequestOptions()
					.fitCenter()
					.placeholder(ResUtil.getDrawableId(context, "ilong_loading_gif"))
					.error(ResUtil.getDrawableId(context, "ilong_loadimg_error"))
					.transform(new GlideRoundTransform())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.dontAnimate();
			// Loads with the application context, applies GlideRoundTransform, caches all variants
			// on disk, and resolves the placeholder and error drawables by name.
			Glide.with(context.getApplicationContext()).load(chatMessageModel.getData())
					.apply(options)
					.listener(new RequestListener<Drawable>()
					{
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
						{
							// Returning false lets Glide go on to show its error drawable.
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
						{
							Logd.e("tag_size", resource.getIntrinsicWidth() + ", " + resource.getIntrinsicHeight() + ", " + resource.getMinimumWidth() + ", " + resource.getMinimumHeight());
							if(null != chat_message_image)
							{
								// A recycled holder may carry CENTER_CROP from an earlier tall
								// image, so each ready image resets the scale type to FIT_XY
								// first.
								if (chat_message_image.getScaleType() != ImageView.ScaleType.FIT_XY)
									chat_message_image.setScaleType(ImageView.ScaleType.FIT_XY);
								ViewGroup.LayoutParams params = chat_message_image.getLayoutParams();
								float scale;
								// Portrait images are fitted by height, and landscape and square
								// ones by width. Between the bounds the intrinsic size is kept,
								// below the minimum the image is scaled up to it, and otherwise it
								// is scaled down to the maximum, keeping the aspect ratio.
								if (resource.getIntrinsicHeight() > resource.getIntrinsicWidth())
								{
									if (resource.getIntrinsicHeight() < imgMaxH && resource.getIntrinsicHeight() > imgMinH)
									{
										params.height = resource.getIntrinsicHeight();
										params.width = resource.getIntrinsicWidth();
									}
									else if (resource.getIntrinsicHeight() < imgMinH)
									{
										scale = (float) resource.getIntrinsicHeight() / imgMinH;
										params.height = imgMinH;
										params.width = (int) (resource.getIntrinsicWidth() / scale);
									}
									else
									{
										// Tall images get height maxH and a proportional width,
										// but not below half of maxW. For example, 300x1200 with
										// maxH 403 and maxW 399 gives scale 2.98 and width 100,
										// which is raised to 199 with CENTER_CROP so the narrow
										// image is cropped rather than stretched.
										scale = (float) resource.getIntrinsicHeight() / imgMaxH;
										int needWidth = (int) (resource.getIntrinsicWidth() / scale);
										if (needWidth < imgMaxW / 2)
										{
											needWidth = imgMaxW / 2;
											chat_message_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
										}
										params.height = imgMaxH;
										params.width = needWidth;
									}
								}
								else
								{
									if (resource.getIntrinsicWidth() < imgMaxW && resource.getIntrinsicWidth() > imgMinW)
									{
										params.width = resource.getIntrinsicWidth();
										params.height = resource.getIntrinsicHeight();
									}
									else if (resource.getIntrinsicWidth() < imgMinW)
									{
										scale = (float) resource.getIntrinsicWidth() / imgMinW;
										params.width = imgMinW;
										params.height = (int) (resource.getIntrinsicHeight() / scale);
									}
									else
									{
										// Example: 1200x800 with maxW 399 gives scale 3.01 and
										// height 266.
										scale = (float) resource.getIntrinsicWidth() / imgMaxW;
										params.width = imgMaxW;
										params.height = (int) (resource.getIntrinsicHeight() / scale);
									}
								}
								chat_message_image.setLayoutParams(params);
								// The cover takes the same layout params so it matches the fitted
								// image, and it is shown only once sizing is done.
								chat_message_image_cover.setLayoutParams(params);
								chat_message_image_cover.setVisibility(View.VISIBLE);
							}
							// Returning false lets Glide still set the drawable into
							// chat_message_image.
							return false;
						}
					})
					.into(chat_message_image);
		}
		if (chatMessageModel.getSendStatu() == MessageSendType.FAIL)
		{
			// Image messages use a separate status view from text messages, and the other one is
			// hidden.
			if (chatMessageModel.type.equals("image"))
			{
				sendStatuImg.setBackgroundResource(ResUtil.getDrawableId(context, "ilong_send_message_load_fail"));
				sendStatuImg.setVisibility(View.VISIBLE);
				sendStatu.setVisibility(View.GONE);
			}
			else
			{
				sendStatu.setBackgroundResource(ResUtil.getDrawableId(context, "ilong_send_message_load_fail"));
				sendStatu.setVisibility(View.VISIBLE);
				sendStatuImg.setVisibility(View.GONE);
			}
		}
		else
		{
			// Both indicators are hidden for any non-FAIL status, so a recycled row does not keep
			// an old fail icon.
			sendStatu.setVisibility(View.GONE);
			sendStatuImg.setVisibility(View.GONE);
		}
	}

	public void setItemChildOnclickListener(ChatItemChildOnclickListener itemChildOnclickListener)
	{
		this.itemChildOnclickListener = itemChildOnclickListener;
	}
}
