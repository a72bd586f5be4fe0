/*
 * Shows the resume's basic-information form and keeps a ResumeBaseInfo in step with it.
 * onCreateView inflates the layout, binds every row and value view and reads the fragment
 * arguments. onStart then hands the section rows and the preview button to the listener passed
 * into the constructor, and wires the radio groups, the address field, the ID field's focus and
 * the political-status picker to this class. The host fills fields through setPerson using the
 * item codes below, checks the required fields with isComplete and reads the result with
 * getNowBaseInfo. Sex and marital status reach nowBaseInfo only through onCheckedChanged; the
 * other text fields are copied in when getNowBaseInfo is called.
 */
package com.iflytek.hrm.ui.user.personal.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.hrm.entity.ResumeBaseInfo;
import com.iflytek.hrm.utils.IdcardValidator;
import com.iflytek.huatai.R;

/**
 * 简历基本信息编辑界面
 * 
 */
public class CVMainFragment extends Fragment implements 
View.OnFocusChangeListener,RadioGroup.OnCheckedChangeListener,View.OnClickListener {
	/** 姓名 */
	protected static final int NAME = 1;

	/** 性别 */
	protected static final int SEX = 2;

	/** 电话 */
	protected static final int PHONE = 3;

	/** 身份证号 */
	protected static final int IDCARD = 4;

	/** 生日 */
	protected static final int BIRTHDAY = 5;

	/** 出生地 */
	protected static final int BIRTHPLACE = 6;
	
	/** 民族 */
	protected static final int MINZU = 7;
	
	/** 邮箱 */
	protected static final int EMAIL = 8;

	/** 婚姻 */
	protected static final int MARRY = 9;
	
	/** 政治面貌 */
	protected static final int FACE = 10;
	
	/** 身高 */
	protected static final int HEIGHT = 11;
	
	/** 体重 */
	protected static final int WEIGHT = 12;

	/** 证件地址 */
	protected static final int IDADD = 14;

	/** 地址 */
	protected static final int ADDRESS = 15;
	
	/** QQ */
	protected static final int QQ = 16;
	
	/** 微信 */
	protected static final int WX = 17;
	

	/**
	 * Value views for the text fields. All are bound in onCreateView, so setPerson, isComplete and
	 * getNowBaseInfo must not run before the fragment's view exists.
	 */
	TextView _tvname, _tvphone, _tvidcard, _tvbirthday, _tvbirthplace;
	TextView _tvminzu, _tvemail, _tvface,_tvheight,_tvweight,_tvIDadd,_tvaddress;
	TextView _tvqq,_tvwx;
	
	RadioGroup _rgSex, _rgMarry;
	/**
	 * Radio buttons inside those groups. Their label text, not their id, is what ends up in
	 * nowBaseInfo.
	 */
	RadioButton _rbMale, _rbFemale, _rbMarried, _rbUnmarried,marry_children;

	LinearLayout ll_moreInfo;
	/**
	 * Label views for the required fields, each given a red asterisk in onCreateView.
	 */
	TextView _sex,_name,_phone,_IDcard,_baseInfo;
	Button _btnPreview;

	/**
	 * Receives clicks from the section rows, the "more" row and the preview button; the fragment
	 * does not handle those clicks itself.
	 */
	private View.OnClickListener itemClickListener;
	/**
	 * Built empty in the constructor and replaceable through setNowBaseInfo. Radio changes write
	 * into whichever instance is current at that moment.
	 */
	private ResumeBaseInfo nowBaseInfo;
	/**
	 * Fragment arguments captured in onCreateView. When non-null, setPerson(ADDRESS) takes its
	 * text from the "isEdtArea_back" entry instead of the value passed in.
	 */
	private Bundle bundle;
	
	LinearLayout item_name,item_sex,item_phone,item_IDcard,
	item_minzu,item_email,item_qq,item_wx,item_marry,item_face,
	item_height,item_weight,item_IDadd,item_address;
	
	/**
	 * Rows that open the other resume sections; their clicks also go to itemClickListener.
	 */
	RelativeLayout item_reuqire,item_study,item_work,item_emergency,item_skill,item_more;

	/**
	 * Takes the click listener used for section navigation and starts with an empty
	 * ResumeBaseInfo.
	 */
	public CVMainFragment(View.OnClickListener listener) {
		this.itemClickListener = listener;
		nowBaseInfo = new ResumeBaseInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_cv_main_fragment,
				container, false);
		
		item_name = (LinearLayout) view.findViewById(R.id.item_name);
		item_sex = (LinearLayout) view.findViewById(R.id.item_sex);
		item_phone = (LinearLayout) view.findViewById(R.id.item_phone);
		item_IDcard = (LinearLayout) view.findViewById(R.id.item_IDcard);
		item_minzu = (LinearLayout) view.findViewById(R.id.item_minzu);
		item_email = (LinearLayout) view.findViewById(R.id.item_email);
		item_qq = (LinearLayout) view.findViewById(R.id.item_qq);
		item_wx = (LinearLayout) view.findViewById(R.id.item_wx);
		item_more = (RelativeLayout) view.findViewById(R.id.item_more);
		ll_moreInfo = (LinearLayout) view.findViewById(R.id.moremore);
		item_marry = (LinearLayout) view.findViewById(R.id.item_marry);
		item_face = (LinearLayout) view.findViewById(R.id.item_face);
		item_height = (LinearLayout) view.findViewById(R.id.item_height);
		item_weight = (LinearLayout) view.findViewById(R.id.item_weight);
		item_IDadd = (LinearLayout) view.findViewById(R.id.item_IDadd);
		item_address = (LinearLayout) view.findViewById(R.id.item_address);
		item_reuqire = (RelativeLayout) view.findViewById(R.id.cv_item1);
		item_study = (RelativeLayout) view.findViewById(R.id.cv_item2);
		item_work = (RelativeLayout) view.findViewById(R.id.cv_item3);
		item_emergency = (RelativeLayout) view.findViewById(R.id.cv_item4);
		item_skill = (RelativeLayout) view.findViewById(R.id.cv_item5);
		_btnPreview = (Button) view.findViewById(R.id.btn_preview);
		
		_rgSex = (RadioGroup) view.findViewById(R.id.sex);
		_rbFemale = (RadioButton) view.findViewById(R.id.female);
		_rbMale = (RadioButton) view.findViewById(R.id.male);
		_rgMarry = (RadioGroup) view.findViewById(R.id.marry);
		_rbMarried = (RadioButton) view.findViewById(R.id.married);
		_rbUnmarried = (RadioButton) view.findViewById(R.id.unmarried);
		marry_children = (RadioButton) view.findViewById(R.id.marry_children);
		
		_baseInfo = (TextView)view.findViewById(R.id.tv_baseinfo);
		// Html.fromHtml renders the font tag, so only the asterisk appears in red.
		_baseInfo.setText(Html.fromHtml("基本信息(" + "<font color=\"#ff0000\">*"
				+ "</font>"+"必填)"));
		_name = (TextView)view.findViewById(R.id.set_name);
		// The &#160; entities are non-breaking spaces that widen the two-character label. Plain
		// spaces would be collapsed by the HTML parsing.
		_name.setText(Html.fromHtml("姓&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;名"
				+ "<font color=\"#ff0000\">*"+ "</font>"));
		_sex = (TextView)view.findViewById(R.id.set_sex);
		_sex.setText(Html.fromHtml("性&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;别"
				+ "<font color=\"#ff0000\">*"+ "</font>"));
		_phone = (TextView)view.findViewById(R.id.set_phone);
		_phone.setText(Html.fromHtml("手机号码"
				+ "<font color=\"#ff0000\">*"+ "</font>"));
		_IDcard = (TextView)view.findViewById(R.id.set_IDcard);
		_IDcard.setText(Html.fromHtml("身份证号"
				+ "<font color=\"#ff0000\">*"+ "</font>"));
		_tvname = (TextView)view.findViewById(R.id.tv_name);
		_tvphone = (TextView)view.findViewById(R.id.tv_phone);
		_tvidcard = (TextView)view.findViewById(R.id.tv_IDcard);
		_tvbirthday = (TextView)view.findViewById(R.id.tv_birthday);
		_tvbirthplace = (TextView)view.findViewById(R.id.tv_birthplace);
		_tvminzu = (TextView)view.findViewById(R.id.tv_minzu);
		_tvemail = (TextView)view.findViewById(R.id.tv_email);
		_tvqq = (TextView)view.findViewById(R.id.tv_qq);
		_tvwx = (TextView)view.findViewById(R.id.tv_wx);
		_tvface = (TextView)view.findViewById(R.id.tv_face);
		_tvheight = (TextView)view.findViewById(R.id.tv_height);
		_tvweight = (TextView)view.findViewById(R.id.tv_weight);
		_tvIDadd = (TextView)view.findViewById(R.id.tv_IDadd);
		_tvaddress = (TextView)view.findViewById(R.id.tv_address);
		// getArguments returns null when no arguments were set, which selects the plain-value
		// branch in setPerson(ADDRESS).
		bundle = this.getArguments();
		return view;
	}

	@Override
	public void onStart() {
		// Listeners are attached here, after the views exist. onStart runs each time the fragment
		// starts, so the same listeners are set again and replace the previous ones.
		item_more.setOnClickListener(itemClickListener);
		item_reuqire.setOnClickListener(itemClickListener);
		item_study.setOnClickListener(itemClickListener);
		item_work.setOnClickListener(itemClickListener);
		item_emergency.setOnClickListener(itemClickListener);
		item_skill.setOnClickListener(itemClickListener);
		_btnPreview.setOnClickListener(itemClickListener);
		_rgSex.setOnCheckedChangeListener(this);
		_rgMarry.setOnCheckedChangeListener(this);
		_tvbirthplace.setOnClickListener(this);
		_tvaddress.setOnClickListener(this);
		// Losing focus on the ID field triggers the birthday and birthplace derivation in
		// onFocusChange.
		_tvidcard.setOnFocusChangeListener(this);
		
		_tvface.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFaceList();
			}
		});
		
		super.onStart();
	}

	/**
	 * Builds a list dialog from the face string array and looks the tapped index up in that same
	 * array. For example, index 2 writes the third entry into _tvface. Only the view changes here;
	 * nowBaseInfo receives the value later in getNowBaseInfo.
	 */
	private void showFaceList(){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setTitle("请选择政治面貌");
		builder.setItems(R.array.face, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				String select_item = getResources().getStringArray(
						R.array.face)[which].toString();
				_tvface.setText(select_item);

			}
		});

		android.app.AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Writes one value into the field chosen by item and ignores unknown codes. It must be called
	 * after onCreateView, because every branch touches a view.
	 */
	public void setPerson(int item,String value){
		switch (item) {
		case NAME:
			_tvname.setText(value);
			break;
		case SEX:
			// TextUtils.equals accepts null, so a null or unrecognised value leaves both radios
			// unchanged.
			if(TextUtils.equals("女", value)){
				// Checking a radio fires onCheckedChanged only after onStart has registered the
				// listener. Earlier calls update the screen but not nowBaseInfo.
				_rbFemale.setChecked(true);
			}else if (TextUtils.equals("男", value)) {
				_rbMale.setChecked(true);
			}
			break;
		case PHONE:
			_tvphone.setText(value);
			break;
		case IDCARD:
			_tvidcard.setText(value);
			break;
			
		case BIRTHDAY:
			_tvbirthday.setText(value);
			break;
			
		case BIRTHPLACE:
			_tvbirthplace.setText(value);
			break;
			
		case MINZU:
			_tvminzu.setText(value);
			break;
			
		case EMAIL:
			_tvemail.setText(value);
			break;
				
		case QQ:
			_tvqq.setText(value);
			break;	
			
		case WX:
			_tvwx.setText(value);
			break;
			
		case MARRY:
			// Three texts map to the three marital radios; any other text leaves the group as it
			// was.
			if (TextUtils.equals("未婚", value)) {
				_rbUnmarried.setChecked(true);
			} else if(TextUtils.equals("已婚", value)){
				_rbMarried.setChecked(true);
			}else if(TextUtils.equals("已婚已育", value)){
				marry_children.setChecked(true);
			}
			break;
			
		case FACE:
			_tvface.setText(value);
			break;
			
		case HEIGHT:
			// "0" is treated as unknown and leaves the field blank, so getNowBaseInfo skips
			// parsing it. value must be non-null here because equals is called on it.
			if(!value.equals("0"))
			_tvheight.setText(value);
			break;
			
		case WEIGHT:
			if(!value.equals("0"))
			_tvweight.setText(value);
			break;	
			
		case IDADD:
			_tvIDadd.setText(value);
			break;
			
		case ADDRESS:
			// When arguments are present, value is ignored and the address comes from the
			// "isEdtArea_back" argument, which may itself be null.
			if (bundle != null) {
				_tvaddress.setText(bundle.getString("isEdtArea_back"));
			}else {
				_tvaddress.setText(value);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * hideMoreInfo and showMoreInfo set the same two views to opposite states. After either call,
	 * exactly one of the "more" row and the extra-fields block is visible.
	 */
	public void hideMoreInfo() {
		item_more.setVisibility(View.VISIBLE);
		ll_moreInfo.setVisibility(View.GONE);
	}

	public void showMoreInfo() {
		item_more.setVisibility(View.GONE);
		ll_moreInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true only when name, sex, phone and ID number are all non-empty. If neither sex
	 * radio is checked, strs[1] stays null; a form with name, phone and ID filled but no sex
	 * chosen therefore gives false.
	 */
	public boolean isComplete() {
		String[] strs = new String[4];
		strs[0] = _tvname.getText().toString();
		if (_rbFemale.isChecked()) {
			strs[1] = _rbFemale.getText().toString();
		} else if (_rbMale.isChecked()) {
			strs[1] = _rbMale.getText().toString();
		}
		strs[2] = _tvphone.getText().toString();
		strs[3] = _tvidcard.getText().toString();
		for (int i = 0; i < strs.length; i++) {
			if (strs[i] == null || strs[i].length() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the current field texts into nowBaseInfo and returns that same instance. Birthday,
	 * birthplace, sex and marital status are not copied here.
	 */
	public ResumeBaseInfo getNowBaseInfo() {
		nowBaseInfo.setEmail(_tvemail.getText().toString());
		nowBaseInfo.setFace(_tvface.getText().toString());
		// Height and weight are parsed only when non-empty, so a blank field keeps the earlier
		// number in nowBaseInfo. The text must be a plain integer, or parseInt throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(_tvheight.getText().toString())){
			nowBaseInfo.setHeight(Integer.parseInt(_tvheight.getText().toString()));
		}
		nowBaseInfo.setID(_tvidcard.getText().toString());
		nowBaseInfo.setIDadd(_tvIDadd.getText().toString());
		nowBaseInfo.setName(_tvname.getText().toString());
		nowBaseInfo.setNation(_tvminzu.getText().toString());
		nowBaseInfo.setPhone(_tvphone.getText().toString());
		nowBaseInfo.setQQ(_tvqq.getText().toString());
		nowBaseInfo.setAddress(_tvaddress.getText().toString());
		if(!TextUtils.isEmpty(_tvweight.getText().toString())){
			nowBaseInfo.setWeight(Integer.parseInt(_tvweight.getText().toString()));
		}
		nowBaseInfo.setWX(_tvwx.getText().toString());
		return nowBaseInfo;
	}

	/**
	 * Replaces the backing object, so later radio changes and getNowBaseInfo write into the new
	 * instance.
	 */
	public void setNowBaseInfo(ResumeBaseInfo nowBaseInfo) {
		this.nowBaseInfo = nowBaseInfo;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// Only an ID number of exactly 18 characters is used to fill birthday and birthplace.
			// Any other length leaves both fields as they are.
			if (_tvidcard.getText().toString().length() == 18) {
				setPerson(BIRTHDAY, IdcardValidator.getBirthday(_tvidcard
						.getText().toString()));
				setPerson(BIRTHPLACE, IdcardValidator.getBirthplace(_tvidcard
						.getText().toString()));
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Dispatches on the group first and then on the checked button. The label text of the
		// checked radio is stored, so changing a label in the layout changes the stored value.
		switch (group.getId()) {
		case R.id.sex:
			switch (checkedId) {
			case R.id.male:
				nowBaseInfo.setSex(_rbMale.getText().toString());
				break;
			case R.id.female:
				nowBaseInfo.setSex(_rbFemale.getText().toString());
				break;
			}
			break;
		case R.id.marry:
			switch (checkedId) {
			case R.id.married:
				nowBaseInfo.setMarry(_rbMarried.getText().toString());
				break;
			case R.id.unmarried:
				nowBaseInfo.setMarry(_rbUnmarried.getText().toString());
				break;

			case R.id.marry_children:
				nowBaseInfo.setMarry(marry_children.getText().toString());
				break;		
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address:
			// Opening the province picker also finishes the host activity, so the form is not kept
			// on the back stack while a place is picked.
			Intent intent = new Intent(getActivity(),EditProvince.class);
			startActivity(intent);
			getActivity().finish();
			break;
		default:
			break;
		}
		
	}
}
