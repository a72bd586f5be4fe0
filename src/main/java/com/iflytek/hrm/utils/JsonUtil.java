/*
 * Builds resume entities from JSON text with org.json, one method per section. The plain methods
 * take a bare JSON array, or an object for base info and intention. The ByHR methods take an
 * object holding the array under a key such as "studyList", and they split dates on "-" rather
 * than "/". Every method catches JSONException, prints it and returns what it built so far, so
 * callers get a partly filled object or a shortened list instead of an error. Other exceptions,
 * such as a non-numeric objectId or a too-short date, are not caught and reach the caller.
 */
package com.iflytek.hrm.utils;

import com.iflytek.hrm.entity.Emergency;
import com.iflytek.hrm.entity.Require;
import com.iflytek.hrm.entity.ResumeBaseInfo;
import com.iflytek.hrm.entity.Skill;
import com.iflytek.hrm.entity.Study;
import com.iflytek.hrm.entity.Work;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接使用JSON进行解析的通用类
 *
 */
public class JsonUtil {
	
	/** 获取基本信息 */
	public static ResumeBaseInfo getBaseInfo(String jsonStr) {
		// Parsing stops at the first missing key; earlier fields keep their values, later ones stay
		// unset, and the object is still returned.
		ResumeBaseInfo aResumeBaseInfo = new ResumeBaseInfo();
		try {
			JSONObject json = new JSONObject(jsonStr);
			aResumeBaseInfo.setName(json.getString("userName"));  //姓名
			aResumeBaseInfo.setSex(json.getString("sexcode")); //性别
			aResumeBaseInfo.setPhone(json.getString("cellphone")); //电话
			aResumeBaseInfo.setEmail(json.getString("email"));  //邮箱
			aResumeBaseInfo.setID(json.getString("identitycard")); //身份证号
			aResumeBaseInfo.setNation(json.getString("nationality")); //民族
			aResumeBaseInfo.setMarry(json.getString("ismarried")); //婚姻
			aResumeBaseInfo.setFace(json.getString("politicalstatus")); //政治面貌
			// optInt takes a number or a numeric string; anything else, such as a height never
			// entered, gives 0 (not given).
			aResumeBaseInfo.setHeight(json.optInt("personalheight")); //身高
			aResumeBaseInfo.setWeight(json.optInt("personalweight")); //体重
			aResumeBaseInfo.setIDadd(json.getString("residentialplace")); //户籍地址
			aResumeBaseInfo.setAddress(json.getString("currentplace")); //现居住地
			aResumeBaseInfo.setQQ(json.getString("qq")); //qq
			aResumeBaseInfo.setWX(json.getString("wechat")); //微信
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return aResumeBaseInfo;
	}
	
	/** 获取求职意向 */
	public static Require getRequire(String jsonStr) {
		// A missing expectposition leaves all three fields unset, while a missing availabletime
		// keeps the first two.
		Require aRequire = new Require();
		try {
			JSONObject json = new JSONObject(jsonStr);
			aRequire.setJobname(json.getString("expectposition")); //期望职位
			// The raw salaryRange and availabletime strings pass through Require's static
			// converters before being stored.
			aRequire.setSalary(Require.getSalary(json.getString("salaryRange"))); //薪资要求
			aRequire.setJobbegin(Require.getJobbegin(json.getString("availabletime"))); //到岗时间
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return aRequire;
	}
	
	/** 获取教育情况 */
	public static List<Study> getStudy(String jsonStr) {
		List<Study> mStudyList = new ArrayList<Study>();
		try {
			// Items are added one at a time, so a JSONException on the third element returns only
			// the first two.
			JSONArray jsonArray = new JSONArray(jsonStr);
			String[] str = null;
			for(int i=0; i<jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Study aStudy = new Study();
				// getString turns a numeric objectId into its text; anything Integer.parseInt
				// cannot read throws NumberFormatException, which is not caught here.
				aStudy.setId(Integer.parseInt(json.getString("objectId")));
				aStudy.setSchoolName(json.getString("schoolname")); //学校名称
				aStudy.setGrade(Study.getGrade(json.getString("education"))); //学历
				//学习时间（起-止）
				str = json.getString("startdate").split("/");
				String[] stre = json.getString("enddate").split("/");
				aStudy.setPeriod(str[2].substring(0, 4) + "-" + str[0] + "~" + stre[2].substring(0, 4) + "-" + stre[0]);
				aStudy.setMajor(json.getString("profession")); //专业
				mStudyList.add(aStudy);
			}
			return mStudyList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mStudyList;
	}
	
	/** 获取工作经验 */
	public static List<Work> getWork(String jsonStr) {
		List<Work> mWorkList = new ArrayList<Work>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			String[] str = null;
			for(int i=0; i<jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Work aWork = new Work();
				aWork.setId(Integer.parseInt(json.getString("objectId")));
				aWork.setCompanyName(json.getString("companyname")); //公司名称
				aWork.setPosition(json.getString("positionname")); //职位
				//工作时间（起-止）
				str = json.getString("startdate").split("/");
				String[] stre = json.getString("enddate").split("/");
				aWork.setPeriod(str[2].substring(0, 4) + "-" + str[0] + "~" + stre[2].substring(0, 4) + "-" + stre[0]);
				aWork.setOldSalary(json.getString("originalsalary")); //原薪资
				mWorkList.add(aWork);
			}
			return mWorkList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mWorkList;
	}

	/** 获取紧急联系人 */
	public static List<Emergency> getEmergency(String jsonStr) {
		List<Emergency> mEmergencyList = new ArrayList<Emergency>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			// No field here is split, so only a missing key, a non-object element or a non-numeric
			// objectId stops the loop.
			for(int i=0; i<jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Emergency aEmergency = new Emergency();
				aEmergency.setId(Integer.parseInt(json.getString("objectId")));
				aEmergency.setName(json.getString("relationname")); //联系人姓名
				aEmergency.setRelationship(json.getString("relationdesc")); //关系
				aEmergency.setPhone(json.getString("cellphone")); //电话
				aEmergency.setAddress(json.getString("addressDesc")); //地址
				mEmergencyList.add(aEmergency);
			}
			return mEmergencyList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mEmergencyList;
	}
	
	/** 获取技能证书 */
	public static List<Skill> getSkill(String jsonStr) {
		List<Skill> mSkillList = new ArrayList<Skill>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for(int i=0; i<jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Skill aSkill = new Skill();
				aSkill.setId(Integer.parseInt(json.getString("objectId")));
				aSkill.setTitle(json.getString("certificatename")); //证书名称
				aSkill.setDescription(json.getString("certificatedesc")); //描述
				mSkillList.add(aSkill);
			}
			return mSkillList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mSkillList;
	}
	
	/** 获取教育经历(HR端) */
	public static List<Study> getStudyByHR(String jsonStr) {
		List<Study> mStudyList = new ArrayList<Study>();
		try {
			JSONObject getJson = new JSONObject(jsonStr);
			// getString returns the nested array as JSON text, which is parsed again; without a
			// "studyList" key the empty list is returned.
			String getJsonStr = getJson.getString("studyList");
			JSONArray jsonArray = new JSONArray(getJsonStr);
			String[] str = null;
			for(int i=0; i<jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Study aStudy = new Study();
				aStudy.setId(Integer.parseInt(json.getString("objectId")));
				aStudy.setSchoolName(json.getString("schoolname")); //学校名称
				aStudy.setGrade(Study.getGrade(json.getString("education"))); //学历
				//学习时间（起-止）
				str = json.getString("startdate").split("-");
				String[] stre = json.getString("enddate").split("-");
				aStudy.setPeriod(str[0] + "-" + str[1] + "~" + stre[0] + "-" + stre[1]);
				aStudy.setMajor(json.getString("profession")); //专业
				mStudyList.add(aStudy);
			}
			return mStudyList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mStudyList;
	}

	/** 获取工作经验(HR端) */
	public static List<Work> getWorkByHR(String jsonStr) {
		List<Work> mWorkList = new ArrayList<Work>();
		try {
			JSONObject getJson = new JSONObject(jsonStr);
			String getJsonStr = getJson.getString("workList");
			JSONArray jsonArray = new JSONArray(getJsonStr);
			String[] str = null;
			for(int i=0; i<jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Work aWork = new Work();
				aWork.setId(Integer.parseInt(json.getString("objectId")));
				aWork.setCompanyName(json.getString("companyname")); //公司名称
				aWork.setPosition(json.getString("positionname")); //职位
				//工作时间（起-止）
				str = json.getString("startdate").split("-");
				String[] stre = json.getString("enddate").split("-");
				aWork.setPeriod(str[0] + "-" + str[1] + "~" + stre[0] + "-" + stre[1]);
				aWork.setOldSalary(json.getString("originalsalary")); //原薪资
				mWorkList.add(aWork);
			}
			return mWorkList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mWorkList;
	}

	/** 获取紧急联系人(HR端) */
	public static List<Emergency> getEmergencyByHR(String jsonStr) {
		List<Emergency> mEmergencyList = new ArrayList<Emergency>();
		try {
			JSONObject getJson = new JSONObject(jsonStr);
			// Reads the array under "contactList"; without that key the empty list is returned.
			String getJsonStr = getJson.getString("contactList");
			JSONArray jsonArray = new JSONArray(getJsonStr);
			for(int i=0; i<jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Emergency aEmergency = new Emergency();
				aEmergency.setId(Integer.parseInt(json.getString("objectId")));
				aEmergency.setName(json.getString("relationname")); //联系人姓名
				aEmergency.setRelationship(json.getString("relationdesc")); //关系
				aEmergency.setPhone(json.getString("cellphone")); //电话
				aEmergency.setAddress(json.getString("addressDesc")); //地址
				mEmergencyList.add(aEmergency);
			}
			return mEmergencyList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mEmergencyList;
	}
	
	/** 获取技能证书(HR端) */
	public static List<Skill> getSkillByHR(String jsonStr) {
		List<Skill> mSkillList = new ArrayList<Skill>();
		try {
			JSONObject getJson = new JSONObject(jsonStr);
			// Reads the array under "certificateList"; without that key the empty list is
			// returned.
			String getJsonStr = getJson.getString("certificateList");
			JSONArray jsonArray = new JSONArray(getJsonStr);
			for(int i=0; i<jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Skill aSkill = new Skill();
				aSkill.setId(Integer.parseInt(json.getString("objectId")));
				aSkill.setTitle(json.getString("certificatename")); //证书名称
				aSkill.setDescription(json.getString("certificatedesc")); //描述
				mSkillList.add(aSkill);
			}
			return mSkillList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mSkillList;
	}
}
