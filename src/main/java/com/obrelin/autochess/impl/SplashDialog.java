/*
 * Shows a full-screen splash sequence of images and videos described by a pipe-separated string,
 * one item at a time. The constructor splits the string and turns the counts of items starting
 * with "s" and "v" into bitmasks. doShowSplash shows the dialog, which builds its views in
 * onCreate, and then calls DoShowNext. DoShowNext advances a shared index and posts a message; the
 * handler picks the next image or video by clearing its lowest pending bit. Animation end, video
 * completion or video error calls DoShowNext again, until the index runs past the array and the
 * dialog dismisses itself.
 */
package com.obrelin.autochess.impl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.VideoView;

import com.obrelin.autochess.R;

public class SplashDialog extends Dialog {

	/**
	 * Advances _showIdx from its start of -1, so the first call lands on item 0. With a null array
	 * (null or empty contents) it does nothing, and the dialog stays open. Past the last item it
	 * records completion for setAutoDismiss and dismisses. Any item not starting with "s" is sent
	 * to SHOW_VIDEO, so an item such as "x1" is played as a video.
	 */
	private void DoShowNext() {
		if(_showArray == null) return;
		_showIdx++;
		if(_showIdx < 0 || _showIdx >= _showArray.length) {
			_bShowFinish = true;
			Log.e("-Splash-", "-------Auto Splash Dismiss----------");
			dismiss();
		}
		else {
			Log.e("--DoShowNext--", _showArray[_showIdx]);
			if(_showArray[_showIdx].startsWith("s")) mHandler.sendEmptyMessage(SHOW_IMAGE);
			else mHandler.sendEmptyMessage(SHOW_VIDEO);
		}
	}
	
	/**
	 * Pending-item bitmasks: bit k set means the (k+1)th image or video has not been shown yet.
	 * The handler clears one bit per item it shows.
	 */
	private int _imageFlag = 0;
	private int _videoFlag = 0;
	// Sets one bit per item, for up to five items; other counts keep the given flag.
	private int initShowDataFlag(int flag, int cnt) {
		// For cnt 3 the result is 1|2|4 = 7. For six or more items no case matches, and the
		// incoming flag (0 at construction) is returned.
		switch (cnt) {
		case 0: break;
		case 1: flag = FLAG_001; break;
		case 2: flag = FLAG_001 | FLAG_002; break;
		case 3: flag = FLAG_001 | FLAG_002 | FLAG_003; break;
		case 4: flag = FLAG_001 | FLAG_002 | FLAG_003 | FLAG_004; break;
		case 5: flag = FLAG_001 | FLAG_002 | FLAG_003 | FLAG_004 | FLAG_005; break;
		};
		return flag;
	}
	private static final int FLAG_001 = 1;
	private static final int FLAG_002 = 1<<1;
	private static final int FLAG_003 = 1<<2;
	private static final int FLAG_004 = 1<<3;
	private static final int FLAG_005 = 1<<4;
	
	private interface AnimationCallBack {
		void onFinish();
	}

	/**
	 * STOP_TIME is how long an image holds, in ms. showImage also derives its 1000 ms fade-in as
	 * STOP_TIME-1500.
	 */
	public static final int STOP_TIME = 2500;
	public static final int SHOW_HIDE_TIME = 1000;
	/**
	 * Message codes for mHandler; they only need to differ from each other and from CLOSE.
	 */
	private static final int SHOW_VIDEO = 1000;
	private static final int SHOW_IMAGE = 2000;
	private static final int CLOSE = 40;
	
