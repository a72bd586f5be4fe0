/*
 * Replacement for the app's backend, for tests and the start command: /api/position (find-job
 * buttons, position search, detail, applying, application history, position categories, and the
 * company side's list of received applications with its province/city filter).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import backend.Core.Reply;
import backend.Core.Req;
import backend.State.Account;
import backend.State.Application;
import backend.State.Position;

class PositionApi extends Core.Api {
	PositionApi(Backend backend) {
		super(backend);
	}

	@Override
	Reply handle(Req r) {
		switch (r.type()) {
		case "buttonmap":
			return buttonmap(r);
		case "positionlistmodify":
			return positionlistmodify(r);
		case "positiondetail":
			return positiondetail(r);
		case "applyjob":
			return applyjob(r);
		case "batchapplyjob":
			return batchapplyjob(r);
		case "positioncategoryparent":
			return positioncategoryparent(r);
		case "positioncategorychild":
			return positioncategorychild(r);
		case "applyhistory":
			return applyhistory(r);
		case "getapplypositionlist":
			return getapplypositionlist(r);
		case "getprovincelist":
			return getprovincelist(r);
		case "getcitylist":
			return getcitylist(r);
		case "batchdeleteapply":
			return batchdeleteapply(r);
		case "batchreadapply":
			return batchreadapply(r);
		default:
			return unknown(r);
		}
	}

	/**
	 * A position as the lists read it (entity Position). applied = the user may still apply (the
	 * screens enable the apply button when it is true); historyPositionId = positionId.
	 */
	static JsonObject positionJson(State st, Position p, boolean canApply) {
		State.Company c = st.company(p.companyId);
		return Core.o("positionId", p.positionId, "historyPositionId", p.positionId, "coId", p.companyId,
				"positionName", p.name, "recruitSum", p.recruitSum, "salaryScope", p.salaryScope, "publishTime",
				p.publishTime, "workPlace", p.workPlace, "cityAddress", c == null ? "" : c.city + p.district,
				"companyName", c == null ? "" : c.name, "benefit", p.benefit, "award", c != null && c.award != null,
				"recommend", p.recommend, "applied", canApply);
	}

	/** Shortcut (ConditionType 1) and benefit (2) buttons. */
	Reply buttonmap(Req r) {
		return Core.ok(Core.json(st().buttons));
	}

	/**
	 * keywords, positionSecond, positionThird, salaryScope, benefit ("a,b,"), city (full name), county,
	 * pageIndex (0-based), pageSize. Empty filters match everything; "没有数据" past the end.
	 */
	Reply positionlistmodify(Req r) {
		String city = r.str("city"), county = r.str("county"), second = r.str("positionSecond"),
				third = r.str("positionThird"), salary = r.str("salaryScope");
		List<Position> found = new ArrayList<Position>();
		for (Position p : st().positions) {
			State.Company c = st().company(p.companyId);
			if (c == null || c.isFrozen == 1) {
				continue;
			}
			if (!Core.empty(city) && !sameCity(city, c.city)) {
				continue;
			}
			if (!Core.empty(county) && !county.equals(p.district)) {
				continue;
			}
			if (!Core.empty(second) && !second.equals(p.second)) {
				continue;
			}
			if (!Core.empty(third) && !third.equals(p.third)) {
				continue;
			}
			if (!Core.empty(salary) && !salaryMatches(salary, p.salaryScope)) {
				continue;
			}
			if (!hasBenefits(p.benefit, r.str("benefit")) || !hasWords(p, c, r.str("keywords"))) {
				continue;
			}
			found.add(p);
		}
		Collections.sort(found, (a, b) -> b.publishTime.compareTo(a.publishTime));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Position p : Core.page(found, r.num("pageIndex", 0), r.num("pageSize", 10))) {
			out.add(positionJson(st(), p, true));
		}
		return Core.ok(out.isEmpty() ? (Object) "没有数据" : out);
	}

	private static boolean sameCity(String asked, String city) {
		return asked.equals(city) || asked.replaceAll("市$", "").equals(city.replaceAll("市$", ""));
	}

	private static boolean hasBenefits(String have, String wanted) {
		List<String> list = new ArrayList<String>();
		for (String b : have.split(",")) {
			list.add(b.trim());
		}
		for (String w : wanted.split(",")) {
			if (!w.trim().isEmpty() && !w.trim().equals("不限") && !list.contains(w.trim())) {
				return false;
			}
		}
		return true;
	}

	/** Every word of the keywords in the position's name, categories, company, benefits or text. */
	private static boolean hasWords(Position p, State.Company c, String keywords) {
		String text = p.name + " " + p.second + " " + p.third + " " + c.name + " " + p.benefit + " " + p.description
				+ " " + p.district;
		for (String w : keywords.trim().split("\\s+")) {
			if (!w.isEmpty() && !text.contains(w)) {
				return false;
			}
		}
		return true;
	}

	/** "3000-5000元", "1000元以下", "20000元以上", "面议": numeric ranges overlap, else equal text. */
	static boolean salaryMatches(String filter, String scope) {
		int[] f = range(filter), p = range(scope);
		if (f == null || p == null) {
			return filter.equals(scope);
		}
		return p[0] < f[1] && p[1] > f[0];
	}

	private static int[] range(String s) {
		List<Integer> n = new ArrayList<Integer>();
		for (String part : s.split("\\D+")) {
			if (!part.isEmpty()) {
				n.add(Integer.parseInt(part));
			}
		}
		if (n.isEmpty()) {
			return null;
		}
		if (s.contains("以下")) {
			return new int[] { 0, n.get(0) };
		}
		if (s.contains("以上")) {
			return new int[] { n.get(0), Integer.MAX_VALUE };
		}
		return new int[] { n.get(0), n.get(n.size() - 1) };
	}

	/** positionId, userId ("" when logged out): PositionDetail; isApplied = may still apply. */
	Reply positiondetail(Req r) {
		Position p = st().position(r.num("positionId", -1));
		if (p == null) {
			return Core.ok("未获取到数据");
		}
		State.Company c = st().company(p.companyId);
		int userId = r.num("userId", 0);
		return Core.ok(Core.o("positionId", p.positionId, "positionName", p.name, "publishTime", p.publishTime,
				"salaryScope", p.salaryScope, "coName", c.name, "workPlace", p.workPlace, "cityAddress",
				c.city + p.district, "recruitSum", p.recruitSum, "benefit", p.benefit, "positionDescription",
				p.description, "salaryDesc", p.salaryDesc, "contacts", p.contacts, "phone", p.phone, "isAward",
				c.award != null, "isApplied", userId == 0 || st().applicationOf(userId, p.positionId) == null));
	}

	/** token, userId, userName, positionId: 10088 no resume, 10066 applied before, 10001. */
	Reply applyjob(Req r) {
		Account a = user(r);
		Position p = st().position(r.num("positionId", -1));
		if (p == null) {
			return Core.fail(Core.FAIL, "职位不存在");
		}
		if (p.needResume && !st().hasResume(a.userId)) {
			return Core.fail(Core.NO_RESUME, "该职位需要简历，请先填写简历");
		}
		if (st().applicationOf(a.userId, p.positionId) != null) {
			return Core.fail(Core.REPEAT_POSITION, "您已经申请过该职位");
		}
		apply(a, p);
		return Core.ok("");
	}

	private void apply(Account a, Position p) {
		Application ap = new Application();
		ap.applyId = st().newId();
		ap.userId = a.userId;
		ap.positionId = p.positionId;
		ap.applyDate = Core.now();
		st().applications.add(ap);
	}

	/** token, userId, userName, positionId ("11,13,"): all or none as applyjob; 10066 when all repeated. */
	Reply batchapplyjob(Req r) {
		Account a = user(r);
		List<Position> todo = new ArrayList<Position>();
		for (int id : r.ids("positionId")) {
			Position p = st().position(id);
			if (p == null) {
				continue;
			}
			if (p.needResume && !st().hasResume(a.userId)) {
				return Core.fail(Core.NO_RESUME, "该职位需要简历，请先填写简历");
			}
			if (st().applicationOf(a.userId, id) == null && !todo.contains(p)) {
				todo.add(p);
			}
		}
		if (todo.isEmpty()) {
			return Core.fail(Core.REPEAT_POSITION, "您已经申请过这些职位");
		}
		for (Position p : todo) {
			apply(a, p);
		}
		return Core.ok("");
	}

	/** userid, token: [{categoryID, name}] of the parent categories. */
	Reply positioncategoryparent(Req r) {
		user(r);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Category c : st().categories) {
			out.add(categoryJson(c));
		}
		return Core.ok(out);
	}

	/** userid, token, positionCategoryId: the children of one parent. */
	Reply positioncategorychild(Req r) {
		user(r);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Category c : st().categories) {
			if (String.valueOf(c.id).equals(r.str("positionCategoryId").trim())) {
				for (State.Category k : c.children) {
					out.add(categoryJson(k));
				}
			}
		}
		return Core.ok(out);
	}

	private static JsonObject categoryJson(State.Category c) {
		return Core.o("categoryID", String.valueOf(c.id), "name", c.name);
	}

	/** userid, token, pageindex (0-based), pagesize: the user's applications, newest first (History). */
	Reply applyhistory(Req r) {
		Account a = user(r);
		List<Application> mine = new ArrayList<Application>();
		for (Application ap : st().applications) {
			if (ap.userId == a.userId && st().position(ap.positionId) != null) {
				mine.add(ap);
			}
		}
		Collections.sort(mine, (x, y) -> y.applyDate.compareTo(x.applyDate));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Application ap : Core.page(mine, r.num("pageindex", 0), r.num("pagesize", 10))) {
			JsonObject o = positionJson(st(), st().position(ap.positionId), false);
			o.addProperty("applyDate", ap.applyDate);
			out.add(o);
		}
		return Core.ok(out);
	}

	/**
	 * Company side: the applications for the company's positions (AppliedResume), newest first.
	 * userID, companyId, token, keywords, nativeplace ("000000" = all, else city/province codes
	 * "320500,320600"), sex ("0" all, 1 男, 2 女), ageCode (index into the seed's ageBuckets),
	 * readStatus ("全部"/"已读"/"未读"), Nationality ("" all, e.g. "汉"), pageIndex (0-based), pageSize.
	 */
	Reply getapplypositionlist(Req r) {
		Account hr = user(r);
		int companyId = hr.companyId != 0 ? hr.companyId : r.num("companyId", 0);
		String words = r.str("keywords").trim(), places = r.str("nativeplace").trim(),
				nation = r.str("Nationality").trim(), read = r.str("readStatus").trim();
		int sex = r.num("sex", 0), age = r.num("ageCode", 0);
		List<Application> found = new ArrayList<Application>();
		for (Application ap : st().applications) {
			Position p = st().position(ap.positionId);
			if (p == null || p.companyId != companyId || ap.deletedByCompany) {
				continue;
			}
			Applicant who = new Applicant(st(), ap.userId);
			if (!words.isEmpty() && !(p.name.contains(words) || who.name.contains(words))) {
				continue;
			}
			if (!places.isEmpty() && !places.equals("000000") && !who.fromAny(places)) {
				continue;
			}
			if (sex != 0 && who.sex != sex) {
				continue;
			}
			if (age > 0 && age < st().ageBuckets.size()) {
				int[] b = st().ageBuckets.get(age);
				if (who.age < b[0] || who.age > b[1]) {
					continue;
				}
			}
			if (!nation.isEmpty() && !nation.equals("全部") && !who.nationality.startsWith(nation)) {
				continue;
			}
			if ((read.equals("已读") && ap.readStatus != 2) || (read.equals("未读") && ap.readStatus == 2)) {
				continue;
			}
			found.add(ap);
		}
		Collections.sort(found, (x, y) -> y.applyDate.compareTo(x.applyDate));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Application ap : Core.page(found, r.num("pageIndex", 0), r.num("pageSize", 10))) {
			Applicant who = new Applicant(st(), ap.userId);
			Account a = st().account(ap.userId);
			out.add(Core.o("applyPositionID", ap.applyId, "mmid", a == null ? "" : a.mmid, "positionName",
					st().position(ap.positionId).name, "name", who.name, "applyDate", ap.applyDate, "birthday",
					who.birthday, "nativePlace", who.nativePlace, "sex", who.sex, "readStatus", ap.readStatus,
					"userId", ap.userId));
		}
		return Core.ok(out);
	}

	/** What the company side knows of an applicant, from the account and the resume. */
	static final class Applicant {
		String name = "", birthday = "", nativePlace = "", nationality = "", idCard = "";
		int sex = 3, age = -1;

		Applicant(State st, int userId) {
			Account a = st.account(userId);
			State.Resume res = st.resume(userId, false);
			State.Base b = res == null ? null : res.base;
			if (a != null) {
				name = !Core.empty(a.truename) ? a.truename : a.uname;
				sex = a.sex;
				birthday = a.birthday;
			}
			if (b != null) {
				if (!Core.empty(b.userName)) {
					name = b.userName;
				}
				if (b.sexcode.equals("男")) {
					sex = 1;
				} else if (b.sexcode.equals("女")) {
					sex = 2;
				}
				nationality = b.nationality;
				idCard = b.identitycard;
				nativePlace = b.residentialplace;
			}
			if (idCard.matches("\\d{17}[\\dXx]")) {
				birthday = idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
				State.Region city = st.region(idCard.substring(0, 4) + "00");
				State.Region prov = st.region(idCard.substring(0, 2) + "0000");
				if (city != null) {
					nativePlace = (prov != null && !prov.name.equals(city.name) ? prov.name : "") + city.name;
				} else if (prov != null) {
					nativePlace = prov.name;
				}
			}
			if (birthday != null && birthday.matches("\\d{4}-.*")) {
				Calendar now = Calendar.getInstance();
				String[] ymd = birthday.split("-");
				age = now.get(Calendar.YEAR) - Integer.parseInt(ymd[0]);
				if (ymd.length > 2 && (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)
						< Integer.parseInt(ymd[1]) * 100 + Integer.parseInt(ymd[2].substring(0, 2))) {
					age--;
				}
			}
			if (birthday == null) {
				birthday = "";
			}
		}

		/** Born in one of these city ("320500") or province ("320000") codes. */
		boolean fromAny(String codes) {
			if (idCard.length() < 6) {
				return false;
			}
			for (String c : codes.split(",")) {
				c = c.trim();
				if (c.length() == 6 && (c.endsWith("0000") ? idCard.startsWith(c.substring(0, 2))
						: c.endsWith("00") ? idCard.startsWith(c.substring(0, 4)) : idCard.startsWith(c))) {
					return true;
				}
			}
			return false;
		}
	}

	/** userId, token: [{code, name}] of the provinces. */
	Reply getprovincelist(Req r) {
		user(r);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Region p : st().regions) {
			out.add(Core.o("code", p.code, "name", p.name));
		}
		return Core.ok(out);
	}

	/** userId, token, provinceCode: [{code, name}] of its cities. */
	Reply getcitylist(Req r) {
		user(r);
		List<JsonObject> out = new ArrayList<JsonObject>();
		State.Region p = st().region(r.str("provinceCode").trim());
		if (p != null) {
			for (State.Region c : p.children) {
				out.add(Core.o("code", c.code, "name", c.name));
			}
		}
		return Core.ok(out);
	}

	/** The company's applications among the ids of applypositionid ("12,15," or "12"). */
	private List<Application> ownApplications(Req r) {
		Account hr = user(r);
		List<Application> out = new ArrayList<Application>();
		for (int id : r.ids("applypositionid")) {
			Application ap = st().application(id);
			Position p = ap == null ? null : st().position(ap.positionId);
			if (p != null && p.companyId == hr.companyId) {
				out.add(ap);
			}
		}
		return out;
	}

	/** The company no longer lists these applications (the seeker's history keeps them). */
	Reply batchdeleteapply(Req r) {
		List<Application> list = ownApplications(r);
		if (list.isEmpty()) {
			return Core.fail(Core.FAIL, "删除失败");
		}
		for (Application ap : list) {
			ap.deletedByCompany = true;
		}
		return Core.ok("");
	}

	/** Marks applications read (readStatus 2). */
	Reply batchreadapply(Req r) {
		List<Application> list = ownApplications(r);
		if (list.isEmpty()) {
			return Core.fail(Core.FAIL, "操作失败");
		}
		for (Application ap : list) {
			ap.readStatus = 2;
		}
		return Core.ok("");
	}
}
