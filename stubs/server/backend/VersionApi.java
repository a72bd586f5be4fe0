/*
 * Replacement for the app's backend, for tests and the start command: /api/version (the newest app
 * version, with an APK served under /files/).
 */
package backend;

import backend.Core.Reply;
import backend.Core.Req;

/**
 * Answers getnewversion from the shared State's version by comparing dotted numbers part by part.
 * Any other type goes to unknown.
 */
class VersionApi extends Core.Api {
	VersionApi(Backend backend) {
		super(backend);
	}

	@Override
	Reply handle(Req r) {
		switch (r.type()) {
		case "getnewversion":
			return getnewversion(r);
		default:
			return unknown(r);
		}
	}

	/** versionnumber = the app's versionName: 10001 with VersionInfo when the server's is newer. */
	Reply getnewversion(Req r) {
		State.Version v = st().version;
		if (v == null || compare(v.versionNumber, r.str("versionnumber")) <= 0) {
			return Core.fail(Core.FAIL, "已经是最新版本");
		}
		return Core.ok(Core.o("versionNumber", v.versionNumber, "description", v.description, "downloadURL",
				r.root + "files/" + v.apkFile));
	}

	/** Compares dotted version numbers part by part ("1.10" > "1.9"). */
	static int compare(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
