/*
 * Replacement for the app's backend, for tests and the start command: /api/Message (a user's
 * messages, newest first; one message in plain JSON; the user's salary records).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Core.Reply;
import backend.Core.Req;
import backend.State.Account;

class MessageApi extends Core.Api {
	MessageApi(Backend backend) {
		super(backend);
	}

	@Override
	Reply handle(Req r) {
		switch (r.type()) {
		case "messagelist":
			return messagelist(r);
		case "detail":
			return detail(r);
		case "salary":
			return salary(r);
		default:
			return unknown(r);
		}
	}

	/** The user's own messages and those for everyone, newest first. */
	static List<State.Message> messagesOf(State st, int userId) {
		List<State.Message> out = new ArrayList<State.Message>();
		for (State.Message m : st.messages) {
			if (m.userId == 0 || m.userId == userId) {
				out.add(m);
			}
		}
		Collections.sort(out, (a, b) -> b.publishTime.compareTo(a.publishTime));
		return out;
	}

	static JsonObject messageJson(State.Message m) {
		return Core.o("messageId", m.messageId, "messageTitle", m.messageTitle, "publishTime", m.publishTime,
				"messageTypeName", m.messageTypeName, "messageContent", m.messageContent);
	}

	/** userid, token, pagesize, pageindex (0-based); [] past the end. */
	Reply messagelist(Req r) {
		Account a = user(r);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Message m : messagesOf(st(), a.userId)) {
			out.add(messageJson(m));
		}
		return Core.ok(Core.page(out, r.num("pageindex", 0), r.num("pagesize", 10)));
	}

	/** userid, token, messageid: plain JSON (JsonTransmitUtil.getResult2). */
	Reply detail(Req r) {
		Reply out;
		try {
			Account a = user(r);
			out = Core.fail(Core.FAIL, "消息不存在");
			for (State.Message m : messagesOf(st(), a.userId)) {
				if (m.messageId == r.num("messageid", -1)) {
					out = Core.ok(messageJson(m));
				}
			}
		} catch (Core.Fail f) {
			out = Core.fail(f.code, f.getMessage());
		}
		out.plain = Core.plainResult(out);
		return out;
	}

	/** userid, token: the salary records (MyselfPay), newest month first. */
	Reply salary(Req r) {
		Account a = user(r);
		List<State.Salary> mine = new ArrayList<State.Salary>();
		for (State.Salary s : st().salaries) {
			if (s.userId == a.userId) {
				mine.add(s);
			}
		}
		Collections.sort(mine, (x, y) -> (y.salaryYear * 100 + y.salaryMonth) - (x.salaryYear * 100 + x.salaryMonth));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Salary s : mine) {
			out.add(Core.o("salaryYear", s.salaryYear, "salaryMonth", s.salaryMonth, "salaryDesc", s.salaryDesc,
					"createName", s.createName, "Useradepartment", s.department, "SalaryDate", s.salaryDate,
					"PayContent", s.payContent, "UserID", s.userId, "AllPay", s.allPay, "Toke", ""));
		}
		if (out.isEmpty()) {
			return Core.fail(Core.FAIL, "没有工资信息");
		}
		return Core.ok(out);
	}
}
