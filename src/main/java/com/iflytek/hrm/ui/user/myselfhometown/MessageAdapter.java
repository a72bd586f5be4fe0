/*
 * Binds ChatListItemEntity rows to chat_layout_item views. A row whose user id equals the
 * signed-in user's id fills the user pane, and any other row fills the person pane. Each time a
 * row is bound, the unused pane is hidden. The adapter keeps the caller's list by reference;
 * setEntitys swaps it, and the caller then calls notifyDataSetChanged.
 */
package com.iflytek.hrm.ui.user.myselfhometown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.iflytek.hrm.entity.ChatListItemEntity;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.huatai.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<ChatListItemEntity> entitys;
	private Context context;
	private UserState state;
	EMMessage[] messages = null;

	/**
	 * The list is kept as passed, so rows the caller adds to it show after the caller notifies.
	 */
	public MessageAdapter(Context context, List<ChatListItemEntity> entitys) {
		cnt = context;
		this.entitys = entitys;
		inflater = LayoutInflater.from(cnt);
		this.context = context;
	}

	public void setEntitys(List<ChatListItemEntity> entitys) {
		this.entitys = entitys;
	}

	private Context cnt;

	@Override
	public int getCount() {

		// entitys must be non-null here; ChatActity always passes a list.
		return entitys.size();
	}

	@Override
	public Object getItem(int position) {

		return entitys.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as its id.
		return position;
	}

	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Login state is reread for every row, and it must be non-null because its user id is
		// compared below.
		state = LoginStateUtil.getUserState(cnt);
		ViewHolder holder;
		// The image loader singleton is initialised before displayImage is called further down.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				cnt).build();
		ImageLoader.getInstance().init(config);
		ChatListItemEntity entity = entitys.get(position);

		// New row views are inflated once and their children cached in a ViewHolder tag; recycled
		// views reuse the tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.chat_layout_item, null);
			holder = new ViewHolder();
			holder.Person_rell = (RelativeLayout) convertView
					.findViewById(R.id.Person_rell);
			holder.User_rell = (RelativeLayout) convertView
					.findViewById(R.id.User_rell);
			holder.Person_Images = (ImageView) convertView
					.findViewById(R.id.Person_Images);
			holder.Person_Content = (TextView) convertView
					.findViewById(R.id.Person_Content);
			holder.User_Images = (ImageView) convertView
					.findViewById(R.id.User_Images);
			holder.User_Content = (TextView) convertView
					.findViewById(R.id.User_Content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A row without a head photo URL shows its text with no image.
			if (entity.getUserId() == state.getUserId()) {
				// Both panes' visibility is set every time because a recycled view may come from a
				// row of the other sender.
				holder.User_rell.setVisibility(View.VISIBLE);
				holder.Person_rell.setVisibility(View.GONE);
				holder.User_Content.setText(entity.getContent());
				holder.User_Content
						.setBackgroundResource(R.drawable.chat_content_backgroup_2);
				ImageLoader.getInstance().displayImage(
						entity.getHeadPhotoUrl(), holder.User_Images);
			} else {
				holder.Person_rell.setVisibility(View.VISIBLE);
				holder.User_rell.setVisibility(View.GONE);
				holder.Person_Content.setText(entity.getContent());
				holder.Person_Content
						.setBackgroundResource(R.drawable.chat_content_backgroug_1);
				ImageLoader.getInstance().displayImage(
						entity.getHeadPhotoUrl(), holder.Person_Images);
			}

		return convertView;
	}

	/**
	 * Caches one row's looked-up child views so getView skips findViewById on recycled rows.
	 */
	public class ViewHolder {
		private RelativeLayout Person_rell;
		private RelativeLayout User_rell;
		private ImageView Person_Images;
		private TextView Person_Content;
		private ImageView User_Images;
		private TextView User_Content;
		private LinearLayout User_lly;
	}
}
