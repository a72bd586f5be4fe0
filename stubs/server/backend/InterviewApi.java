/*
 * Replacement for the app's backend, for tests and the start command: /api/interview (interview
 * invitations: a company arranges them for applications; the job seeker lists, reads and opens
 * them; the company lists the ones it sent).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Core.Reply;
import backend.Core.Req;
import backend.State.Account;
import backend.State.Application;
import backend.State.Interview;

class InterviewApi extends Core.Api {
	InterviewApi(Backend backend) {
		super(backend);
	}

	@Override
	Reply handle(Req r) {
		switch (r.type()) {
		case "getinvitationlist":
			return getinvitationlist(r);
		case "batchsetread":
			return batchsetread(r);
		case "getinvitationdetail":
			return getinvitationdetail(r);
		case "getcompanyinvitationlist":
			return getcompanyinvitationlist(r);
		case "batcharrangeinvitation":
			return batcharrangeinvitation(r);
		default:
			return unknown(r);
		}
	}

	private String companyName(Interview i) {
		State.Company c = st().company(i.companyId);
		return c == null ? "" : c.name;
	}

	private String positionName(Interview i) {
		State.Position p = st().position(i.positionId);
		return p == null ? "" : p.name;
	}

	private List<Interview> sorted(List<Interview> list) {
		Collections.sort(list, (a, b) -> b.createTime.compareTo(a.createTime));
		return list;
	}

	/** userid, token, pagesize, pageindex (0-based): the user's invitations (Invitation), newest first. */
	Reply getinvitationlist(Req r) {
		Account a = user(r);
		List<Interview> mine = new ArrayList<Interview>();
		for (Interview i : st().interviews) {
			if (i.userId == a.userId) {
				mine.add(i);
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Interview i : Core.page(sorted(mine), r.num("pageindex", 0), r.num("pagesize", 10))) {
			out.add(Core.o("InterviewID", i.interviewId, "StartTime", i.startTime, "EndTime", i.endTime,
					"PositionName", positionName(i), "Place", i.place, "ContactName", i.contactName,
					"ContactCellphone", i.contactCellphone, "CompanyName", companyName(i), "IsRead", i.read));
		}
		return Core.ok(out);
	}

	/** userid, token, interviewids ("12,"): marks them read. */
	Reply batchsetread(Req r) {
		Account a = user(r);
		for (int id : r.ids("interviewids")) {
			Interview i = st().interview(id);
			if (i != null && i.userId == a.userId) {
				i.read = true;
			}
		}
		return Core.ok("");
	}

	/** userid, token, interviewid: InvitationDetails. */
	Reply getinvitationdetail(Req r) {
		Account a = user(r);
		Interview i = st().interview(r.num("interviewid", -1));
		if (i == null || i.userId != a.userId) {
			return Core.fail(Core.FAIL, "面试邀请不存在");
		}
		return Core.ok(Core.o("InterviewID", i.interviewId, "PositionID", i.positionId, "CompanyID", i.companyId,
				"PositionName", positionName(i), "StartTime", i.startTime, "EndTime", i.endTime, "CreateTime",
				i.createTime, "ContactName", i.contactName, "ContactCellphone", i.contactCellphone, "CompanyName",
				companyName(i), "Description", i.description, "Place", i.place));
	}

	/** userid, token, companyId, IsNotice, pageIndex, pageSize: the company's invitations (InterviewEntity). */
	Reply getcompanyinvitationlist(Req r) {
		Account hr = user(r);
		int companyId = hr.companyId != 0 ? hr.companyId : r.num("companyId", 0);
		List<Interview> sent = new ArrayList<Interview>();
		for (Interview i : st().interviews) {
			if (i.companyId == companyId) {
				sent.add(i);
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Interview i : Core.page(sorted(sent), r.num("pageIndex", 0), r.num("pageSize", 10))) {
			PositionApi.Applicant who = new PositionApi.Applicant(st(), i.userId);
			out.add(Core.o("userName", who.name, "sex", who.sex == 1 ? "男" : who.sex == 2 ? "女" : "保密",
					"contactCellphone", i.contactCellphone, "companyName", companyName(i), "positionName",
					positionName(i), "place", i.place, "startTime", i.startTime, "endTime", i.endTime,
					"description", i.description));
		}
		return Core.ok(out);
	}

	/**
	 * userID, token, applyPositionID ("12,15," or "12"), MMID, startTime, endTime, contactName,
	 * contactCellphone, interviewPlace, description: one invitation per application of the company.
	 */
	Reply batcharrangeinvitation(Req r) {
		Account hr = user(r);
		List<Application> list = new ArrayList<Application>();
		for (int id : r.ids("applyPositionID")) {
			Application ap = st().application(id);
			State.Position p = ap == null ? null : st().position(ap.positionId);
			if (p != null && p.companyId == hr.companyId) {
				list.add(ap);
			}
		}
		if (list.isEmpty()) {
			return Core.fail(Core.FAIL, "请选择要安排面试的简历");
		}
		if (Core.empty(r.str("startTime")) || Core.empty(r.str("interviewPlace"))) {
			return Core.fail(Core.FAIL, "请填写面试时间和地点");
		}
		for (Application ap : list) {
			Interview i = new Interview();
			i.interviewId = st().newId();
			i.applyId = ap.applyId;
			i.userId = ap.userId;
			i.companyId = hr.companyId;
			i.positionId = ap.positionId;
			i.startTime = r.str("startTime");
			i.endTime = r.str("endTime");
			i.createTime = Core.now();
			i.contactName = r.str("contactName");
			i.contactCellphone = r.str("contactCellphone");
			i.place = r.str("interviewPlace");
			i.description = r.str("description");
			Account seeker = st().account(ap.userId);
			i.mmid = seeker == null ? "" : seeker.mmid;
			st().interviews.add(i);
			ap.readStatus = 2;
		}
		return Core.ok("");
	}
}
