/*
 * Replacement for the app's backend, for tests and the start command: /api/Resume (a job seeker's
 * resume: base info, job intention, study, work, emergency contacts, skills; the whole resume for
 * a company; provinces, cities and districts; the cities served).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.Core.Reply;
import backend.Core.Req;
import backend.State.Account;
import backend.State.Resume;

class ResumeApi extends Core.Api {
	ResumeApi(Backend backend) {
		super(backend);
	}

	@Override
	Reply handle(Req r) {
		switch (r.type()) {
		case "inactivecity":
			return inactivecity(r);
		case "province":
			return province(r);
		case "city":
			return city(r);
		case "region":
			return region(r);
		case "getbaseinfo":
			return getbaseinfo(r);
		case "changebaseinfo":
			return changebaseinfo(r);
		case "getjobrequire":
			return getjobrequire(r);
		case "changejobrequire":
			return changejobrequire(r);
		case "getstudyexp":
			return getstudyexp(r);
		case "changestudyexp":
			return changestudyexp(r);
		case "delstudyexp":
			return delstudyexp(r);
		case "getworkexp":
			return getworkexp(r);
		case "changeworkexp":
			return changeworkexp(r);
		case "delworkexp":
			return delworkexp(r);
		case "getcontactperson":
			return getcontactperson(r);
		case "changecontactperson":
			return changecontactperson(r);
		case "delcontactperson":
			return delcontactperson(r);
		case "getskillscertificate":
			return getskillscertificate(r);
		case "changeskillscertificate":
			return changeskillscertificate(r);
		case "delskillscertificate":
			return delskillscertificate(r);
		case "getresumeinfo":
			return getresumeinfo(r);
		default:
			return unknown(r);
		}
	}

	// ---- regions ----

	private static List<JsonObject> regions(List<State.Region> list) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Region x : list) {
			out.add(Core.o("code", x.code, "name", x.name));
		}
		return out;
	}

	/** The cities served: [{code, name}]. */
	Reply inactivecity(Req r) {
		List<State.Region> cities = new ArrayList<State.Region>();
		for (State.Region p : st().regions) {
			cities.addAll(p.children);
		}
		return Core.ok(regions(cities));
	}

	/** userid, token: the provinces. */
	Reply province(Req r) {
		user(r);
		return Core.ok(regions(st().regions));
	}

	/** userid, token, areaCode (a province): its cities. */
	Reply city(Req r) {
		user(r);
		State.Region p = st().region(r.str("areaCode").trim());
		return Core.ok(regions(p == null ? new ArrayList<State.Region>() : p.children));
	}

	/** userid, token, areaCode (a city): its districts. */
	Reply region(Req r) {
		return city(r);
	}

	// ---- the seeker's own resume (userId, token) ----

	private Resume mine(Req r) {
		Account a = user(r);
		return st().resume(a.userId, true);
	}

	private static int id(Req r) {
		return r.num("objectId", 0);
	}

	/** "YYYY-M-D" as the seeker's screens read it: "M/D/YYYY 0:00:00". */
	static String usDate(String ymd) {
		int[] d = ymd(ymd);
		return d[1] + "/" + d[2] + "/" + d[0] + " 0:00:00";
	}

	/** "YYYY-M-D" as the company's screens read it: "YYYY-MM-DD". */
	static String isoDate(String ymd) {
		int[] d = ymd(ymd);
		return String.format("%04d-%02d-%02d", d[0], d[1], d[2]);
	}

	private static int[] ymd(String s) {
		int[] d = { 1900, 1, 1 };
		String[] p = s.trim().split("\\D+");
		for (int i = 0; i < 3 && i < p.length; i++) {
			try {
				d[i] = Integer.parseInt(p[i]);
			} catch (NumberFormatException e) {
				// keep the default
			}
		}
		return d;
	}

	/** The base info (keys as on the wire); empty fields before the first save. */
	Reply getbaseinfo(Req r) {
		Resume res = mine(r);
		return Core.ok(Core.json(res.base == null ? new State.Base() : res.base));
	}

	Reply changebaseinfo(Req r) {
		Resume res = mine(r);
		State.Base b = res.base == null ? new State.Base() : res.base;
		b.userName = r.str("userName");
		b.sexcode = r.str("sexcode");
		b.cellphone = r.str("cellphone");
		b.identitycard = r.str("identitycard");
		b.nationality = r.str("nationality");
		b.email = r.str("email");
		b.ismarried = r.str("ismarried");
		b.politicalstatus = r.str("politicalstatus");
		b.personalheight = r.num("personalheight", 0);
		b.personalweight = r.num("personalweight", 0);
		b.residentialplace = r.str("residentialplace");
		b.currentplace = r.str("currentplace");
		b.qq = r.str("qq");
		b.wechat = r.str("wechat");
		res.base = b;
		return Core.ok("");
	}

	Reply getjobrequire(Req r) {
		Resume res = mine(r);
		return Core.ok(Core.json(res.require == null ? new State.Require() : res.require));
	}

	/** expectposition, salaryRange, availabletime (labels). */
	Reply changejobrequire(Req r) {
		Resume res = mine(r);
		State.Require q = res.require == null ? new State.Require() : res.require;
		q.expectposition = r.str("expectposition");
		q.salaryRange = r.str("salaryRange");
		q.availabletime = r.str("availabletime");
		res.require = q;
		return Core.ok("");
	}

	private static JsonObject studyJson(State.Study s, boolean hr) {
		return Core.o("objectId", String.valueOf(s.objectId), "schoolname", s.schoolname, "education", s.education,
				"startdate", hr ? isoDate(s.startdate) : usDate(s.startdate), "enddate",
				hr ? isoDate(s.enddate) : usDate(s.enddate), "profession", s.profession);
	}

	private static JsonObject workJson(State.Work w, boolean hr) {
		return Core.o("objectId", String.valueOf(w.objectId), "companyname", w.companyname, "positionname",
				w.positionname, "startdate", hr ? isoDate(w.startdate) : usDate(w.startdate), "enddate",
				hr ? isoDate(w.enddate) : usDate(w.enddate), "originalsalary", w.originalsalary, "leavereason",
				w.leavereason);
	}

	private static JsonObject contactJson(State.Contact c) {
		return Core.o("objectId", String.valueOf(c.objectId), "relationname", c.relationname, "relationdesc",
				c.relationdesc, "cellphone", c.cellphone, "addressDesc", c.addressDesc);
	}

	private static JsonObject skillJson(State.Skill s) {
		return Core.o("objectId", String.valueOf(s.objectId), "certificatename", s.certificatename,
				"certificatedesc", s.certificatedesc);
	}

	Reply getstudyexp(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Study s : mine(r).studies) {
			out.add(studyJson(s, false));
		}
		return Core.ok(out);
	}

	/** schoolName, educationDesc, startDate, endDate ("YYYY-M-01"), professionDesc, ObjectId (editing). */
	Reply changestudyexp(Req r) {
		Resume res = mine(r);
		State.Study s = entry(res.studies, r, new State.Study());
		s.schoolname = r.str("schoolName");
		s.education = r.str("educationDesc");
		s.startdate = r.str("startDate");
		s.enddate = r.str("endDate");
		s.profession = r.str("professionDesc");
		return Core.ok("");
	}

	Reply delstudyexp(Req r) {
		Resume res = mine(r);
		return removed(res.studies.removeIf(x -> x.objectId == id(r)));
	}

	/** The entry whose objectId the request names, else a new one added to the list. */
	private <T extends State.Entry> T entry(List<T> list, Req r, T fresh) {
		for (T x : list) {
			if (x.objectId == id(r)) {
				return x;
			}
		}
		fresh.objectId = st().newId();
		list.add(fresh);
		return fresh;
	}

	private static Reply removed(boolean done) {
		return done ? Core.ok("") : Core.fail(Core.FAIL, "删除失败");
	}

	Reply getworkexp(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Work w : mine(r).works) {
			out.add(workJson(w, false));
		}
		return Core.ok(out);
	}

	/** companyName, positionName, startDate, endDate, originalSalary, leaveReason, objectId (editing). */
	Reply changeworkexp(Req r) {
		Resume res = mine(r);
		State.Work w = entry(res.works, r, new State.Work());
		w.companyname = r.str("companyName");
		w.positionname = r.str("positionName");
		w.startdate = r.str("startDate");
		w.enddate = r.str("endDate");
		w.originalsalary = r.str("originalSalary");
		w.leavereason = r.str("leaveReason");
		return Core.ok("");
	}

	Reply delworkexp(Req r) {
		Resume res = mine(r);
		return removed(res.works.removeIf(x -> x.objectId == id(r)));
	}

	Reply getcontactperson(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Contact c : mine(r).contacts) {
			out.add(contactJson(c));
		}
		return Core.ok(out);
	}

	/** relationdesc, relationname, cellphone, addressDesc, ObjectId (editing). */
	Reply changecontactperson(Req r) {
		Resume res = mine(r);
		State.Contact c = entry(res.contacts, r, new State.Contact());
		c.relationdesc = r.str("relationdesc");
		c.relationname = r.str("relationname");
		c.cellphone = r.str("cellphone");
		c.addressDesc = r.str("addressDesc");
		return Core.ok("");
	}

	Reply delcontactperson(Req r) {
		Resume res = mine(r);
		return removed(res.contacts.removeIf(x -> x.objectId == id(r)));
	}

	Reply getskillscertificate(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Skill s : mine(r).skills) {
			out.add(skillJson(s));
		}
		return Core.ok(out);
	}

	/** certificatename, certificatedesc, objectId (editing). */
	Reply changeskillscertificate(Req r) {
		Resume res = mine(r);
		State.Skill s = entry(res.skills, r, new State.Skill());
		s.certificatename = r.str("certificatename");
		s.certificatedesc = r.str("certificatedesc");
		return Core.ok("");
	}

	Reply delskillscertificate(Req r) {
		Resume res = mine(r);
		return removed(res.skills.removeIf(x -> x.objectId == id(r)));
	}

	/**
	 * For a company: userID (the company account), token, resumeUserID. One object: the base info
	 * and job intention keys, and studyList, workList, contactList, certificateList ("YYYY-MM-DD").
	 */
	Reply getresumeinfo(Req r) {
		user(r);
		Resume res = st().resume(r.num("resumeUserID", -1), false);
		if (res == null || res.base == null) {
			return Core.fail(Core.FAIL, "该用户还没有填写简历");
		}
		JsonObject o = Core.json(res.base).getAsJsonObject();
		State.Require q = res.require == null ? new State.Require() : res.require;
		o.addProperty("expectposition", q.expectposition);
		o.addProperty("salaryRange", q.salaryRange);
		o.addProperty("availabletime", q.availabletime);
		List<JsonObject> study = new ArrayList<JsonObject>(), work = new ArrayList<JsonObject>(),
				contact = new ArrayList<JsonObject>(), skill = new ArrayList<JsonObject>();
		for (State.Study s : res.studies) {
			study.add(studyJson(s, true));
		}
		for (State.Work w : res.works) {
			work.add(workJson(w, true));
		}
		for (State.Contact c : res.contacts) {
			contact.add(contactJson(c));
		}
		for (State.Skill s : res.skills) {
			skill.add(skillJson(s));
		}
		o.add("studyList", Core.json(study));
		o.add("workList", Core.json(work));
		o.add("contactList", Core.json(contact));
		o.add("certificateList", Core.json(skill));
		return Core.ok(o);
	}
}
