/*
 * Fills the enterprise introduction tab from an EnterpriseDetail handed in by the hosting screen.
 * setEnterpriseDetail stores the detail and, when it is non-null, sends a message to MyHandler.
 * MyHandler then calls setDataToWeight, which writes the name, rating, size, contacts, licence
 * badge, address rows and image gallery into the views bound in onCreateView. A null detail
 * instead shows the error text and hides the scroll view. Thumbnails are loaded through
 * ImageLoaderUtil and join the gallery as they finish, and tapping one opens
 * SpaceImageGuideActivity with every original image URL.
 */
package com.iflytek.hrm.ui.user.aroundEnterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.hrm.biz.EnterpriseDetailsService;
import com.iflytek.hrm.entity.EnterpriseAddress;
import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.EnterpriseImage;
import com.iflytek.hrm.ui.user.aroundEnterprise.weight.ImageLoaderUtil;
import com.iflytek.huatai.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业详情选项卡信息
 */
public class EnterpriseDetailsFragment extends Fragment{
	
	protected static final int GET_ENTERPRISE_DETAILS = 0 ;
	/**
	 * Created in onCreate, so setEnterpriseDetail needs the fragment to be created first; its null
	 * branch also needs the views bound in onCreateView.
	 */
	private MyHandler handler;
	private LinearLayout _layout_mGallery;	
	private LinearLayout _layout_addresses;	
	private TextView _tv_validation;
	private TextView _tv_enterpriseName;
	private RatingBar _rb_enterpriseStar;
	private TextView _tv_peopleNum;
	private TextView _tv_contactName;		
	private TextView _tv_phone;
	private TextView _tv_enterprise_introduce;
	private Button More_information;//更多信息
    private TextView Introduce_Content;//简介内容
	private TextView _tv_error_null_position;
	private ScrollView _sc_Position_scrollview;
	
	private EnterpriseDetail detail;
	private static final String TAG = "EnterpriseDetailsFragment";
	
	/**
	 * Thumbnails whose loading has completed, in completion order.
	 */
	private List<ImageView> _iv_detailImgs;
	/**
	 * Full-size URLs in the order of the detail's image list, so a thumbnail's tag indexes into
	 * this list.
	 */
	private ArrayList<String> imageOriginalUrlList;//原始图片路径
	private ArrayList<EnterpriseImage> imageUrlsLoad ;
	private ArrayList<EnterpriseAddress> addressList ;
	
