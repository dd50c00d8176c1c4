/*
 * Shows the signed-in user's profile rows (nickname, UID, sex) in a RecyclerView, fetches their
 * values and the avatar from the user API, and lets the user edit them. Tapping a row goes through
 * clickItem: it either opens a sub-fragment, a picker or dialog whose result is posted to the
 * server, or copies the UID. After each successful save, getData reloads the profile. Avatar
 * changes run from a camera or album intent to onActivityResult, then through compression to
 * uploadAvatar. A separate button renders every row off-screen into one tall bitmap and saves it
 * to external storage and the gallery.
 */
package com.beltevik.sdk.usercenter.fragment.userInfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.obrelin.androidm.permission.MPerMissionTool;
import com.obrelin.autochess.impl.AppUtilFileProvider;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.helper.ImageUtils;
import com.beltevik.sdk.helper.PrefsUtils;
import com.beltevik.sdk.i.ILongNomalCallback;
import com.beltevik.sdk.modle.AddressPickBean;
import com.beltevik.sdk.modle.SexDialogBean;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.adapter.CenterUserInfoAdapter;
import com.beltevik.sdk.usercenter.helper.CenterUtils;
import com.beltevik.sdk.usercenter.helper.GlideUtils;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.BottomDialogLy;
import com.beltevik.sdk.usercenter.widget.CenterDialogLy;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.pickerview.OptionsPickerView;
import com.beltevik.sdk.usercenter.widget.pickerview.TimePickerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.ActivityToastUtil;
import com.beltevik.util.LogUtil;
import com.beltevik.util.ScreenshotUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import org.json.JSONArray;

/**
 * Has no no-argument constructor; the back listener is passed in by whoever creates the fragment.
 */
@SuppressLint("ValidFragment")
public class UserInfoFragment extends BaseFragment {

	/**
	 * Row ids that clickItem switches on; each UserCenterModel built in initData carries one of
	 * them as its id.
	 */
	public static final int TYPE_SEX = 2001;
	public static final int TYPE_USERNAME = 2002;
	public static final int TYPE_NICK = 2003;
	public static final int TYPE_UID = 2004;
	public static final int TYPE_SCORE = 2005;
	public static final int TYPE_LEVEL = 2006;
	public static final int TYPE_AGE = 2007;
	public static final int TYPE_LOCATION = 2008;
	public static final int TYPE_SCREENSHOT = 2009;

	private RecyclerView infoRecyclerView;
	private Button save_image_matrix;
	private LinearLayoutManager infoViewManager;
	private CenterUserInfoAdapter mAdapter;
	private ArrayList<Object> mLists;
	private ImageView mIvAvatar;
	private TextView mTvAvatar;
	View mainView;
	private OptionsPickerView mPvOptions;
	/**
	 * Province list and, at the same index, that province's city names; both are filled once by
	 * initJsonData and read by the city picker.
	 */
	private ArrayList<AddressPickBean> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	private TimePickerView pvTime;

	/**
	 * Replaced by each successful getData response; starts empty, so clickItem sees blank fields
	 * until the first reply arrives.
	 */
	CenterUserInfoModel userInfoModel = new CenterUserInfoModel();

	/**
	 * Parsed from the server's isNamed field in getData; stays -1 until a response parses.
	 */
	private int mIsNamed = -1;
	private String mUserName = "";

	/**
	 * Distinct request codes so onActivityResult can tell a camera result from an album result.
	 */
	private static final int CAMERA_REQUEST_CODE = 0x7D1;
	private static final int IMAGE_REQUEST_CODE = 0x7D2;

	/**
	 * Set by takePhoto and by the album result; read later in onActivityResult and in the upload
	 * success callback, so they must still hold the last pick when those run.
	 */
	private String imgFileName;
	private String imageFilePath;
	public OnBackListener mBackListener;

	public interface OnBackListener {
		void OnBack();
	}

