/*
 * Supplies the job-search home screen with shortcut and benefit button settings, hot search
 * keywords and recommended companies, and it also displays images by URL or drawable name. Each
 * public start method stores the caller as the listener and then loads the data. Button settings
 * and recommended companies come from async POSTs, while keywords are a fixed list sent back 500
 * ms later through the Handler. Recommended companies are first shown from a JSON copy cached in
 * SharedPreferences, then shown again from the server reply, which replaces the cache. Every
 * callback reads a listener field, so the matching start method must run first.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.entity.RecommendCo;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.ShortcutButton;
import com.iflytek.hrm.ui.user.findjob.FindJobFragment;
import com.iflytek.hrm.utils.HttpClientTimeOut;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.ShortcutButtonData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 找工作--首页的业务类
 */
public class FindJobService {
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates this service, so the
	 * delayed keyword callback runs on that thread.
	 */
	private Handler mHandler = new Handler();

	//主页快捷按钮配置项接口类
	private OnGetShortcutMapListener mShortcutMapListener;

	//主页福利按钮配置项接口类
	private OnGetBenefitMapListener mOnGetBenefitMapListener;

	//主页热门搜索关键词接口类
	private OnGetKeyWordListListener mKeyWordListListener;

	//主页推荐企业接口类
	private OnGetRecommendCoListener mOnGetRecommendCoListener;

	//主页快捷按钮配置项接口监听器
	public interface OnGetShortcutMapListener{
		/**
		 * Maps a button's name to the value looked up for its image; null when the request fails
		 * or cannot be parsed.
		 */
		void onGetShortcutMap(Map<String, String> shortcutMap);
	}

	//主页福利按钮配置项接口监听器
	public interface OnGetBenefitMapListener{
		/**
		 * Same form as the shortcut map, but for benefit buttons; null on failure.
		 */
		void getBenefitMap(Map<String, String> benefitMap);
	}

	//主页热门搜索关键词接口监听器
	public interface OnGetKeyWordListListener{
		void onGetKeyWord(List<String> keyWordList);
	}

	//主页推荐企业及公司简介接口监听器
	public interface OnGetRecommendCoListener{
		/**
		 * Null on a failed request; may be called twice per start, once from cache and once from
		 * the server.
		 */
		void onGetRecommendCo(List<RecommendCo> recommendCo);
	}

