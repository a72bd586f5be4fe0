/*
 * Drives the hometown-people list fragment and the chat activity it opens, under Robolectric with
 * the fake backend state and login from AppTest. The list test seeds accounts whose identity cards
 * share a region, pages them with the pull helpers from AroundEnterpriseTest, and opens a chat
 * from a row. The chat tests send through the chat client and check what each chat's list shows,
 * including after the activity is rebuilt.
 */
package com.iflytek.hrm.ui.user.myselfhometown;

import static com.iflytek.hrm.ui.user.aroundEnterprise.AroundEnterpriseTest.pullDown;
import static com.iflytek.hrm.ui.user.aroundEnterprise.AroundEnterpriseTest.pullUp;
import static com.iflytek.hrm.ui.user.aroundEnterprise.AroundEnterpriseTest.row;
import static com.iflytek.hrm.ui.user.aroundEnterprise.AroundEnterpriseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.hrm.AppTest;
import com.iflytek.hrm.config.Constants;
import com.iflytek.huatai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.State;

/** 校区老乡 and the chat with one of them. */
public class MyselfHometownTest extends AppTest {

	/** Nothing opens the list: it runs in a plain host activity, as the tab host would hold it. */
	static PullToRefreshListView hometownList(FragmentActivity host) {
		// The fragment goes into the host's content view, as a tab would hold it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyselfHometownListFragment()).commit();
		// Runs the commit now, so the fragment's view exists before the lookup below; without it
		// the lookup returns null.
		host.getSupportFragmentManager().executePendingTransactions();
		return (PullToRefreshListView) host.findViewById(R.id.Myself_hometown);
	}