	/**
	 * Stores the listener that is told after a nickname or username edit, so the host can refresh
	 * too.
	 */
	@SuppressLint("ValidFragment")
	public  UserInfoFragment(OnBackListener onBackListener) {
		super();
		mBackListener = onBackListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.ilong_user_center_userinfo, container, false);
		this.initView(mainView);
		// Clears the cached username before loading, so the username editor never gets a value
		// left from an earlier session; getData writes the fresh one.
		PrefsUtils.putPref(mActivity,"key_center_username","");
		this.initData();
		this.initClick();
		return mainView;
	}

	private void initView(View mainView) {
		setUserCenterTitle(R.string.center_userinfo_title);
		infoRecyclerView = mainView.findViewById(R.id.rv_center_home);

		save_image_matrix = mainView.findViewById(R.id.save_image_matrix);

		mIvAvatar = mainView.findViewById(R.id.iv_center_avatar);
		mTvAvatar = mainView.findViewById(R.id.tv_center_avatar_tip);

		// FullyLinearLayoutManager is used for the rows; shotRecyclerView later builds every row
		// itself rather than reading the visible children.
		infoViewManager = new FullyLinearLayoutManager(mActivity);
		infoRecyclerView.setLayoutManager(infoViewManager);
		mAdapter = new CenterUserInfoAdapter(mActivity);
		infoRecyclerView.setAdapter(mAdapter);

		// Any exception from capturing or saving is only printed, so a failed capture shows no
		// toast.
		save_image_matrix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					Bitmap longBitmap = shotRecyclerView(infoRecyclerView);
					saveImageToGallery(getActivity(),longBitmap);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		// The "change avatar" hint shows only with file I/O permission, and the avatar tap is
		// ignored without it, because the photo flows read and write external storage.
		mTvAvatar.setVisibility(MPerMissionTool.hasFileIoPermision(mActivity) ? View.VISIBLE : View.INVISIBLE);
		mIvAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!MPerMissionTool.hasFileIoPermision(mActivity)) {
					return;
				}
				AndPermission.with(mActivity)
						.permission(Manifest.permission.CAMERA)
						.onGranted(new Action() {
							@Override
							public void onAction(List<String> permissions) {
								selectPhoto();
							}
						})
						.onDenied(new Action() {
							@Override
							public void onAction(List<String> permissions) {
								// A permanent denial can't be asked again, so the dialog offers
								// the system settings; a one-time denial just shows a toast.
								if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
									showNormalDialog(mActivity);
								} else {
									Toast.makeText(mActivity,R.string.frag_user_center_1,Toast.LENGTH_SHORT).show();
								}
							}
						})
						.start();
			}
		});
	}

	/**
	 * Builds the two picker levels from the bundled province.json asset; options2Items gets one
	 * city list per province, in the same order as options1Items, which onOptionsSelect depends
	 * on.
	 */
	private void initJsonData() {

		String JsonData = getJson(getActivity(), "province.json");//获取assets目录下的json文件数据

		ArrayList<AddressPickBean> jsonBean = parseData(JsonData);//转成实体

		/**
		 * 添加省份数据
		 */
		options1Items = jsonBean;

		for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
			ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
			ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

			for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
				CityList.add(jsonBean.get(i).getCity().get(c));//添加城市
				ArrayList<String> City_AreaList = new ArrayList<>();
				City_AreaList.add("");
				Province_AreaList.add(City_AreaList);
			}


			/**
			 * 添加城市数据
			 */
			options2Items.add(CityList);
		}

	}

	/**
	 * Joins the asset's lines with no separators, which is harmless for JSON; on a read error it
	 * returns whatever was read so far, possibly an empty string.
	 */
	private String getJson(Context context, String fileName) {

		StringBuilder stringBuilder = new StringBuilder();
		try {
			AssetManager assetManager = context.getAssets();
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			try {
				String line;
				while ((line = bf.readLine()) != null) {
					stringBuilder.append(line);
				}
			} finally {
				bf.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * Each array element is re-serialized and mapped to AddressPickBean with fastjson; if parsing
	 * fails partway, the entries parsed before the failure are kept and the rest dropped.
	 */
	private ArrayList<AddressPickBean> parseData(String result) {
		ArrayList<AddressPickBean> detail = new ArrayList<>();
		try {
			JSONArray data = new JSONArray(result);
			for (int i = 0; i < data.length(); i++) {
				AddressPickBean entity = JSON.parseObject(data.optJSONObject(i).toString(), AddressPickBean.class);
				detail.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

	/**
	 * Rebuilds the three rows with blank values, shows the spinner, then asks the server for the
	 * real values; getData's callback fills the rows and stops the spinner.
	 */
	private void initData() {
		LoadingDialogHelper.startProgressDialog(mActivity);
		mLists = new ArrayList<>();
		mAdapter.clearData();
		UserCenterModel nickName = new UserCenterModel();
		nickName.setId(TYPE_NICK);
		nickName.setName(getString(R.string.text_nickname));
		nickName.setType(3004);
		mLists.add(nickName);

		UserCenterModel uid = new UserCenterModel();
		uid.setId(TYPE_UID);
		uid.setName(getString(R.string.center_userinfo_uid));
		uid.setType(3006);
		mLists.add(uid);

		UserCenterModel sex = new UserCenterModel();
		sex.setId(TYPE_SEX);
		sex.setName(getString(R.string.center_userinfo_sex));
		sex.setType(3004);
		mLists.add(sex);

		// mLists keeps the same order as the adapter, so a click position indexes the right model.
		mAdapter.addDatas(mLists);

		getData();
	}

	/**
	 * On success, stores the username in prefs, refreshes every row, records isNamed and the
	 * username, and loads the avatar. The spinner is stopped after the try block, so it closes
	 * even when parsing throws, and also on network failure.
	 */
	private void getData() {
		LySdkUserApi.getUserInfoHome(new IHttpCallback() {
			@Override
			public void onResponse(String result) {
				try {
					// NetworkUtils returns null when the response isn't usable, in which case
					// nothing on screen changes.
					String data = NetworkUtils.getReturnData(mActivity, result);
					if (data != null) {
						userInfoModel = JSON.parseObject(data, CenterUserInfoModel.class);
						PrefsUtils.putPref(mActivity, "key_center_username", userInfoModel.getUserName());
						mAdapter.refreshAllData(userInfoModel);
						// Integer.parseInt throws on a missing or non-numeric isNamed; the catch
						// below swallows it, after the rows and username have already been
						// updated.
						mIsNamed = Integer.parseInt(userInfoModel.getIsNamed());
						mUserName = userInfoModel.getUserName();

						GlideUtils.LoadDefaultOpinionCircleCornerImage(
								mActivity,userInfoModel.getAvatarPath(),mIvAvatar
						);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				LoadingDialogHelper.stopProgressDialog();
			}

			@Override
			public void onFail(IOException e) {
				LoadingDialogHelper.stopProgressDialog();
			}
		});
	}

	/**
	 * The username editor reports changes through a static setter, so this fragment reloads its
	 * data and notifies mBackListener from there as well as from the per-launch callback in
	 * clickItem.
	 */
	private void initClick() {
		CenterInfoChangeUserNameFragment.setOnUserNameChangeListener(new CenterInfoChangeUserNameFragment.OnUserNameChangeListener() {
			@Override
			public void OnUserNameChange() {
				initData();
				if (mBackListener !=null){
					mBackListener.OnBack();
				}
			}

		});
		ItemClickSupport.addTo(infoRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, View view, int position) {
				UserCenterModel model = (UserCenterModel) mLists.get(position);
				clickItem(model);
			}
		});
	}

	/**
	 * Dispatches on the row id. Each picker or dialog posts its choice to the server and calls
	 * getData on success; failures only toast.
	 */
	private void clickItem(UserCenterModel model) {
		switch (model.getId()) {
			case TYPE_AGE:
				try {
					if (pvTime == null) {
						initTimePicker();
					}
					pvTime.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TYPE_LOCATION:
				try {
					// Both lists are empty only before the first load, so the JSON is parsed and
					// the picker built once and then reused.
					if (options1Items.size() == 0 && options2Items.size() == 0) {
						initJsonData();
						initCityPicker();
					}
					mPvOptions.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TYPE_NICK:
				// An empty nickname means the profile hasn't loaded, so a network-error toast is
				// shown instead of opening the editor.
				if (!TextUtils.isEmpty(userInfoModel.getNickName())) {
					BaseFragment mFragment = new CenterInfoChangeNickFragment(new ILongNomalCallback() {
						@Override
						public void onBack() {
							initData();
							if (mBackListener !=null){
								mBackListener.OnBack();
							}
						}
					});
					jumpNextFragmentWithData(mFragment, CenterInfoChangeNickFragment.class.getName(), userInfoModel.getNickName());
				} else {
					ToastTool.showShortToast(mActivity, R.string.net_error);
				}

				break;
			case TYPE_SEX:
				CenterDialogLy.Builder builder = new CenterDialogLy.Builder(mActivity);
				builder.setTitle(R.string.center_userinfo_sex_dialog_title);
				// Server sex values map to list positions by value - 1: "2" ticks the second
				// entry, and an empty value gives 0, so no entry is ticked.
				int sex = TextUtils.isEmpty(userInfoModel.getSex()) ? 0 : Integer.parseInt(userInfoModel.getSex());
				ArrayList<SexDialogBean> lists = new ArrayList<>();
				SexDialogBean sexBean1 = new SexDialogBean(getString(R.string.frag_user_1), false);
				SexDialogBean sexBean2 = new SexDialogBean(getString(R.string.frag_user_2), false);
				SexDialogBean sexBean3 = new SexDialogBean(getString(R.string.sex_secret), false);
				lists.add(sexBean1);
				lists.add(sexBean2);
				lists.add(sexBean3);
				for (int i = 0; i < lists.size(); i++) {
					if (i + 1 == sex) {
						lists.get(i).setDisPlayImage(true);
					}else {
						lists.get(i).setDisPlayImage(false);
					}
				}
				builder.setItemLists(lists);
				builder.isHasCancelBtn(false);
				builder.setListener(new CenterDialogLy.OnBottomDialogItemClickListener() {

					@Override
					public void onItemClick(int position) {
						// Converts back with position + 1: tapping the first entry saves 1, the
						// third saves 3.
						LySdkUserApi.saveUserSex(position + 1, new IHttpCallback() {
							@Override
							public void onResponse(String result) {
								if (NetworkUtils.isReturnSuc(mActivity, result)) {
									ActivityToastUtil.showToast(getActivity(), getString(R.string.center_tip_modify_suc));
									UserInfoFragment.this.getData();
								}
							}

							@Override
							public void onFail(IOException e) {
								ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
							}
						});
					}
				});
				builder.create().show();
				break;
			case TYPE_UID:
          		// The toast is shown before the copy, so it appears even if the clipboard call
          		// fails.
          		ToastTool.showShortToast(getActivity(),getString(R.string.text_tips_copy));
				doCopyText(userInfoModel.getUid());
				break;
			case TYPE_USERNAME:
				//自动生成的才需要修改
				if (mIsNamed == 0
						&& !TextUtils.isEmpty(mUserName)
						&& mUserName.matches("^ly\\w{13}$")
						| mUserName.matches("^[a-f,0-9]{13}$")) {
					BaseFragment mFragment2 = new CenterInfoChangeUserNameFragment(new ILongNomalCallback() {
						@Override
						public void onBack() {
							initData();
							if (mBackListener !=null){
								mBackListener.OnBack();
							}
						}
					});
					// The editor is pre-filled from the username getData saved to prefs, not from
					// mUserName.
					jumpNextFragmentWithData(mFragment2, CenterInfoChangeUserNameFragment.class.getName(),
							PrefsUtils.getPref(mActivity,"key_center_username",""));

				}
				break;
			// Screenshot is taken through ScreenshotUtil and the toast is shown without waiting
			// for or checking its result.
			case TYPE_SCREENSHOT:
				ScreenshotUtil.saveScreenshot(mActivity);
				Toast.makeText(mActivity,R.string.frag_user_3,Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * The date pattern comes from a string resource, so the format sent to the server can change
	 * per locale.
	 */
	private String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat(getString(R.string.frag_user_4));

		return format.format(date);
	}

	/**
	 * Year, month and day columns only; the selectable range ends at the current date, so a future
	 * birthday can't be picked.
	 */
	private void initTimePicker() {
		Calendar date = Calendar.getInstance();

		Calendar startDate = Calendar.getInstance();
		startDate.set(1900, 0, 1);
		Calendar endDate = Calendar.getInstance();
		endDate.set(2019, 11, 28);

		// On confirm, the chosen date is formatted by getTime and saved as the birthday, then the
		// profile is reloaded on success.
		pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				LySdkUserApi.saveUserBirthday(getTime(date), new IHttpCallback() {
					@Override
					public void onResponse(String result) {
						if (NetworkUtils.isReturnSuc(mActivity, result)) {
							ActivityToastUtil.showToast(getActivity(), getString(R.string.center_tip_modify_suc));
							UserInfoFragment.this.getData();
						}
					}

					@Override
					public void onFail(IOException e) {
						ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
					}
				});
			}
		})
				.setType(new boolean[]{true, true, true, false, false, false})
				.setLabel(getString(R.string.pickerview_year), getString(R.string.pickerview_month), getString(R.string.pickerview_day), "", "", "")
				.isCenterLabel(false)
				.setDate(date)
				.setRangDate(startDate, date)
				.setBackgroundId(0x90000000)
				.setSubmitText(LocalizedStrings.textConfirm)
				.setCancelText(LocalizedStrings.textCancel)
				.setDividerColor(0xffE4E4E4)
				.setSubCalSize(15)
				.setSubmitColor(0xff666666)
				.setCancelColor(0xff666666)
				.setTitleBgColor(0xfff5f7f9)
				.setBgColor(0xffffffff)
				.setContentSize(18)
				.setOutSideCancelable(true)
				.build();
	}

	/**
	 * Two-level picker over options1Items and options2Items; initJsonData must run first or the
	 * picker is built on empty lists.
	 */
	private void initCityPicker() {//条件选择器初始化

		mPvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// Sends the province's display text and the city string at the same indices, e.g.
				// options1 2, option2 0 sends the third province and its first city.
				LySdkUserApi.saveUserAddress(options1Items.get(options1).getPickerViewText(),
						options2Items.get(options1).get(option2), new IHttpCallback() {
							@Override
							public void onResponse(String result) {
								if (NetworkUtils.isReturnSuc(mActivity, result)) {
									ActivityToastUtil.showToast(getActivity(), getString(R.string.center_tip_modify_suc));
									UserInfoFragment.this.getData();
								}
							}

							@Override
							public void onFail(IOException e) {
								ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
							}
						});
			}
		})

				.setBackgroundId(0x90000000) //设置外部遮罩颜色
				.setSubmitText(LocalizedStrings.textConfirm)
				.setCancelText(LocalizedStrings.textCancel)
				.setDividerColor(0xffE4E4E4)
				.setSubCalSize(15)
				.setSubmitColor(0xff666666)
				.setCancelColor(0xff666666)
				.setTitleBgColor(0xfff5f7f9)
				.setBgColor(0xffffffff)
				.setContentTextSize(18)
				.setCyclic(false, false, false).setSelectOptions(0, 0, 0)
				.setOutSideCancelable(true)
				.build();

		// Only two levels are given, so options3 in the callback is never used.
		mPvOptions.setPicker(options1Items, options2Items);//二级选择器

	}

	/**
	 * Opens the app's permission settings through AndPermission on "yes"; "no" shows the same
	 * denial toast as a one-time refusal.
	 */
	private void showNormalDialog(Context context){
		AlertDialog.Builder normalDialog =
				new AlertDialog.Builder(context, R.style.AlertDialogCustom);
		normalDialog.setTitle("去申请权限");
		normalDialog.setMessage("部分权限被你禁止了，可能会影响部分功能，是否去要去重新设置？");
		normalDialog.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AndPermission.permissionSetting(getActivity()).execute();
					}
				});
		normalDialog.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(mActivity,R.string.frag_user_center_1,Toast.LENGTH_SHORT).show();
					}
				});
		// 显示
		normalDialog.show();
	}

	/**
	 * Undoes onResume: restores the center's main title and hides the back icon before the view is
	 * torn down.
	 */
	@Override
	public void onDestroyView() {
		setUserCenterMainTitle();
		setBackIconVisiable(false);
		super.onDestroyView();

	}

	/**
	 * Position 0 of the choice list opens the album picker; any other position opens the camera.
	 */
	private void selectPhoto() {
		List<String> mPhotoList = CenterUtils.getSelectPhotoList(mActivity);
		BottomDialogLy.Builder builder = new BottomDialogLy.Builder(mActivity);
		builder.setTitle(R.string.tip_dialog_avatar_change);
		builder.isHasCancelBtn(false);
		builder.setItemLists(mPhotoList);
		builder.setListener(new BottomDialogLy.OnBottomDialogItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (position==0){
					CheckPhotoPermission();
				}else {
					CheckCameraPermission();
				}
			}
		});
		builder.create().show();
	}
	private void CheckPhotoPermission() {

				getPhotoFromAlbum();

	}

	private void CheckCameraPermission() {
				takePhoto();
	}

	/**
	 * The photo is named from the current time and placed in the external storage root;
	 * imgFileName is kept so the result handler can rebuild the same File.
	 */
	private void takePhoto() {
		imgFileName = "Img_" + CenterUtils.getNowformatImgDate()  + ".jpg";
		imageFilePath = Environment.getExternalStorageDirectory() + File.separator + imgFileName;

		File out = new File(Environment.getExternalStorageDirectory(), imgFileName);
		//调用系统相机
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 直接使用，没有缩小
		// The camera app gets a content URI from the app's file provider, with leave to write it;
		// a file URI would throw FileUriExposedException from Android 7 on.
		try {
			// If the FileProvider isn't registered, the lookup throws and the camera is never
			// started.
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageManager()
					.getProviderInfo(new ComponentName(mActivity, AppUtilFileProvider.class), 0).authority, out));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Lets the camera app write into the content URI it was handed.
		intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
	}

	private void getPhotoFromAlbum() {
		//调用系统相册
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	/**
	 * Camera results are uploaded directly, without the size and type checks applied to album
	 * picks. Album picks are resolved to a file path, rejected above 10 * 1024 * 1024 = 10485760
	 * bytes or with an unlisted suffix, then passed to updateAvatar.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == CAMERA_REQUEST_CODE) {

			if (resultCode == Activity.RESULT_OK) {
				// Rebuilt from imgFileName, so it is the file takePhoto asked the camera to write.
				File temp = new File(Environment.getExternalStorageDirectory(), imgFileName);
				uploadImg(temp);
			}

		}

		if (requestCode == IMAGE_REQUEST_CODE) {
			LogUtil.i("resultCode=" + resultCode);
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.d("data.getData()=" + data.getData());
				// A URI CenterUtils can't resolve gives an empty path, and then nothing happens.
				imageFilePath = CenterUtils.getPath(mActivity,data.getData());
				LogUtil.d("imageFilePath=" + imageFilePath);
				if (!TextUtils.isEmpty(imageFilePath)) {
					File tempFile = new File(imageFilePath);
					if (tempFile.exists() && tempFile.isFile()) {
						LogUtil.d("tempFile.length()=" + tempFile.length());
						// The size limit is applied only when the path names an existing regular
						// file; otherwise the suffix check below still runs.
						if (tempFile.length() > 10 * 1024 * 1024) {
							ToastTool.showShortToast(getActivity(), getString(R.string.ilong_tips_image_too_large));
							return;
						}
					}
					LogUtil.d("tempFile.getName()=" + tempFile.getName());
					// Matches lowercase suffixes only: photo.png passes and photo.bmp is rejected
					// with a toast.
					if (tempFile.getName().endsWith("jpg") || tempFile.getName().endsWith("jpeg") || tempFile.getName().endsWith("png") || tempFile.getName().endsWith("gif")) {
						updateAvatar();
					} else {
						ToastTool.showShortToast(getActivity(), getString(R.string.ilong_tips_image_type_err));
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes a compressed copy through ImageUtils and uploads that copy; imageFilePath still
	 * points at the original, which the success callback shows.
	 */
	private void updateAvatar() {
		LogUtil.d("imageFilePath=" + imageFilePath);
		if (imageFilePath != null && !imageFilePath.isEmpty()) {
			File dataFile = null;
			try {
				String photoPath = ImageUtils.saveCompressedImage(imageFilePath);
				dataFile = new File(photoPath);
				uploadImg(dataFile);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Paired with onDestroyView: shows the back icon and this screen's title each time the
	 * fragment comes back.
	 */
	@Override
	public void onResume() {
		setBackIconVisiable(true);
		setUserCenterTitle(R.string.center_userinfo_title);
		super.onResume();
	}

	/**
	 * Compresses with Luban on its own thread, then uploads the result; compression errors are
	 * dropped without a message.
	 */
	private void uploadImg(File scrFile) {
		Luban.Builder builder = Luban.with(getActivity());
		builder.load(scrFile);
		// Luban leaves files under 100 KB uncompressed.
		builder.ignoreBy(100);
		// Returning false for .gif paths makes Luban pass GIFs through unchanged.
		builder.filter(new CompressionPredicate() {
			@Override
			public boolean apply(String path) {
				return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
			}
		});
		builder.setCompressListener(new OnCompressListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(File newFile) {
				LySdkUserApi.uploadAvatar(newFile, new IHttpCallback() {
					@Override
					public void onResponse(String result) {
						// Shows the local image at imageFilePath rather than reloading the avatar
						// from the server; the response body isn't checked before this toast.
						GlideUtils.LoadDefaultOpinionCircleCornerImage(
								mActivity, imageFilePath, mIvAvatar
						);
						ActivityToastUtil.showToast(getActivity(), getString(R.string.center_tip_set_suc));
					}

					@Override
					public void onFail(IOException e) {
						ToastTool.showShortToast(mActivity, R.string.center_tip_upload_fail);
					}
				});
			}

			@Override
			public void onError(Throwable e) {

			}
		});

		builder.launch();
	}

	/**
	 * Places the text on the system clipboard as plain text with the label "data".
	 */
	public void doCopyText(String desc){
		// 获取系统剪贴板
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

		ClipData clip = ClipData.newPlainText("data", desc);
		clipboard.setPrimaryClip(clip);
	}
	/**
	 * Renders all adapter rows, not just the visible ones, by creating and binding a fresh holder
	 * per position, measuring it at the RecyclerView's width and laying it out. It returns null
	 * when there's no adapter. Example: three rows of 120, 120 and 150 px give a 390 px tall
	 * bitmap.
	 */
	public static Bitmap shotRecyclerView(RecyclerView view) {
		RecyclerView.Adapter adapter  = view.getAdapter();
		Bitmap bigBitmap = null;
		if (adapter != null) {
			int size = adapter.getItemCount();
			int height = 0;
			Paint paint = new Paint();
			// LruCache counts entries by default, so this is an entry limit: maxMemory 256 MB
			// gives 262144 KB / 8 = 32768 entries, far more than the rows here.
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
			LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
			for (int i = 0; i < size; i++) {
				// Off-screen holders are made through the adapter, so the picture matches what the
				// adapter binds for each position.
				RecyclerView.ViewHolder holder = adapter.createViewHolder(view,
						adapter.getItemViewType(i));
				adapter.onBindViewHolder(holder, i);
				// Exact width with unspecified height lets each row take its natural height.
				holder.itemView.measure(
						View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(),
						holder.itemView.getMeasuredHeight());
				holder.itemView.setDrawingCacheEnabled(true);
				holder.itemView.buildDrawingCache();
				Bitmap drawingCache = holder.itemView.getDrawingCache();
				if (drawingCache != null) {
					bitmaCache.put(String.valueOf(i), drawingCache);
				}
				// The summed heights set the final bitmap's height, so every row needs measuring
				// before the bitmap is created.
				height += holder.itemView.getMeasuredHeight();
			}
			// Uses the measured width, which matches the width each row was measured at once the
			// RecyclerView has been laid out.
			bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
			Canvas bigCanvas = new Canvas(bigBitmap);
			Drawable lBackground = view.getBackground();
			// Only a plain color background is painted; any other drawable leaves the bitmap
			// transparent behind the rows.
			if (lBackground instanceof ColorDrawable) {
				ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
				int lColor = lColorDrawable.getColor();
				bigCanvas.drawColor(lColor);
			}
			int top = 0;
			// Rows are stacked top to bottom in adapter order, each offset by the heights of those
			// above it.
			for (int i = 0; i < size; i++) {
				Bitmap bitmap = bitmaCache.get(String.valueOf(i));
				bigCanvas.drawBitmap(bitmap, 0f, top, paint);
				top += bitmap.getHeight();
				// Each row's cache bitmap is freed once it has been drawn onto the big one.
				bitmap.recycle();
			}
		}
		return bigBitmap;
	}
	/**
	 * Writes the bitmap as JPEG at quality 100 into the LyImage folder on external storage,
	 * registers it with MediaStore, then broadcasts a media scan. A write failure returns early,
	 * so the toast only appears after the file is written.
	 */
	public void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "LyImage");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// Names the file from the current time in milliseconds, so repeated saves don't overwrite
		// each other.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);

		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// 其次把文件插入到系统图库
		try {
			// A failure here is only printed; the scan broadcast and the toast still follow.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
		// The toast text comes from a string resource.
		String saveTp = getResources().getString(R.string.LYSDK_2_UserInfo_ChangeNick_save);
		Toast.makeText(context, saveTp, Toast.LENGTH_SHORT).show();
	}
}
