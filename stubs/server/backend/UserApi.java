/*
 * Replacement for the app's backend, for tests and the start command: /api/user (accounts, login,
 * personal centre counts, hometown people), /api/user/update (multipart profile and head photo) and
 * WeChat's web API (/sns/oauth2/access_token, /sns/userinfo) that WXEntryActivity calls at hrm.wx.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import backend.Core.Fail;
import backend.Core.Reply;
import backend.Core.Req;
import backend.State.Account;

/**
 * Dispatches user actions by request type against the shared State accounts, giving each login a
 * new random token. It also imitates WeChat's two web login endpoints, which differ from the real
 * service as noted below.
 */
class UserApi extends Core.Api {
	UserApi(Backend backend) {
		super(backend);
	}

	@Override
	Reply handle(Req r) {
		switch (r.type()) {
		case "login":
			return login(r);
		case "thirdlogin":
			return thirdlogin(r);
		case "register":
			return register(r);
		case "checkuser":
			return checkuser(r);
		case "resetpwd":
			return resetpwd(r);
		case "changepwd":
			return changepwd(r);
		case "getuserinfo":
			return getuserinfo(r);
		case "getinvitecount":
			return getinvitecount(r);
		case "getawardcount":
			return getawardcount(r);
		case "getmessagecount":
			return getmessagecount(r);
		case "logout":
			return logout(r);
		case "villager":
			return villager(r);
		default:
			return unknown(r);
		}
	}

