/*
 * Builds form-encoded POST requests for a person's resume data and for interview handling, sends
 * them synchronously, and turns the JSON reply into a Result. Every public method collects
 * name-value pairs led by a "type" key that selects the operation, plus the caller's user id and
 * token, then hands the list to post, which targets the resume URL. delInterview and arrange
 * repeat post's steps inline but send to the position and interview URLs. No state is shared
 * between calls, each request opens its own client, and every call blocks the calling thread until
 * the server answers or the request fails.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import android.util.Log;

import com.iflytek.hrm.entity.Emergency;
import com.iflytek.hrm.entity.Interview;
import com.iflytek.hrm.entity.Require;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.ResumeBaseInfo;
import com.iflytek.hrm.entity.Skill;
import com.iflytek.hrm.entity.Study;
import com.iflytek.hrm.entity.Work;
import com.iflytek.hrm.utils.JsonTransmitUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds no instance state, only the log tag, so one instance can serve any number of calls for any
 * user.
 */
public class PersonalResumeService
{
	private static final String TAG = "Personal_Resume_Service";

	/**
	 * Sends the pairs as a UTF-8 form body to Configs.BASIC_RESUME_URL and parses a 200 reply with
	 * JsonTransmitUtil.getResult1. The empty Result made first is what the caller gets whenever
	 * the status is not 200 or any exception is thrown while encoding, connecting or reading. A
	 * failure therefore never reaches the caller as an exception and can only be recognised from
	 * the Result's contents.
	 */
	private Result post(List<NameValuePair> param)
	{
		Result result = new Result();
		String url = Configs.BASIC_RESUME_URL;
		HttpPost request = new HttpPost(url);
		try
		{
			// UTF-8 is named explicitly, so Chinese text such as names, addresses and the fixed
			// leave reason is encoded as UTF-8 bytes in the form body.
			HttpEntity entity = new UrlEncodedFormEntity(param, HTTP.UTF_8);
			request.setEntity(entity);
			HttpClient client = new DefaultHttpClient();

			// execute is synchronous and holds this thread for the whole round trip.
			HttpResponse response = client.execute(request);
			// Any other status, including redirects and server errors, leaves result as the empty
			// Result created above.
			if (response.getStatusLine().getStatusCode() == 200)
			{
				// The body is read as text and then handed to getResult1 as bytes, which is the
				// form that parser takes.
				String jsonStr = EntityUtils.toString(response.getEntity());
				result = JsonTransmitUtil.getResult1(jsonStr.getBytes());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	// 获取基本信息（姓名、性别等）
	public Result getBaseInfo(String uid, String token)
	{
		Log.d(TAG, "getBaseInfo------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The type value selects the operation on the shared endpoint; the methods below differ
		// mainly in this value and in the fields they add after userId and token.
		param.add(new BasicNameValuePair("type", "getbaseinfo"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		return post(param);
	}

	// 设置基本信息（姓名、性别等）
	public Result setBaseInfo(String uid, String token, ResumeBaseInfo bm,
			String User_Area)
	{
		Log.d(TAG, "setBaseInfo------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "changebaseinfo"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		// Each ResumeBaseInfo getter is sent unchanged under the server's field name. currentplace
		// is the one exception: it comes from the User_Area argument, not from bm.
		param.add(new BasicNameValuePair("userName", bm.getName()));
		param.add(new BasicNameValuePair("sexcode", bm.getSex()));
		param.add(new BasicNameValuePair("cellphone", bm.getPhone()));
		param.add(new BasicNameValuePair("identitycard", bm.getID()));
		param.add(new BasicNameValuePair("nationality", bm.getNation()));
		param.add(new BasicNameValuePair("email", bm.getEmail()));
		param.add(new BasicNameValuePair("ismarried", bm.getMarry()));
		param.add(new BasicNameValuePair("politicalstatus", bm.getFace()));
		// Height and weight become text by concatenating with an empty string, so a value of 175
		// is sent as "175".
		param.add(new BasicNameValuePair("personalheight", bm.getHeight() + ""));
		param.add(new BasicNameValuePair("personalweight", bm.getWeight() + ""));
		param.add(new BasicNameValuePair("residentialplace", bm.getIDadd()));
		param.add(new BasicNameValuePair("currentplace", User_Area));
		param.add(new BasicNameValuePair("qq", bm.getQQ()));
		param.add(new BasicNameValuePair("wechat", bm.getWX()));
		return post(param);
	}

	// 获取当前求职意向
	public Result getRequire(String uid, String token)
	{
		Log.d(TAG, "getRequire------->>start");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "getjobrequire"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		return post(param);
	}

	// 设置当前求职意向
	public Result setRequire(String uid, String token, Require jobintent,
			String Position_Name)
	{
		Log.d(TAG, "setRequire------->>start");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "changejobrequire"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		// Position_Name is passed separately and sent as the expected position. The salary and
		// start-time codes held by jobintent are turned into text by Require's static helpers
		// before sending.
		param.add(new BasicNameValuePair("expectposition", Position_Name));
		param.add(new BasicNameValuePair("salaryRange", Require
				.getSalaryText(jobintent.getSalary())));
		param.add(new BasicNameValuePair("availabletime", Require
				.getJobbeginText(jobintent.getJobbegin())));
		return post(param);
	}

	// 获取学习经历
	public Result getStudy(String uid, String token)
	{
		Log.d(TAG, "getStudy------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "getstudyexp"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		return post(param);
	}

	// 设置学习经历
	public Result setStudy(String uid, String token, Study studyItem)
	{
		Log.d(TAG, "setStudy------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "changestudyexp"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		param.add(new BasicNameValuePair("schoolName", studyItem.getSchoolName()));
		// educationDesc carries the text for the grade code, produced by Study.getGradeText.
		param.add(new BasicNameValuePair("educationDesc", Study
				.getGradeText(studyItem.getGrade())));
		// The period must hold a start and an end joined by "~". A period such as
		// "2010-09~2014-06" splits into "2010-09" and "2014-06", and appending "-01" sends the
		// dates 2010-09-01 and 2014-06-01. A period without "~" splits into one element, so
		// reading index 1 throws ArrayIndexOutOfBoundsException here. This happens outside post's
		// try block, so that exception reaches the caller.
		String[] START_END_DATES = studyItem.getPeriod().split("~");
		param.add(new BasicNameValuePair("startDate", START_END_DATES[0] + "-01"));
		param.add(new BasicNameValuePair("endDate", START_END_DATES[1] + "-01"));
		param.add(new BasicNameValuePair("professionDesc", studyItem.getMajor()));
		// With an id of 0 no object id is sent, so the request carries only the record's fields. A
		// nonzero id is added to name an existing record.
		if (studyItem.getId() != 0)
		{
			param.add(new BasicNameValuePair("ObjectId", studyItem.getId() + ""));
		}
		return post(param);
	}

	// 删除学习经历
	public Result deleteStudy(String uid, String token, Study studyItem)
	{
		Log.d(TAG, "deleteStudy------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "delstudyexp"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		// Deletion always sends the id, even when it is 0.
		param.add(new BasicNameValuePair("objectId", studyItem.getId() + ""));
		return post(param);
	}

	// 获取工作经历
	public Result getWork(String uid, String token)
	{
		Log.d(TAG, "getWork------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "getworkexp"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		return post(param);
	}

	// 设置工作经历
	public Result setWork(String uid, String token, Work workItem)
	{
		Log.d(TAG, "setWork------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "changeworkexp"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		param.add(new BasicNameValuePair("companyName", workItem.getCompanyName()));
		param.add(new BasicNameValuePair("positionName", workItem.getPosition()));
		// The period is handled as in setStudy: "~" must be present, and "-01" turns each
		// year-month into a full date.
		String[] START_END_DATES = workItem.getPeriod().split("~");
		param.add(new BasicNameValuePair("startDate", START_END_DATES[0] + "-01"));
		param.add(new BasicNameValuePair("endDate", START_END_DATES[1] + "-01"));
		// The old salary is sent in its string form.
		param.add(new BasicNameValuePair("originalSalary", workItem.getOldSalary()
				+ ""));
		// The leave reason is always the fixed text "无"; nothing from workItem is used for it.
		param.add(new BasicNameValuePair("leaveReason", "无"));
		// As with study entries, id 0 leaves the object id out and a nonzero id is attached.
		if (workItem.getId() != 0)
		{
			param.add(new BasicNameValuePair("objectId", workItem.getId() + ""));
		}
		return post(param);
	}

	// 删除工作经历
	public Result deleteWork(String uid, String token, Work workItem)
	{
		Log.d(TAG, "deleteWork------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "delworkexp"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		param.add(new BasicNameValuePair("objectId", workItem.getId() + ""));
		return post(param);
	}

	// 获取紧急联系人
	public Result getEmergency(String uid, String token)
	{
		Log.d(TAG, "getEmergency------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "getcontactperson"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		return post(param);
	}

	// 设置紧急联系人
	public Result setEmergency(String uid, String token, Emergency em)
	{
		Log.d(TAG, "setEmergency------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "changecontactperson"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		// The contact's relationship, name, phone and address go out unchanged from the Emergency
		// object.
		param.add(new BasicNameValuePair("relationdesc", em.getRelationship()));
		param.add(new BasicNameValuePair("relationname", em.getName()));
		param.add(new BasicNameValuePair("cellphone", em.getPhone()));
		param.add(new BasicNameValuePair("addressDesc", em.getAddress()));
		// Id 0 leaves the object id out; any other id is sent with the fields.
		if (em.getId() != 0)
		{
			param.add(new BasicNameValuePair("ObjectId", em.getId() + ""));
		}
		return post(param);
	}

	// 删除紧急联系人
	public Result deleteEmergency(String uid, String token, Emergency em)
	{
		Log.d(TAG, "deleteEmergency------->>start");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "delcontactperson"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		// The id is always sent, including 0.
		param.add(new BasicNameValuePair("objectId", em.getId() + ""));
		return post(param);
	}

	// 获取技能证书
	public Result getSkill(String uid, String token)
	{
		Log.d(TAG, "getSkill------->>start");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "getskillscertificate"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		return post(param);
	}

	// 设置技能证书
	public Result setSkill(String uid, String token, Skill skillItem)
	{
		Log.d(TAG, "setSkill------->>start");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "changeskillscertificate"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		// The certificate title and description are sent as stored in skillItem.
		param.add(new BasicNameValuePair("certificatename", skillItem.getTitle()));
		param.add(new BasicNameValuePair("certificatedesc", skillItem
				.getDescription()));
		// Id 0 sends only the certificate fields; a nonzero id is attached as objectId.
		if (skillItem.getId() != 0)
		{
			param.add(new BasicNameValuePair("objectId", skillItem.getId() + ""));
		}
		return post(param);
	}

	// 删除技能证书
	public Result deleteSkill(String uid, String token, Skill skillItem)
	{
		Log.d(TAG, "deleteSkill------->>start");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "delskillscertificate"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		// Deletion sends the id without checking it.
		param.add(new BasicNameValuePair("objectId", skillItem.getId() + ""));
		return post(param);
	}

	// （候选人简历）获取简历信息
	public Result getInterview(String uid, String token, int resumeUserID)
	{
		Log.d(TAG, "getInterview------->>start");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "getresumeinfo"));
		// The requesting user goes under the key userID. resumeUserID, the user whose resume is
		// wanted, is sent as its decimal string.
		param.add(new BasicNameValuePair("userID", uid));
		param.add(new BasicNameValuePair("token", token));
		param.add(new BasicNameValuePair("resumeUserID", resumeUserID + ""));
		return post(param);
	}

	// 批量删除职位申请
	public Result delInterview(String uid, String token, String applyPositionID)
	{
		Log.d(TAG, "deleteInterview------->>start");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "batchdeleteapply"));
		param.add(new BasicNameValuePair("userId", uid));
		param.add(new BasicNameValuePair("token", token));
		// applyPositionID is sent unchanged as one string, with no parsing or checking here.
		param.add(new BasicNameValuePair("applyPositionID", applyPositionID));

		// From here the body repeats post step for step and differs only in the target,
		// Configs.BASIC_POSITION_URL. The same rule holds: an empty Result on a non-200 status or
		// on any exception.
		Result result = new Result();
		// 获取Url
		String url = Configs.BASIC_POSITION_URL;
		HttpPost request = new HttpPost(url);
		try
		{
			HttpEntity entity = new UrlEncodedFormEntity(param, HTTP.UTF_8);
			request.setEntity(entity);
			HttpClient client = new DefaultHttpClient();

			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				String jsonStr = EntityUtils.toString(response.getEntity());
				result = JsonTransmitUtil.getResult1(jsonStr.getBytes());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	// 安排面试
	public Result arrange(String uid, String token, String applyPositionID,
			String mmid, Interview arrange)
	{
		Log.d(TAG, "arrange------->>start");

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("type", "batcharrangeinvitation"));
		param.add(new BasicNameValuePair("userID", uid));
		param.add(new BasicNameValuePair("token", token));
		param.add(new BasicNameValuePair("applyPositionID", applyPositionID));
		// mmid is passed through unchanged under MMID.
		param.add(new BasicNameValuePair("MMID", mmid));
		// The start and end times are turned into text by Interview.getStringTime. The contact,
		// phone, place and description are sent as stored in arrange.
		param.add(new BasicNameValuePair("startTime", Interview
				.getStringTime(arrange.getStartTime())));
		param.add(new BasicNameValuePair("endTime", Interview
				.getStringTime(arrange.getEndTime())));
		param.add(new BasicNameValuePair("contactName", arrange.getContacter()));
		param.add(new BasicNameValuePair("contactCellphone", arrange.getContact()));
		param.add(new BasicNameValuePair("interviewPlace", arrange.getAddress()));
		param.add(new BasicNameValuePair("description", arrange.getDesc()));
		// 上传数据到server
		Result result = new Result();
		// 获取Url
		String url = Configs.BASIC_INTERVIEW_URL;
		// These are the same request steps as post, sent to Configs.BASIC_INTERVIEW_URL. A non-200
		// status or any exception yields the empty Result.
		HttpPost request = new HttpPost(url);
		try
		{
			HttpEntity entity = new UrlEncodedFormEntity(param, HTTP.UTF_8);
			request.setEntity(entity);
			HttpClient client = new DefaultHttpClient();

			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				String jsonStr = EntityUtils.toString(response.getEntity());
				result = JsonTransmitUtil.getResult1(jsonStr.getBytes());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