	private String mEnterpriseID;
	private EnterpriseDetailsService service;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// MyHandler holds the fragment only weakly, so a queued message does not keep the fragment
		// alive.
		handler = new MyHandler(this); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aroundenterprise_details_fragment, container, false);
		initWeight(view);
		
		return view;
	}
	
	/**
	 * Runs on each view creation, so a recreated view rebinds every field to the new layout.
	 */
	private void initWeight(View view){
		_layout_mGallery = (LinearLayout) view.findViewById(R.id.layout_gallery);
		_layout_addresses = (LinearLayout) view.findViewById(R.id.layout_addresses);
		_tv_validation = (TextView) view.findViewById(R.id.tv_validation);
		_tv_enterpriseName = (TextView) view.findViewById(R.id.tv_enterpriseDetailName);
		_rb_enterpriseStar = (RatingBar) view.findViewById(R.id.starbar_enterpriseStar);
		_tv_peopleNum =(TextView) view.findViewById(R.id.tv_peopleNum);
		_tv_contactName =(TextView) view.findViewById(R.id.tv_contactName);		
		_tv_phone =(TextView) view.findViewById(R.id.tv_phone);
		_tv_enterprise_introduce =(TextView) view.findViewById(R.id.tv_enterprise_introduce);
		//添加企业介绍，更多信息
		More_information = (Button) view.findViewById(R.id.More_information);
		Introduce_Content = (TextView) view.findViewById(R.id.Introduce_Content);
		
		_sc_Position_scrollview=(ScrollView) view.findViewById(R.id.position_scrollview);
		
		_tv_error_null_position =(TextView) view.findViewById(R.id.tv_error_null_position);
	}
	
	/**
	 * 填充页面内容
	 */
	private void setDataToWeight(){
		_tv_enterpriseName.setText(detail.getCompanyName());
		_rb_enterpriseStar.setRating(detail.getStar());
		_tv_peopleNum.setText(detail.getScale());
		_tv_enterprise_introduce.setText(detail.getInformation()); //显示部分企业介绍
		//添加更多企业介绍，Introduce_Content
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
		// The validation badge shows only when isLicence is 2; INVISIBLE keeps its space in the
		// layout.
		_tv_validation.setVisibility((detail.getIsLicence()==2?View.VISIBLE:View.INVISIBLE));
		/*添加企业地址 */
		setEnterpriseAddress();
		initImageView();
		
		
	}
	/**
	 * 设置企业地址信息
	 */
	 private void setEnterpriseAddress() {
		if (getActivity() != null) {
			
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// A null or empty address list returns before removeAllViews, so rows from an earlier
			// detail stay on screen.
			addressList = (ArrayList<EnterpriseAddress>) detail.getAddressList();
			
			if(addressList==null || addressList.size()==0 ){
				return ;
			}
			
			_layout_addresses.removeAllViews();
			for (EnterpriseAddress address : addressList) {
				View layout = inflater.inflate(R.layout.aroundenterprise_address_layout,null);
				
				TextView tv_addressTitle = (TextView) layout.findViewById(R.id.tv_enterpriseAddress_title);
				
				StringBuffer addressTitle = new StringBuffer(address.getAddressType()+"：");
				Log.d(TAG, addressTitle+"-- length："+addressTitle.length());
				// Pads short type names with tab pairs up to four characters: a two-character type
				// gets two pairs, and a type of four or more characters gets none.
				for(int i=1;i<=4-address.getAddressType().length();i++){
					Log.d(TAG, addressTitle+"--i:"+i+"-- length："+addressTitle.length());
					addressTitle.append("\t\t");
				}
				
				tv_addressTitle.setText(addressTitle);
				
				TextView tv_address = (TextView) layout.findViewById(R.id.tv_enterpriseAddress);
				tv_address.setText(address.getAddress());
				tv_address.setTextColor(0xff000000);
				
				_layout_addresses.addView(layout);

			}
	}
		}
	

	/**
	 * 获取数据
	 */
	private void getData(){
		// Starts a request only for a non-empty mEnterpriseID, using id 0 and a null token;
		// otherwise it shows the user_no_error toast.
		if(!TextUtils.isEmpty(mEnterpriseID)){
			service = new EnterpriseDetailsService();
			service.startGetEnterpriseDetails(this, mEnterpriseID, 0, null);
		}else{
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.user_no_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
		
	/**
	 * 初始化、加载图片
	 */
	private void initImageView(){	
		
		if(getActivity()!=null){
			// Clearing first keeps repeated calls from stacking a second gallery.
			_layout_mGallery.removeAllViews();
			//实例化ImageLoader
			new ImageLoaderUtil(getActivity());
			_iv_detailImgs= new ArrayList<ImageView>();
			imageOriginalUrlList = new ArrayList<String>();
			imageUrlsLoad = new ArrayList<EnterpriseImage>();
			
			//循环添加imageview到gallery中
			//循环获取到企业环境图片，加载到imageview上
			imageUrlsLoad =  (ArrayList<EnterpriseImage>) detail.getImageList();
			for(int i=0;i< imageUrlsLoad.size();i++){
				final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.anroundenterprise_imageview_layout, null);
				
				final ImageView img = (ImageView) layout.findViewById(R.id.iv_detail);				
				// Only the last thumbnail gets fresh params with zero margins, keeping the width
				// and height from its layout.
				if(i==imageUrlsLoad.size()-1){
					ViewGroup.LayoutParams lpImg = img.getLayoutParams();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 0, 0);
					lp.width = lpImg.width;
					lp.height = lpImg.height;
					img.setLayoutParams(lp);
				}
				
				// The list keeps the original URL (getOimg) for the full view, while the gallery
				// shows the small one (getSimg).
				imageOriginalUrlList.add(imageUrlsLoad.get(i).getOimg());
				// The tag holds list index i, which the click listener parses back and sends as
				// itemIndex.
				img.setTag(i);
					
				ImageLoaderUtil.imageLoader.displayImage(imageUrlsLoad.get(i).getSimg(), img,ImageLoaderUtil.options, new ImageLoadingListener(){
	
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
	
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}
	
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// A thumbnail enters the gallery and becomes clickable only after its
						// image loads. A failed image therefore never appears, and the gallery
						// follows completion order while tags keep list order.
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
		
		
	}
	
	/**
	 * 企业详情信息	
	 */
	public void setEnterpriseDetail(EnterpriseDetail enterpriseDatail){
		System.out.println("得到的企业介绍-->>"+enterpriseDatail);		
		detail = enterpriseDatail;
		Log.d(TAG, "set企业detail信息：" + detail);
		if(enterpriseDatail!=null){
			
			for(EnterpriseImage img:detail.getImageList()){
				Log.d(TAG, img.toString());
			}
			// The view updates are queued on the handler's looper rather than run inside this
			// call.
			Message msg =Message.obtain();
			msg.what = GET_ENTERPRISE_DETAILS;
			handler.sendMessage(msg);
		}else{
			// For a null detail, the error text replaces the whole scroll view.
			_tv_error_null_position.setVisibility(View.VISIBLE);
			_sc_Position_scrollview.setVisibility(View.GONE);			
		}
		
	}
	/**
	 * imageView的单击监听事件
	 */
	private class ImageViewOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			ImageView iv_details= (ImageView) v;
			Intent intent = new Intent(getActivity(),SpaceImageGuideActivity.class);
			int[] location = new int[2];
			// The tapped thumbnail's screen position and size go along with the URL list and
			// index, and the transition runs with zero animations.
			iv_details.getLocationOnScreen(location);
			Log.d(TAG, "iv_details.TAG = " + iv_details.getTag().toString());
			intent.putStringArrayListExtra("imageList", imageOriginalUrlList);
			intent.putExtra("itemIndex", Integer.parseInt(iv_details.getTag().toString()));
			intent.putExtra("locationX", location[0]);
			intent.putExtra("locationY", location[1]);
			intent.putExtra("width", iv_details.getWidth());
			intent.putExtra("height", iv_details.getHeight());
			startActivity(intent);
			getActivity().overridePendingTransition(0, 0);
		}
		
	}
	
	static class MyHandler extends Handler{
		private WeakReference<EnterpriseDetailsFragment> mWeakReference;
		
		public MyHandler (EnterpriseDetailsFragment fragment){
			mWeakReference =new WeakReference<EnterpriseDetailsFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg){
			// get() returns null once the fragment has been garbage-collected.
			EnterpriseDetailsFragment mEnterpriseDetailsFragment = mWeakReference.get();
			super.handleMessage(msg);
			
			int msgID = msg.what;
			switch(msgID){
			case GET_ENTERPRISE_DETAILS:
				// GET_ENTERPRISE_DETAILS is the only message this handler acts on.
				mEnterpriseDetailsFragment.setDataToWeight();
				break;
			}
			
		}
	}

}