	//请求主页快捷按钮配置项from web
	private void loadShortcutMapFromWeb(FindJobFragment findJobFragment){
		// A detached fragment has no activity, so no request is made and neither listener is ever
		// called.
		if(findJobFragment.getActivity() != null){
			RequestParams params = new RequestParams();
			params.put("type", "buttonmap");
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			HttpClientTimeOut.setTimeout(asyncHttpClient, 5000);
			System.out.println("-->>loadShortcutMapFromWeb");
			asyncHttpClient.post(Configs.BASIC_POSITION_URL, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseJson) {
					Result result = JsonTransmitUtil.getResult1(responseJson);
					if (result == null) {
						//无法解析，同请求失败
						onFailure(statusCode, headers, responseJson, null);
						return;
					}
					// A reply with null or empty content returns early inside loadImages, so no
					// listener hears back in that case.
					loadImages(result.getContent());
					System.out.println("-->>"+result.getContent());
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					//请求失败，则将快捷链接与福利按钮回传为空
					mShortcutMapListener.onGetShortcutMap(null);
					mOnGetBenefitMapListener.getBenefitMap(null);
				}


			});
		}


	}

	//加载图标
	private void loadImages(String str){

		// No callback at all for empty input.
		if(str == null || str.equals(""))
			return;

		try{

			Gson gson = new Gson();
			// The TypeToken keeps the element type so Gson builds ShortcutButton objects.
			Type listType = new TypeToken<List<ShortcutButton>>(){}.getType();
			List<ShortcutButton> shortcutButtons = gson.fromJson(str, listType);
			Map<String, String> shortcutMap = new HashMap<String, String>();
			Map<String, String> benefitMap = new HashMap<String, String>();

			if(shortcutButtons != null){

				for(int i = 0; i < shortcutButtons.size(); i++){
					// conditionType 1 goes to the shortcut map and 2 to the benefit map; any other
					// type is skipped. Since both are HashMaps, a repeated name keeps the last
					// entry's image.
					if(shortcutButtons.get(i).getConditionType() == 1){
						shortcutMap.put(shortcutButtons.get(i).getConditionName(), ShortcutButtonData.shortcutButtonMap.get(shortcutButtons.get(i).getConditionImage()));
					}else if(shortcutButtons.get(i).getConditionType() == 2){
						benefitMap.put(shortcutButtons.get(i).getConditionName(), ShortcutButtonData.benefitButtonMap.get(shortcutButtons.get(i).getConditionImage()));
					}
				}

				/**
				 * 回传快捷按钮与福利按钮配置
				 */
				mShortcutMapListener.onGetShortcutMap(shortcutMap);
				// Both maps are delivered together, and only when Gson gave a non-null list; a
				// parse exception is caught and printed, and then no listener fires.
				mOnGetBenefitMapListener.getBenefitMap(benefitMap);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 开启方法。
	 * @param findJobFragment
	 */
	public void startShortcutMap(FindJobFragment findJobFragment){
		// The fragment serves as both listeners, so one call feeds both button groups.
		mShortcutMapListener = findJobFragment;
		mOnGetBenefitMapListener = findJobFragment;
		loadShortcutMapFromWeb(findJobFragment);
	}

	/**
	 * 获取关键字列表,硬编码，
	 * @return
	 */
	private  List<String> makeKeyWordList(){

		// A new list of nine fixed keywords is built on every call.
		List<String> keyWordList = new ArrayList<String>();

		keyWordList.add("木工");
		keyWordList.add("油漆工");
		keyWordList.add("驾驶员");
		keyWordList.add("服务员");
		keyWordList.add("电钻工");
		keyWordList.add("大力建筑公司");
		keyWordList.add("科大讯飞");
		keyWordList.add("科学院");
		keyWordList.add("科学技术员");


		return 	keyWordList;

	}

	/**
	 * 异步加载热门搜索关键字, 目前为硬编码。
	 */
	private void loadKeyWord(){

		/**
		 * 延时回传硬编码的关键字
		 */
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 500 ms after loadKeyWord on the Handler's thread.
				mKeyWordListListener.onGetKeyWord(makeKeyWordList());
			}
		}, 500);

	}

	/**
	 * 开启方法。
	 * @param findJobFragment
	 */
	public void startGetKeyWord(Object findJobFragment){
		// The object must implement OnGetKeyWordListListener or the cast throws.
		mKeyWordListListener = (OnGetKeyWordListListener) findJobFragment;
		loadKeyWord();
	}

	/**
	 * 网络请求推荐企业
	 * @param findJobFragment
	 */
	private void loadRecommendCoFromWeb(FindJobFragment findJobFragment){
		// A null fragment returns before any callback.
		if(findJobFragment == null)
			return;
		if(findJobFragment.getActivity() != null){

			final SharedPreferences user = findJobFragment.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

			// JSON saved by the last successful reply; null if nothing was ever stored, and then
			// the cached step delivers nothing.
			String recommendCoJson = user.getString("recommendCoJson", null);

			// The cached list is delivered before the network call so the screen can fill in
			// without waiting.
			loadRecommendCo(recommendCoJson);


			RequestParams params = new RequestParams();
			params.put("type", "recommend");
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			HttpClientTimeOut.setTimeout(asyncHttpClient, 5000);
			asyncHttpClient.post(Configs.BASIC_COMPANY_URL, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseJson) {
					Result result = JsonTransmitUtil.getResult1(responseJson);
					if (result == null) {
						//无法解析，同请求失败
						onFailure(statusCode, headers, responseJson, null);
						return;
					}
					loadRecommendCo(result.getContent());
					System.out.println("-->> result.getContent()"+result.getContent());
					// The server content becomes the new cache; commit() writes it synchronously
					// before returning.
					final SharedPreferences.Editor editor  = user.edit();
					editor.putString("recommendCoJson", result.getContent());
					editor.commit();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					// Reports null even when a cached list was already delivered, so the listener
					// must handle a null after real data.
					mOnGetRecommendCoListener.onGetRecommendCo(null);
				}


			});
		}
	}

	/**
	 * 加载json对象、解析json数据
	 * @param json
	 */
	private void loadRecommendCo(String json){
		// Null or empty JSON returns without calling the listener.
		if(json == null || json.equals(""))
			return;
		Gson gson = new Gson();
		Type listType = new TypeToken<List<RecommendCo>>(){}.getType();
		List<RecommendCo> recommendCo = gson.fromJson(json, listType);
		mOnGetRecommendCoListener.onGetRecommendCo(recommendCo);
	}

	/**
	 * 开启方法。
	 * @param findJobFragment
	 */
	public void startGetRecommendCo(Object findJobFragment){
		mOnGetRecommendCoListener = (OnGetRecommendCoListener) findJobFragment;
		// The object must be both an OnGetRecommendCoListener and a FindJobFragment.
		loadRecommendCoFromWeb((FindJobFragment) findJobFragment);
	}

	/**
	 * url获取网络图片
	 * @param url
	 * @param vi
	 * @return 
	 */
	public ImageView getImageFromWeb(String url, ImageView vi, Context context){

		if(url == null){
			return null;
		}else{

			Field field; 
			if(url.indexOf("http")==-1){
				try {
					field = getImageByReflect("tagz_"+url);
					// The resource id is a static field, so the object passed to getInt is
					// ignored.
					vi.setBackgroundResource(field.getInt(field));
					return vi;
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}

			ImageLoader imageLoader =  ImageLoader.getInstance();

			ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
			// The shared ImageLoader instance is initialized with the default configuration before
			// each display.
			imageLoader.init(config);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisc()
			.cacheInMemory()
			.build();
			imageLoader.displayImage(url, vi, options);
		}

		return vi;
	}

	//反射机制获取R.java资源
	private Field getImageByReflect(String iconName) throws NoSuchFieldException, ClassNotFoundException{  
		// Looks up a public static field of the drawable resource class by name; an unknown name
		// throws NoSuchFieldException, which the caller catches.
		return Class.forName("com.iflytek.huatai.R$drawable").getField(iconName);  
	}  
}