	/**
	 * The view with that id must be a TextView.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void hometownPeoplePageAndARowOpensTheChat() {
		// zhangsan's ID card is from 北京 (11), as lisi's; ten more 北京 people make a second page
		for (int i = 1; i <= 10; i++) {
			// Ten accounts, user ids 201 to 210, joined to the existing people so the list needs
			// two pages.
			State.Account a = new State.Account();
			a.userId = 200 + i;
			a.uname = "laoxiang" + i;
			backend.state().accounts.add(a);
			// A base is set on each resume before the identity card is written through it.
			backend.state().resume(a.userId, true).base = new State.Base();
			backend.state().resume(a.userId, false).base.identitycard = "110101199001011234";
		}
		login("zhangsan", "123456", 4);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final PullToRefreshListView list = hometownList(host);
		// A page holds ten rows: the eleven matching people give ten now and one after pulling up.
		tick(() -> rows(list).getCount() == 10 && row(list, 0) != null);
		assertEquals("阿四", text(row(list, 0), R.id.UserName));
		assertEquals("北京市", text(row(list, 0), R.id.User_Address));
		pullUp(list);
		tick(() -> rows(list).getCount() == 11);
		assertEquals("laoxiang10", text(row(list, 10), R.id.UserName));
		pullUp(list);
		// A third pull finds no page left and shows this toast instead of adding rows.
		tick(() -> "亲,没有更多的老乡了！".equals(latestToast()));

		ListView lv = list.getRefreshableView();
		// The adapter position is offset by the header views that the pull-to-refresh list adds;
		// row 0 is user 2.
		lv.performItemClick(row(list, 0), lv.getHeaderViewsCount(), 0);
		Intent chat = shadowOf(host).getNextStartedActivity();
		assertEquals(ChatActity.class.getName(), chat.getComponent().getClassName());
		assertEquals(2, chat.getIntExtra(Constants.EXTRA_USERID, 0));
		assertEquals("阿四", chat.getStringExtra(Constants.EXTRA_USENAME));

		// a first page come back empty clears the rows
		backend.state().resume(2, false).base.identitycard = "";
		for (int i = 1; i <= 10; i++) {
			backend.state().resume(200 + i, false).base.identitycard = "";
		}
		pullDown(list);
		// An empty adapter leaves only the header and footer views in the ListView's count.
		tick(() -> rows(list).getCount() == 0 && lv.getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount());
	}

	@Test
	public void sentMessagesShowAndAreThereAgainWhenTheChatReopens() {
		login("zhangsan", "123456", 4);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActity.class)
				.putExtra(Constants.EXTRA_USERID, 2).putExtra(Constants.EXTRA_USENAME, "阿四")
				.putExtra(Constants.EXTRA_HOEADPHOTOURL, "");
		ActivityController<ChatActity> c = Robolectric.buildActivity(ChatActity.class, intent).setup();
		EditText box = (EditText) c.get().findViewById(R.id.Text_Content);
		// The shown message has no trailing space, and the button and the send action both send.
		box.setText("你好 ");
		c.get().findViewById(R.id.Send_Btn).performClick();
		box.setText("明天见");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		final ListView lv = (ListView) c.get().findViewById(R.id.ListView);
		tick(() -> lv.getChildCount() == 2);
		assertEquals("你好", text(lv.getChildAt(0), R.id.User_Content));
		// The peer's part of the row is hidden for a message the user sent.
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.Person_rell).getVisibility());
		// Destroying the activity and building a new one shows the history outlives it.
		c.pause().stop().destroy();

		final ChatActity again = Robolectric.buildActivity(ChatActity.class, intent).setup().get();
		final ListView history = (ListView) again.findViewById(R.id.ListView);
		tick(() -> history.getChildCount() == 2);
		assertEquals("你好", text(history.getChildAt(0), R.id.User_Content));
		assertEquals("明天见", text(history.getChildAt(1), R.id.User_Content));
	}

	@Test
	public void aChatOpensWithoutALoginAndShowsOnlyItsPeersMessages() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActity.class)
				.putExtra(Constants.EXTRA_USERID, 2).putExtra(Constants.EXTRA_USENAME, "阿四")
				.putExtra(Constants.EXTRA_HOEADPHOTOURL, "");
		// Not logged in: the send click adds nothing to the list.
		ActivityController<ChatActity> none = Robolectric.buildActivity(ChatActity.class, intent).setup();
		((EditText) none.get().findViewById(R.id.Text_Content)).setText("你好");
		none.get().findViewById(R.id.Send_Btn).performClick();
		assertEquals(0, ((ListView) none.get().findViewById(R.id.ListView)).getAdapter().getCount());
		none.pause().stop().destroy();

		// zhangsan (1) chats with 2 and with 3; what 3 sends shows in the chat with 3
		login("zhangsan", "123456", 4);
		// Two chats stay open together, so a message must reach only the one for its sender.
		ListView withTwo = (ListView) Robolectric.buildActivity(ChatActity.class, intent).setup().get()
				.findViewById(R.id.ListView);
		final ListView withThree = (ListView) Robolectric.buildActivity(ChatActity.class,
				new Intent(intent).putExtra(Constants.EXTRA_USERID, 3)).setup().get().findViewById(R.id.ListView);
		settle();
		int earlier = withTwo.getAdapter().getCount(); // the chat with 2 may hold an earlier test's messages
		// Results are ignored; the test waits with settle and tick instead of callbacks.
		EMCallBack ignore = new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		};
		// The message is built while the client is signed in as 3, then user 1 signs back in
		// before sending it, and it is expected in the chat with 3.
		EMChatManager.getInstance().login("3", "", ignore);
		settle();
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.setReceipt("1");
		m.addBody(new TextMessageBody("在吗"));
		EMChatManager.getInstance().login("1", "", ignore);
		settle();
		EMChatManager.getInstance().sendMessage(m, ignore);
		tick(() -> withThree.getChildCount() == 1);
		// Person_Content is the peer's side of a row, so the message counts as received from 3.
		assertEquals("在吗", text(withThree.getChildAt(0), R.id.Person_Content));
		// The chat with 2 gains nothing from 3's message.
		assertEquals(earlier, withTwo.getAdapter().getCount());
	}
}