	/**
	 * Built while the dialog is constructed, so it handles messages on that thread's looper.
	 * Messages are posted after show(), so onCreate has already set iv1 and vv1 when they run.
	 * Returning false also lets the Handler's own handleMessage run.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressLint("ResourceType")
		@Override
		public boolean handleMessage(Message msg) {
			Log.e(TAG, "msg.WHAT " + msg.what);
			switch (msg.what) {
			// Dismisses only while showing, so a message that arrives after dismissal does
			// nothing.
			case CLOSE: 
				if(isShowing()) dismiss();
				break;
			case SHOW_VIDEO: {
    			vv1.setVisibility(View.VISIBLE);
    			Uri _uri;
    			// Takes the lowest pending video bit, so videos play in a fixed order whatever
    			// follows "v" in the item text. The third URI is chosen once the first two bits
    			// are clear.
    			if((_videoFlag & FLAG_001) != 0) {
    				_uri = Uri.parse("android.resource://"+_context.getPackageName()+"/2131689472");
    				_videoFlag = _videoFlag & ~FLAG_001;
				}
    			else if((_videoFlag & FLAG_002) != 0) {
    				_uri = Uri.parse("android.resource://"+_context.getPackageName()+"/2131689473");
    				_videoFlag = _videoFlag & ~FLAG_002;
				}
    			else {
    				_uri = Uri.parse("android.resource://"+_context.getPackageName()+"/2131689474");
    				_videoFlag = _videoFlag & ~FLAG_003;
				}
    			// The callback given here is empty. The sequence advances from the completion and
    			// error listeners set in initDialogView.
    			playVideo(vv1, _uri, new AnimationCallBack() {
                    @Override
                    public void onFinish() {
                    }
                });
				}
				break;
			case SHOW_IMAGE: {
				// Images also go by the lowest pending bit, so they appear as splash001 to
				// splash005 in order.
				vv1.setVisibility(View.INVISIBLE);
				if((_imageFlag & FLAG_001) != 0) {
					iv1.setImageResource(R.drawable.splash001);
					_imageFlag = _imageFlag & ~FLAG_001;
				}
				else if((_imageFlag & FLAG_002) != 0) {
					iv1.setImageResource(R.drawable.splash002);
					_imageFlag = _imageFlag & ~FLAG_002;
				}
				else if((_imageFlag & FLAG_003) != 0) {
					iv1.setImageResource(R.drawable.splash003);
					_imageFlag = _imageFlag & ~FLAG_003;
				}
				else if((_imageFlag & FLAG_004) != 0) {
					iv1.setImageResource(R.drawable.splash004);
					_imageFlag = _imageFlag & ~FLAG_004;
				}
				else if((_imageFlag & FLAG_005) != 0) {
					iv1.setImageResource(R.drawable.splash005);
					_imageFlag = _imageFlag & ~FLAG_005;
				}
				// The last item skips the fade-out, so the final image stays on screen when the
				// callback ends the sequence. For example, with "v1|s1" the image at index 1 is
				// last.
				boolean isLast = (_showIdx == _showArray.length-1);
                showImage(iv1, true, !isLast, new AnimationCallBack() {
                    @Override
                    public void onFinish() {
                        DoShowNext();
                    }
                });
				}
				break;
			}
			return false;
		}
	});
	
	/**
	 * _bNeedDismiss is set by setAutoDismiss. _bShowFinish becomes true once DoShowNext runs past
	 * the end.
	 */
	private boolean _bNeedDismiss = false;
	private boolean _bShowFinish = false;
    
    private ImageView iv1;
    private VideoView vv1;
    private Context _context;
    private String _showContents;
    private String[] _showArray;
    private int _showIdx = -1;
    public static final String TAG = "SplashDialog";

    public SplashDialog(Context context, String showContents) {
        super(context, R.style.ilong_dialog_fullscreen);
        _context = context;
        _showContents = showContents;
        initShowData();
    }
    
    private void initShowData() {
    	if(_showContents == null || _showContents.length() == 0) return;
    	// split takes a regex, so the pipe is escaped. For example, "s1|v1|s2" gives three items
    	// with s=2 and v=1, so _imageFlag becomes 3 and _videoFlag becomes 1.
    	_showArray = _showContents.split("\\|");
    	int s=0;
    	int v=0;
    	for (int i = 0; i < _showArray.length; i++) {
			if(_showArray[i].startsWith("s")) s++;
			else if(_showArray[i].startsWith("v")) v++;
		}
    	_imageFlag = initShowDataFlag(_imageFlag, s);
    	_videoFlag = initShowDataFlag(_videoFlag, v);
    	Log.e("--FLAG--", "img " + _imageFlag + " video " + _videoFlag);
	}
    
