/*
 * Replacement for the app's backend, for tests and the start command: /api/Complaint (a job
 * seeker's complaints about companies, unprocessed and processed, with the operators' replies).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Core.Reply;
import backend.Core.Req;
import backend.State.Account;
import backend.State.Complaint;

class ComplaintApi extends Core.Api {
	ComplaintApi(Backend backend) {
		super(backend);
	}

	@Override
	Reply handle(Req r) {
		switch (r.type()) {
		case "unprocessedlist":
			return list(r, false);
		case "processedlist":
			return list(r, true);
		case "detail":
			return detail(r);
		case "addcomplaint":
			return addcomplaint(r);
		case "updatecomplaint":
			return updatecomplaint(r);
		default:
			return unknown(r);
		}
	}

	static JsonObject complaintJson(Complaint c) {
		return Core.o("complaintId", c.complaintId, "companyId", c.companyId, "companyName", c.companyName,
				"complaintContent", c.content, "createTime", c.createTime, "processContent", c.processContent,
				"processTime", c.processTime);
	}

	/** userid, token, pagesize, pageindex (0-based): without a reply yet, or with one; newest first. */
	Reply list(Req r, boolean processed) {
		Account a = user(r);
		List<Complaint> mine = new ArrayList<Complaint>();
		for (Complaint c : st().complaints) {
			if (c.userId == a.userId && processed != Core.empty(c.processContent)) {
				mine.add(c);
			}
		}
		Collections.sort(mine, (x, y) -> y.createTime.compareTo(x.createTime));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Complaint c : Core.page(mine, r.num("pageindex", 0), r.num("pagesize", 10))) {
			out.add(complaintJson(c));
		}
		return Core.ok(out);
	}

	private Complaint own(Req r) {
		Account a = user(r);
		for (Complaint c : st().complaints) {
			if (c.complaintId == r.num("complaintid", -1) && c.userId == a.userId) {
				return c;
			}
		}
		throw new Core.Fail(Core.FAIL, "投诉不存在");
	}

	/** userid, token, complaintid. */
	Reply detail(Req r) {
		return Core.ok(complaintJson(own(r)));
	}

	/** userid, token, companyId, companyName, content. */
	Reply addcomplaint(Req r) {
		Account a = user(r);
		if (Core.empty(r.str("content"))) {
			return Core.fail(Core.FAIL, "投诉内容不能为空");
		}
		State.Company co = st().company(r.num("companyId", -1));
		Complaint c = new Complaint();
		c.complaintId = st().newId();
		c.userId = a.userId;
		c.companyId = r.num("companyId", 0);
		c.companyName = co != null ? co.name : r.str("companyName");
		c.content = r.str("content");
		c.createTime = Core.now();
		st().complaints.add(c);
		return Core.ok("");
	}

	/** userid, token, complaintid, content: only while it has no reply. */
	Reply updatecomplaint(Req r) {
		Complaint c = own(r);
		if (!Core.empty(c.processContent)) {
			return Core.fail(Core.FAIL, "投诉已处理，不能修改");
		}
		if (Core.empty(r.str("content"))) {
			return Core.fail(Core.FAIL, "投诉内容不能为空");
		}
		c.content = r.str("content");
		return Core.ok("");
	}
}
