/*
 * Replacement for the app's backend, for tests and the start command: /api/company (recommended
 * companies, companies around a point, a company's details for job seekers and for the company
 * itself, account applications of new companies, companies a seeker may complain about).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Core.Reply;
import backend.Core.Req;
import backend.State.Account;
import backend.State.Company;
import backend.State.Position;

class CompanyApi extends Core.Api {
	CompanyApi(Backend backend) {
		super(backend);
	}

	@Override
	Reply handle(Req r) {
		switch (r.type()) {
		case "recommend":
			return recommend(r);
		case "onmap":
			return onmap(r);
		case "detail":
			return detail(r);
		case "getcompanyinfo":
			return getcompanyinfo(r);
		case "applycompany":
			return applycompany(r);
		case "waitcomplaint":
			return waitcomplaint(r);
		default:
			return unknown(r);
		}
	}

	private int recruitSum(Company c) {
		int n = 0;
		for (Position p : st().positionsOf(c.companyId)) {
			n += p.recruitSum;
		}
		return n;
	}

	static String image(Req r, String name) {
		return Core.empty(name) ? "" : r.root + "files/" + name;
	}

	/** Recommended companies (RecommendCo). */
	Reply recommend(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Company c : st().companies) {
			if (c.recommend && c.isFrozen != 1) {
				out.add(Core.o("companyID", c.companyId, "companyName", c.name, "companyImage", image(r, c.image),
						"recruitSum", recruitSum(c), "location", c.location, "reward", c.award != null));
			}
		}
		return Core.ok(out);
	}

	/** curX (longitude), curY (latitude), PageIndex (1-based, 10 a page): nearest first (Enterprise). */
	Reply onmap(Req r) {
		final double x = parse(r.str("curX")), y = parse(r.str("curY"));
		List<Company> all = new ArrayList<Company>();
		for (Company c : st().companies) {
			if (c.isFrozen != 1) {
				all.add(c);
			}
		}
		Collections.sort(all, (a, b) -> Double.compare(dist(a, x, y), dist(b, x, y)));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Company c : Core.page(all, r.num("PageIndex", 1) - 1, 10)) {
			boolean rec = c.recommend;
			out.add(Core.o("companyid", c.companyId, "companyname", c.name, "longitude", c.lng, "latitude", c.lat,
					"recruitcount", recruitSum(c), "address", c.location, "isaward", c.award != null, "isrecommand",
					rec));
		}
		return Core.ok(out);
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double dist(Company c, double lng, double lat) {
		double dx = (c.lng - lng) * Math.cos(Math.toRadians(lat)), dy = c.lat - lat;
		return dx * dx + dy * dy;
	}

	/** EnterpriseDetail; the positions' "applied" is true while the user may still apply. */
	JsonObject detailJson(Req r, Company c, Account user) {
		List<JsonObject> images = new ArrayList<JsonObject>();
		for (String photo : c.photos) {
			images.add(Core.o("simg", image(r, photo), "oimg", image(r, photo)));
		}
		List<JsonObject> positions = new ArrayList<JsonObject>();
		for (Position p : st().positionsOf(c.companyId)) {
			boolean canApply = user == null || user.roleCode != 4 || st().applicationOf(user.userId, p.positionId) == null;
			JsonObject pj = PositionApi.positionJson(st(), p, canApply);
			pj.remove("historyPositionId"); // only browsing records carry one; a company's positions do not
			positions.add(pj);
		}
		List<JsonObject> addresses = new ArrayList<JsonObject>();
		for (State.Address a : c.addresses) {
			addresses.add(Core.o("addressID", a.addressID, "addressType", a.addressType, "address", a.address));
		}
		return Core.o("companyID", c.companyId, "companyName", c.name, "star", c.star, "scale", c.scale, "location",
				c.location, "contactPeople", c.contactPeople, "contactPhone", c.contactPhone, "information",
				c.information, "award", c.award != null, "isLicence", c.isLicence, "isFrozen", c.isFrozen,
				"imageList", images, "positionList", positions, "addressList", addresses, "csInfo",
				Core.o("name", c.cs.name, "cellphone", c.cs.cellphone, "qq", c.cs.qq, "email", c.cs.email));
	}

	/** companyID, userId (0 = not logged in), token. */
	Reply detail(Req r) {
		Account user = userOrNull(r);
		Company c = st().company(r.num("companyID", -1));
		if (c == null) {
			return Core.fail(Core.FAIL, "企业不存在");
		}
		return Core.ok(detailJson(r, c, user));
	}

	/** The company side's own details: companyID, userId, token. */
	Reply getcompanyinfo(Req r) {
		Account user = user(r);
		Company c = st().company(user.companyId != 0 ? user.companyId : r.num("companyID", -1));
		if (c == null) {
			return Core.fail(Core.FAIL, "企业不存在");
		}
		return Core.ok(detailJson(r, c, user));
	}

	/** companyname, contactname, contactcellphone: kept for the operators to open the account; once per company. */
	Reply applycompany(Req r) {
		if (Core.empty(r.str("companyname")) || Core.empty(r.str("contactcellphone"))) {
			return Core.fail(Core.FAIL, "申请信息不完整");
		}
		for (State.CompanyApply old : st().companyApplies) {
			if (old.companyname.equals(r.str("companyname"))) {
				return Core.fail(Core.FAIL, "企业已经申请");
			}
		}
		State.CompanyApply a = new State.CompanyApply();
		a.companyname = r.str("companyname");
		a.contactname = r.str("contactname");
		a.contactcellphone = r.str("contactcellphone");
		a.time = Core.now();
		st().companyApplies.add(a);
		return Core.ok("");
	}

	/** userid, token: the companies that sent the user an interview invitation (read as EnterpriseDetail). */
	Reply waitcomplaint(Req r) {
		Account a = user(r);
		List<Integer> seen = new ArrayList<Integer>();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Interview i : st().interviews) {
			Company c = st().company(i.companyId);
			if (i.userId == a.userId && c != null && !seen.contains(c.companyId)) {
				seen.add(c.companyId);
				out.add(Core.o("companyName", c.name, "companyID", c.companyId));
			}
		}
		return Core.ok(out);
	}
}
