/*
 * Loads and shows the logged-in user's company profile: name, star rating, scale, introduction,
 * contacts, customer-service details, addresses and a thumbnail gallery. onCreate binds the views,
 * reads the UserState from LoginStateUtil, and asks EnterpriseDetailsService for the details using
 * its company id, user id and token. The service answers through getEnterpriseInfo. A non-null
 * result is stored in detail, and a GET_ENTERPRISE_DETAILS message makes MyHandler call
 * setDataToWeight, which fills the views and builds the address rows and the gallery. Tapping a
 * thumbnail opens SpaceImageGuideActivity on the list of full-size images.
 */
package com.iflytek.hrm.ui.enterprise.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.hrm.biz.EnterpriseDetailsService;
import com.iflytek.hrm.entity.CustomServerInformation;
import com.iflytek.hrm.entity.EnterpriseAddress;
import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.EnterpriseImage;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.ui.base.BaseActivity;
import com.iflytek.hrm.ui.user.aroundEnterprise.SpaceImageGuideActivity;
import com.iflytek.hrm.ui.user.aroundEnterprise.weight.ImageLoaderUtil;
import com.iflytek.hrm.ui.user.personal.ApplyAwardDetailActivity;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.iflytek.huatai.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseSeeDetailsActivity extends BaseActivity implements EnterpriseDetailsService.OnGetEnterpriseInfoListener  {
	private static final String TAG = "EnterpriseDetailsFragment";

	private EnterpriseDetailsService service;

	private TextView _tv_phone;
	private TextView _tv_validation;
	private TextView _tv_enterpriseName;
	private TextView _tv_peopleNum;
	private TextView _tv_error_null_position;
	private TextView _tv_contactName;
	private TextView _tv_enterprise_introduce;
	private TextView _tv_check_redpackage;
	private TextView _tv_customServerName;
	private TextView _tv_customServerPhone;
	private TextView _tv_customServerQQ;
	private TextView _tv_customSrverMail;
	private Button More_information;
	private TextView Introduce_Content;

	private RatingBar _rb_enterpriseStar;

	private EnterpriseDetail detail;

	private LinearLayout _layout_addresses, _layout_mGallery;
	private ScrollView _sc_Position_scrollview;
	/** 放大图片列表 **/
	private List<ImageView> _iv_detailImgs;

	/**
	 * Message code sent by getEnterpriseInfo and handled by MyHandler.
	 */
	protected static final int GET_ENTERPRISE_DETAILS = 0x00;

	/**
	 * Created in onCreate on the main thread, so its messages are handled on that thread.
	 */
	private MyHandler handler;

	/**
	 * Logged-in user, read once in onCreate. It supplies the ids and token for the request and the
	 * company id for the red packet screen.
	 */
	private UserState state;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aroundenterprise_details_fragment);
		this.setActionBarTitle("企业详情");
		this.setActionMenuEnable(false);
		initWeight();
		// The handler and state must both exist before getData starts the request, because getData
		// reads state and the listener posts to the handler.
		handler = new MyHandler(this);
		state = LoginStateUtil.getUserState(this);
		getData();
	}

	private void initWeight() {
		((RelativeLayout)findViewById(R.id.layout_custom_service)).setVisibility(View.VISIBLE);

		_layout_mGallery = (LinearLayout) findViewById(R.id.layout_gallery);
		_layout_addresses = (LinearLayout) findViewById(R.id.layout_addresses);

		_tv_validation = (TextView) findViewById(R.id.tv_validation);
		_tv_enterpriseName = (TextView) findViewById(R.id.tv_enterpriseDetailName);
		_rb_enterpriseStar = (RatingBar) findViewById(R.id.starbar_enterpriseStar);
		_tv_peopleNum = (TextView) findViewById(R.id.tv_peopleNum);
		_tv_contactName = (TextView) findViewById(R.id.tv_contactName);
		_tv_phone = (TextView) findViewById(R.id.tv_phone);
		_tv_check_redpackage = (TextView) findViewById(R.id.tv_check_redpacket);
		_tv_customServerName = (TextView) findViewById(R.id.tv_custom_service_name);
		_tv_customServerPhone = (TextView) findViewById(R.id.tv_custom_service_phone);
		_tv_customServerQQ = (TextView) findViewById(R.id.tv_custom_service_qq);
		_tv_customSrverMail = (TextView) findViewById(R.id.tv_custom_service_mail);

		_tv_enterprise_introduce = (TextView) findViewById(R.id.tv_enterprise_introduce);
		More_information = (Button) findViewById(R.id.More_information);
		Introduce_Content = (TextView) findViewById(R.id.Introduce_Content);
		_sc_Position_scrollview = (ScrollView) findViewById(R.id.position_scrollview);
		_tv_error_null_position = (TextView) findViewById(R.id.tv_error_null_position);

		// state is assigned in onCreate right after initWeight and before any click can arrive, so
		// this listener reads it at click time.
		_tv_check_redpackage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnterpriseSeeDetailsActivity.this, ApplyAwardDetailActivity.class);
				intent.putExtra("isUse", false);
				intent.putExtra("coId", state.getCompanyId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

	}

	/**
	 * Needs a non-null detail and is reached only through MyHandler after getEnterpriseInfo stored
	 * one.
	 */
	private void setDataToWeight() {
		_tv_enterpriseName.setText(detail.getCompanyName());
		_rb_enterpriseStar.setRating(detail.getStar());
		_tv_peopleNum.setText(detail.getScale());
		_tv_enterprise_introduce.setText(detail.getInformation());
		// Tapping hides the short introduction view, puts the full text into Introduce_Content and
		// hides the button itself, so it acts only once per screen.
		More_information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_tv_enterprise_introduce.setVisibility(View.GONE);
				Introduce_Content.setText(detail.getInformation());
				More_information.setVisibility(View.GONE);
			}
		});

		_tv_contactName.setText(detail.getContactPeople());

		_tv_phone.setText(detail.getContactPhone());

		CustomServerInformation csInfo = detail.getCsInfo();
		_tv_customServerName.setText(csInfo.getName());
		_tv_customServerPhone.setText(csInfo.getCellphone());
		_tv_customServerQQ.setText(csInfo.getQq());
		_tv_customSrverMail.setText(csInfo.getEmail());

		// The validation badge shows only when getIsLicence() returns 2. INVISIBLE, unlike GONE,
		// keeps the badge's and red packet link's space in the layout.
		_tv_validation
				.setVisibility(detail.getIsLicence() == 2 ? View.VISIBLE
						: View.INVISIBLE);
		_tv_check_redpackage.setVisibility(detail.isAward() ? View.VISIBLE
				: View.INVISIBLE);

		setEnterpriseAddress();

		initImageView();
	}

	private ArrayList<EnterpriseAddress> addressList;

	private void setEnterpriseAddress() {
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			addressList = (ArrayList<EnterpriseAddress>) detail
					.getAddressList();

			// A null or empty list returns before clearing, so any rows added earlier stay.
			if (addressList == null || addressList.size() == 0) {
				return;
			} else {

				_layout_addresses.removeAllViews();
				for (EnterpriseAddress address : addressList) {
					View layout = inflater.inflate(
							R.layout.aroundenterprise_address_layout, null);

					TextView tv_addressTitle = (TextView) layout
							.findViewById(R.id.tv_enterpriseAddress_title);

					// Titles are padded toward a common width. One "\t\t" is appended for each
					// character the type is short of 4, so a 2-character type gets two pairs of
					// tabs and a type of 4 or more characters gets none.
					StringBuffer addressTitle = new StringBuffer(address
							.getAddressType() + "：");
					Log.d(TAG, addressTitle + "-- length：" + addressTitle.length());
					for (int i = 1; i <= 4 - address.getAddressType().length(); i++) {
						Log.d(TAG, addressTitle + "--i:" + i + "-- length："
								+ addressTitle.length());
						addressTitle.append("\t\t");
					}

					tv_addressTitle.setText(addressTitle);

					TextView tv_address = (TextView) layout
							.findViewById(R.id.tv_enterpriseAddress);
					tv_address.setText(address.getAddress());

					tv_address.setTextColor(Color.BLACK);
					_layout_addresses.addView(layout);

				}
			}
		}
	}

	private void getData() {
		service = new EnterpriseDetailsService();
		service.startGetEnterpriseInfo(this,
				String.valueOf(state.getCompanyId()), state.getUserId(),
				state.getToken());
	}

	private ArrayList<String> imageOriginalUrlList;
	private ArrayList<EnterpriseImage> imageUrlsLoad;
	private void initImageView() {

		// The gallery is cleared and the lists rebuilt on each call, so a repeated delivery of
		// data does not duplicate thumbnails.
		_layout_mGallery.removeAllViews();

		ImageLoaderUtil imgUtil = new ImageLoaderUtil(EnterpriseSeeDetailsActivity.this);
		_iv_detailImgs = new ArrayList<ImageView>();
		imageOriginalUrlList = new ArrayList<String>();
		imageUrlsLoad = new ArrayList<EnterpriseImage>();
		imageUrlsLoad = (ArrayList<EnterpriseImage>) detail.getImageList();
		for (int i = 0; i < imageUrlsLoad.size(); i++) {
			//LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化！  
			final View layout = LayoutInflater.from(this).inflate(R.layout.anroundenterprise_imageview_layout, null);
			final ImageView img = (ImageView) layout.findViewById(R.id.iv_detail);
			// The last thumbnail gets new LinearLayout params with zero margins but keeps the
			// width and height of its inflated params, so only the trailing item drops its margin.
			if (i == imageUrlsLoad.size() - 1) {
				ViewGroup.LayoutParams lpImg = img.getLayoutParams();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				lp.setMargins(0, 0, 0, 0);
				
				
				lp.width = lpImg.width;
				lp.height = lpImg.height;
				
				img.setLayoutParams(lp);
			}
			
			// Full-size URLs are collected in loop order, so index i here matches the tag set on
			// this thumbnail.
			imageOriginalUrlList.add(imageUrlsLoad.get(i).getOimg());
			
			// The click listener reads this tag back as itemIndex into imageOriginalUrlList.
			img.setTag(i);
			// Only the small image is loaded, and the row is added to the gallery and made
			// clickable only in onLoadingComplete. A failed or cancelled load never appears, and
			// gallery order follows completion order rather than list order. The tag still points
			// at the matching full-size URL.
			ImageLoaderUtil.imageLoader.displayImage(imageUrlsLoad.get(i).getSimg(), img, ImageLoaderUtil.options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					_iv_detailImgs.add(img);
					_layout_mGallery.addView(layout);
					img.setOnClickListener(new ImageViewOnClickListener());
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}

	}

	@Override
	public void getEnterpriseInfo(EnterpriseDetail enterpriseDatail) {
		// detail is assigned before the null check. On null, the scroll view is replaced by the
		// error text and a toast.
		this.detail = enterpriseDatail;
		Log.d(TAG, "set企业detail信息：" + detail);
		if (enterpriseDatail != null) {
			for (EnterpriseImage image : detail.getImageList()) {
				Log.d(TAG, image.toString());
			}
			// The update is posted to the handler instead of being done here, so setDataToWeight
			// runs on the handler's thread.
			Message msg = Message.obtain();
			msg.what = GET_ENTERPRISE_DETAILS;
			handler.sendMessage(msg);
		} else {
			_tv_error_null_position.setVisibility(View.VISIBLE);
			_sc_Position_scrollview.setVisibility(View.GONE);
			ToastUtil.showToast(this, R.string.user_no_error);
		}

	}

	/**
	 * Opens the full-size viewer with the whole URL list, the tapped index, and the thumbnail's
	 * screen position and size. overridePendingTransition(0, 0) turns off the default transition.
	 */
	private class ImageViewOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			final ImageView iv_details = (ImageView)v;
			
			Intent intent = new Intent(EnterpriseSeeDetailsActivity.this, SpaceImageGuideActivity.class);
			int[] location = new int[2]; 
			iv_details.getLocationOnScreen(location); // 获取点击控件在屏幕上的位置
			Log.d(TAG, "iv_details.TAG = " + iv_details.getTag().toString());
			intent.putStringArrayListExtra("imageList", imageOriginalUrlList);
			intent.putExtra("itemIndex", Integer.parseInt(iv_details.getTag().toString()));
			intent.putExtra("locationX", location[0]);
			intent.putExtra("locationY", location[1]);
			intent.putExtra("width", iv_details.getWidth());
			intent.putExtra("height", iv_details.getHeight());
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}
	/**
	 * Static nested handler that holds only a weak reference, so a queued message does not keep
	 * the activity reachable.
	 */
	static class MyHandler extends Handler {

		private WeakReference<EnterpriseSeeDetailsActivity> mWeakReference;

		public MyHandler(EnterpriseSeeDetailsActivity activity) {
			mWeakReference = new WeakReference<EnterpriseSeeDetailsActivity>(
					activity);

		}

		@Override
		public void handleMessage(Message msg) {
			EnterpriseSeeDetailsActivity mEnterpriseSeeDetailsActivity = mWeakReference.get();
			super.handleMessage(msg);
			int msgID = msg.what;
			// Only GET_ENTERPRISE_DETAILS triggers work; other codes are ignored.
			switch (msgID) {
			case GET_ENTERPRISE_DETAILS:

				mEnterpriseSeeDetailsActivity.setDataToWeight();
				break;

			default:
				break;
			}
		}

	}

}
