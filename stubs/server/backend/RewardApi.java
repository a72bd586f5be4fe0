/*
 * Replacement for the app's backend, for tests and the start command: /api/reward (companies' red
 * packets: the ones a job seeker may apply for after an interview, the ones applied for, a
 * company's red packet, and applying).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Core.Reply;
import backend.Core.Req;
import backend.State.Account;
import backend.State.AwardApply;
import backend.State.Company;
import backend.State.Interview;

class RewardApi extends Core.Api {
	RewardApi(Backend backend) {
		super(backend);
	}

	@Override
	Reply handle(Req r) {
		switch (r.type()) {
		case "waitingapply":
			return waitingapply(r);
		case "applied":
			return applied(r);
		case "detail":
			return detail(r);
		case "apply":
			return apply(r);
		default:
			return unknown(r);
		}
	}

	/**
	 * The interviews (one per application) at companies with a red packet that the user has not
	 * applied for yet, newest first.
	 */
	static List<Interview> waiting(State st, int userId) {
		List<Interview> out = new ArrayList<Interview>();
		List<Integer> seen = new ArrayList<Integer>();
		for (Interview i : st.interviews) {
			Company c = st.company(i.companyId);
			if (i.userId == userId && c != null && c.award != null && !st.awardApplied(c.award.rewardId, userId)
					&& !seen.contains(i.applyId)) {
				seen.add(i.applyId);
				out.add(i);
			}
		}
		Collections.sort(out, (a, b) -> b.createTime.compareTo(a.createTime));
		return out;
	}

	private static String money(double m) {
		return m == Math.rint(m) ? String.valueOf((long) m) : String.valueOf(m);
	}

	/** Award: RewardID, CompanyID, ApplyPositionID (the application), names, interview, Amount. */
	private JsonObject awardJson(int rewardId, int companyId, int applyId, String interviewTime) {
		Company c = st().company(companyId);
		State.Application ap = st().application(applyId);
		State.Position p = ap == null ? null : st().position(ap.positionId);
		Interview iv = null;
		for (Interview i : st().interviews) {
			if (i.applyId == applyId) {
				iv = i;
			}
		}
		return Core.o("RewardID", rewardId, "CompanyID", companyId, "ApplyPositionID", applyId, "CompanyName",
				c == null ? "" : c.name, "PositionName", p == null ? "" : p.name, "ContactName",
				iv == null ? "" : iv.contactName, "ContactCellPhone", iv == null ? "" : iv.contactCellphone,
				"InterviewTime", interviewTime, "InterviewPlace", iv == null ? "" : iv.place, "Amount",
				c == null || c.award == null ? "" : money(c.award.money));
	}

	/** userid, pageindex (0-based), pagesize (no token). */
	Reply waitingapply(Req r) {
		Account a = user(r);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Interview i : Core.page(waiting(st(), a.userId), r.num("pageindex", 0), r.num("pagesize", 10))) {
			out.add(awardJson(st().company(i.companyId).award.rewardId, i.companyId, i.applyId, i.startTime));
		}
		return Core.ok(out);
	}

	/** userid, pageindex, pagesize: the user's red packet applications, newest first. */
	Reply applied(Req r) {
		Account a = user(r);
		List<AwardApply> mine = new ArrayList<AwardApply>();
		for (AwardApply x : st().awardApplies) {
			if (x.userId == a.userId) {
				mine.add(x);
			}
		}
		Collections.sort(mine, (x, y) -> y.applyTime.compareTo(x.applyTime));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (AwardApply x : Core.page(mine, r.num("pageindex", 0), r.num("pagesize", 10))) {
			JsonObject o = awardJson(x.rewardId, x.companyId, x.applyPositionId, x.interviewTime);
			o.addProperty("EntryTime", x.entryTime);
			o.addProperty("ApplyTime", x.applyTime);
			out.add(o);
		}
		return Core.ok(out);
	}

	/** companyID: the company's red packet (AwardDetailForJson); content "" when it has none. */
	Reply detail(Req r) {
		Company c = st().company(r.num("companyID", -1));
		if (c == null || c.award == null) {
			return Core.fail(Core.FAIL, "该企业没有发布红包");
		}
		State.Award w = c.award;
		return Core.ok(Core.o("RewardID", w.rewardId, "RewardMoney", w.money, "RewardTime", w.rewardTime,
				"Description", w.description, "ReceiveTime", w.receiveTime, "IntervalDay", w.intervalDay));
	}

	/** token, RewardID, UserID, ApplyPositionID, InterviewTime, EntryTime, EntryDesc: 10060 when repeated. */
	Reply apply(Req r) {
		Account a = user(r);
		Company c = st().companyByReward(r.num("RewardID", -1));
		if (c == null) {
			return Core.fail(Core.FAIL, "红包不存在");
		}
		if (st().awardApplied(c.award.rewardId, a.userId)) {
			return Core.fail(Core.REPEAT_AWARD, "您已经申请过该企业的红包");
		}
		AwardApply x = new AwardApply();
		x.applyId = st().newId();
		x.rewardId = c.award.rewardId;
		x.userId = a.userId;
		x.companyId = c.companyId;
		x.applyPositionId = r.num("ApplyPositionID", 0);
		x.interviewTime = r.str("InterviewTime");
		x.entryTime = r.str("EntryTime");
		x.entryDesc = r.str("EntryDesc");
		x.applyTime = Core.now();
		st().awardApplies.add(x);
		return Core.ok("");
	}
}