	/** The login content the app parses into UserState. */
	static JsonObject userState(Account a) {
		return Core.o("userId", a.userId, "token", a.token, "uname", a.uname, "roleCode", a.roleCode,
				"thirdType", a.thirdType, "companyId", a.companyId);
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** uname, pwd, roleCode (4 job seeker, 3 company), mmid: a new token at each login. */
	Reply login(Req r) {
		Account a = st().accountByName(r.str("uname"));
		int role = r.num("roleCode", 4);
		if (a == null || a.thirdType != 0 || !a.pwd.equals(r.str("pwd")) || a.roleCode != role) {
			return Core.fail(Core.FAIL, "用户名或密码错误");
		}
		a.token = newToken();
		a.mmid = r.str("mmid");
		return Core.ok(userState(a));
	}

	/** thirdId, thirdType (1 QQ, 2 WeChat), mmid: the account is made on the first login. */
	Reply thirdlogin(Req r) {
		String id = r.str("thirdId");
		int type = r.num("thirdType", 0);
		if (Core.empty(id) || (type != 1 && type != 2)) {
			return Core.fail(Core.FAIL, "第三方登录失败");
		}
		Account a = null;
		for (Account x : st().accounts) {
			if (x.thirdType == type && id.equals(x.thirdId)) {
				a = x;
			}
		}
		if (a == null) {
			a = new Account();
			a.userId = st().newId();
			a.thirdType = type;
			a.thirdId = id;
			a.roleCode = 4;
			String tail = id.replaceAll("[^A-Za-z0-9]", "");
			if (tail.length() < 6) {
				tail = String.format("%06d", a.userId);
			}
			a.uname = (type == 1 ? "qq_" : "wei_") + tail;
			a.nickname = a.uname;
			st().accounts.add(a);
		}
		a.token = newToken();
		a.mmid = r.str("mmid");
		return Core.ok(userState(a));
	}

	/** uname (lower case), pwd, cellphone, MMID: a new job seeker, logged in. */
	Reply register(Req r) {
		String uname = r.str("uname").trim().toLowerCase();
		if (Core.empty(uname) || Core.empty(r.str("pwd"))) {
			return Core.fail(Core.FAIL, "用户名或密码为空");
		}
		if (st().accountByName(uname) != null) {
			return Core.fail(Core.FAIL, "用户名已存在");
		}
		String mmid = r.str("mmid");
		int onDevice = 0;
		for (Account x : st().accounts) {
			if (!Core.empty(mmid) && mmid.equals(x.mmid) && x.thirdType == 0) {
				onDevice++;
			}
		}
		if (onDevice >= st().maxAccountsPerDevice) {
			return Core.fail(Core.REGISTER_LIMIT, "该设备注册的账号数已达上限");
		}
		Account a = new Account();
		a.userId = st().newId();
		a.uname = uname;
		a.pwd = r.str("pwd");
		a.cellphone = r.str("cellphone");
		a.mmid = mmid;
		a.roleCode = 4;
		a.nickname = uname;
		a.token = newToken();
		st().accounts.add(a);
		return Core.ok(userState(a));
	}

	/** uname and cellphone must belong together (forgotten password). */
	Reply checkuser(Req r) {
		Account a = st().accountByName(r.str("uname"));
		if (a == null || a.thirdType != 0 || !a.cellphone.equals(r.str("cellphone"))) {
			return Core.fail(Core.FAIL, "手机号与用户名不匹配");
		}
		return Core.ok("");
	}

	Reply resetpwd(Req r) {
		Account a = st().accountByName(r.str("uname"));
		if (a == null || a.thirdType != 0 || Core.empty(r.str("newpwd"))) {
			return Core.fail(Core.FAIL, "重置失败");
		}
		a.pwd = r.str("newpwd");
		return Core.ok("");
	}

	/** userid, uname, token, pwd (old), newpwd, rolecode. */
	Reply changepwd(Req r) {
		Account a = user(r);
		if (!a.pwd.equals(r.str("pwd")) || Core.empty(r.str("newpwd"))) {
			return Core.fail(Core.FAIL, "旧密码输入错误");
		}
		a.pwd = r.str("newpwd");
		return Core.ok("");
	}

	/** Person: nickname, truename, sex (1 男 2 女 3 保密), headphotoUrl, cellPhone, email, birthday. */
	Reply getuserinfo(Req r) {
		Account a = user(r);
		String birthday = a.birthday;
		State.Resume res = st().resume(a.userId, false);
		if (Core.empty(birthday) && res != null && res.base != null && res.base.identitycard.length() == 18) {
			String id = res.base.identitycard;
			birthday = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
		}
		return Core.ok(Core.o("userId", a.userId, "uname", a.uname, "nickname", a.nickname, "truename", a.truename,
				"sex", a.sex, "headphotoUrl", photoUrl(r, a), "cellPhone", a.cellphone, "email", a.email, "birthday",
				birthday));
	}

	static String photoUrl(Req r, Account a) {
		return Core.empty(a.headphoto) ? "" : r.root + "files/" + a.headphoto;
	}

	/** Unread interview invitations. */
	Reply getinvitecount(Req r) {
		Account a = user(r);
		int n = 0;
		for (State.Interview i : st().interviews) {
			if (i.userId == a.userId && !i.read) {
				n++;
			}
		}
		return Core.ok(n);
	}

	/** Red packets the user may apply for. */
	Reply getawardcount(Req r) {
		Account a = user(r);
		return Core.ok(RewardApi.waiting(st(), a.userId).size());
	}

	/** Messages published after tempdt ("yyyy-MM-dd HH:mm:ss"; "" counts all). */
	Reply getmessagecount(Req r) {
		Account a = user(r);
		String since = r.str("tempdt");
		int n = 0;
		for (State.Message m : MessageApi.messagesOf(st(), a.userId)) {
			if (m.publishTime.compareTo(since) > 0) {
				n++;
			}
		}
		return Core.ok(n);
	}

	/** userid: the token is dropped, so the old session ends. */
	Reply logout(Req r) {
		Account a = st().account(r.num("userid", 0));
		if (a == null) {
			return Core.fail(Core.FAIL, "用户不存在");
		}
		a.token = null;
		return Core.ok("");
	}

	/**
	 * Job seekers from the same province as the user (by the ID card in the resume), paged by
	 * pageIndex (0-based) and pageSize.
	 */
	Reply villager(Req r) {
		Account a = user(r);
		String home = province(a.userId);
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (home != null) {
			for (Account x : st().accounts) {
				if (x.userId != a.userId && x.roleCode == 4 && home.equals(province(x.userId))) {
					State.Region p = st().region(home + "0000");
					out.add(Core.o("userID", x.userId, "nickname", Core.empty(x.nickname) ? x.uname : x.nickname,
							"headPhotoUrl", photoUrl(r, x), "nation", p == null ? "" : p.name));
				}
			}
		}
		return Core.ok(Core.page(out, r.num("pageIndex", 0), r.num("pageSize", 10)));
	}

	private String province(int userId) {
		State.Resume res = st().resume(userId, false);
		if (res == null || res.base == null || res.base.identitycard.length() < 2) {
			return null;
		}
		return res.base.identitycard.substring(0, 2);
	}

	/** /api/user/update (multipart, no type): userid, token, nickname, truename, sex, cellphone, email, file. */
	Reply update(Req r) {
		Account a = user(r);
		if (r.opt("nickname") != null) {
			a.nickname = r.str("nickname");
		}
		if (r.opt("truename") != null) {
			a.truename = r.str("truename");
		}
		if (r.opt("sex") != null) {
			a.sex = r.num("sex", a.sex);
		}
		if (r.opt("cellphone") != null) {
			a.cellphone = r.str("cellphone");
		}
		if (r.opt("email") != null) {
			a.email = r.str("email");
		}
		byte[] photo = r.files.get("file");
		if (photo != null && photo.length > 0) {
			String name = r.str("filename", "file_filename").toLowerCase().endsWith(".png") ? ".png" : ".jpg";
			a.headphoto = "head/" + a.userId + "-" + st().newId() + name;
			st().files.put(a.headphoto, photo);
		}
		return Core.ok("");
	}

	// ---- WeChat web API (plain JSON) ----

	/** GET /sns/oauth2/access_token?code=..: an openid made from the code. */
	Reply wxAccessToken(Req r) {
		Reply out = new Reply();
		String code = r.str("code");
		if (Core.empty(code)) {
			out.plain = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
			return out;
		}
		// Unlike WeChat, which checks appid and secret and accepts an authorization code only
		// once, this stub ignores those parameters and accepts any non-empty code any number of
		// times, always giving the same openid for the same code.
		String openid = "o" + hash(code).substring(0, 27);
		JsonObject o = Core.o("access_token", "AT" + hash(openid).substring(0, 30), "expires_in", 7200,
				"refresh_token", "RT" + hash(code + openid).substring(0, 30), "openid", openid, "scope",
				"snsapi_userinfo");
		out.plain = Core.GSON.toJson(o);
		return out;
	}

	/** GET /sns/userinfo?access_token=..&openid=.. */
	Reply wxUserInfo(Req r) {
		Reply out = new Reply();
		String openid = r.str("openid");
		// The real service checks a token it issued itself, which lapses after expires_in seconds.
		// Here any token equal to the value derived from the openid's hash passes, so it never
		// expires.
		if (Core.empty(openid) || !r.str("access_token").equals("AT" + hash(openid).substring(0, 30))) {
			out.plain = "{\"errcode\":40003,\"errmsg\":\"invalid openid\"}";
			return out;
		}
		// Real WeChat returns the user's own profile and a privilege list. This stub always gives
		// a nickname built from the openid's last four characters, sex 0, empty province, city and
		// head image, and no privilege field.
		JsonObject o = Core.o("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex",
				0, "province", "", "city", "", "country", "CN", "headimgurl", "");
		out.plain = Core.GSON.toJson(o);
		return out;
	}

	private static String hash(String s) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new Fail(Core.FAIL, e.toString());
		}
	}
}