    public void doShowSplash() {
        // show() must come first: it triggers onCreate, which finds iv1 and vv1 for the messages
        // that DoShowNext posts.
        show();
        DoShowNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilong_dialog_splash);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Window window = getWindow();
        if (window != null) {

            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.BLACK);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            // On API 28 and later the content may extend into the display cutout. lp's full-screen
            // width and height are applied by the final setAttributes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            window.setAttributes(lp);
        }
        initDialogView();
        initListener();
    }

    private void initDialogView() {
        iv1 = findViewById(R.id.iv1);
        vv1 = findViewById(R.id.vv1);
        iv1.setVisibility(View.INVISIBLE);
        vv1.setVisibility(View.INVISIBLE);
        // Returning true marks the error as handled, so VideoView does not also call the
        // completion listener. The sequence moves on to the next item instead of stalling.
        vv1.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int p1, int p2) {
				Log.e("Splash Video", "onError:"+p1+" "+p2);
				DoShowNext();
				return true;
			}
		});
        vv1.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				Log.e("Splash Video", "onInfo "+what+" "+extra);
				return false;
			}
		});
        vv1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.e("Splash Video", "onPrepared");
			}
		});
        vv1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.e("Splash Video", "onCompletion");
				// Normal end of a video; this is the only place, besides errors, where a video
				// item advances.
				DoShowNext();
			}
		});
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
    
    private void initListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface p1, int keyCode, KeyEvent event) {
                // Swallow the back key so the splash cannot be closed by it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the first back event is swallowed. Repeats from a held key return false
                    // and get default handling.
                    if (event.getRepeatCount() == 0) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
    
    /**
     * If the sequence has already finished, dismisses at once; otherwise it only records the
     * request.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        _bNeedDismiss = autoDismiss;
        if(_bNeedDismiss && _bShowFinish) dismiss();
    }
    
    /**
     * Stops any current playback before switching URI. callBack is not used.
     */
    public void playVideo(VideoView vv, Uri uri, AnimationCallBack callBack) {
        if(vv.isPlaying()) vv.stopPlayback();
        vv.setVideoURI(uri);
        vv.start();
    }
    /**
     * Fades the view out over SHOW_HIDE_TIME, then sets it GONE before calling back. A null
     * callback is allowed here.
     */
    public void setHideAnimation(final View view, final AnimationCallBack callBack) {
        if (view == null) return;
        AnimationSet hideSet = new AnimationSet(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
        alphaAnim.setDuration(SHOW_HIDE_TIME);
        alphaAnim.setFillAfter(true);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation p1) {
                view.setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideSet.addAnimation(alphaAnim);
        view.startAnimation(hideSet);
    }
    /**
     * Makes the view visible when the fade starts and calls back at its end. callBack is
     * dereferenced without a check, so it must be non-null.
     */
    public void setShowAnimation(final View view, final AnimationCallBack callBack) {
        if (view == null) return;
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setDuration(SHOW_HIDE_TIME);
        alphaAnim.setFillAfter(true);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation p1) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation p1) {
                callBack.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation p1) {

            }
        });

        view.startAnimation(alphaAnim);
    }
    /**
     * All parts share one start time: fade-in from 0 to 1000 ms, hold from 1000 to 3500 ms, and,
     * when bHide is set, fade-out from 3500 to 4500 ms ending INVISIBLE. The hold keeps its 1000
     * ms offset even without the fade-in. The callback fires once: at the end of the hold when
     * bHide is false, otherwise at the end of the fade-out.
     */
    public void showImage(final ImageView iv, boolean bFadeIn, final boolean bHide, final AnimationCallBack callBack) {
    	if (iv == null) return;
    	// Drops any animation still running from the previous image before the new set starts.
    	iv.clearAnimation();
    	iv.setVisibility(View.VISIBLE);
    	AnimationSet aniSet = new AnimationSet(true);
    	if(bFadeIn) {
    		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        	fadeIn.setDuration(STOP_TIME-1500);
        	fadeIn.setFillAfter(true);
        	aniSet.addAnimation(fadeIn);
    	}
    	AlphaAnimation holdOn = new AlphaAnimation(1f, 1f);
    	holdOn.setDuration(STOP_TIME);
    	holdOn.setFillAfter(true);
    	holdOn.setStartOffset(STOP_TIME-1500);
    	holdOn.setAnimationListener(new Animation.AnimationListener() {
    		@Override
    		public void onAnimationStart(Animation p1) {
    		}
			@Override
			public void onAnimationEnd(Animation p1) {
				if(!bHide) {
					callBack.onFinish();
				}
			}
			@Override
			public void onAnimationRepeat(Animation p1) {}
		});
    	aniSet.addAnimation(holdOn);
    	if(bHide) {
    		AlphaAnimation hideIt = new AlphaAnimation(1f, 0f);
        	hideIt.setDuration(SHOW_HIDE_TIME);
        	hideIt.setFillAfter(true);
        	hideIt.setStartOffset(STOP_TIME+SHOW_HIDE_TIME);
        	hideIt.setAnimationListener(new Animation.AnimationListener() {
    			@Override
    			public void onAnimationStart(Animation p1) {
    			}
    			@Override
    			public void onAnimationEnd(Animation p1) {
    					iv.setVisibility(View.INVISIBLE);
    					callBack.onFinish();
    			}
   			@Override
    			public void onAnimationRepeat(Animation p1) {}
    		});
    		aniSet.addAnimation(hideIt);
    	}
    	iv.startAnimation(aniSet);
    }

}
