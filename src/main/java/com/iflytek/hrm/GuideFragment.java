/*
 * Shows one guide page image, chosen by the pic_id argument from the shared GuideImageSrc list.
 * Only the page at index 2 reacts to a tap: it opens UserMainActivity with the version check
 * enabled and closes the guide.
 */
package com.iflytek.hrm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.huatai.R;

import java.util.List;

public class GuideFragment extends Fragment {
	private int id;
	private List<Integer> list;
	private ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_fragment, container, false);
		// id must be a valid index into the three-entry list, from 0 to 2.
		id = (Integer) getArguments().getSerializable("pic_id");
		list = GuideImageSrc.getInstance().getList();
		imageView = (ImageView) view.findViewById(R.id.imageView1);
		imageView.setBackgroundResource(list.get(id));
		// Index 2 is the last of the three images, so only the final page leaves the guide.
		if (id == 2) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), UserMainActivity.class);
					intent.putExtra("doversioncheck", true);
					startActivity(intent);
					// Finishing the host activity keeps the guide out of the back stack.
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.alpha_in,
							R.anim.alpha_out);
				}
			});
		} else
			imageView.setOnClickListener(null);
		return view;
	}

	public static GuideFragment newInstance(int id) {
		GuideFragment newFragment = new GuideFragment();
		Bundle bundle = new Bundle();
		// The id is boxed as a Serializable so that onCreateView can read it back with
		// getSerializable.
		bundle.putSerializable("pic_id", id);
		newFragment.setArguments(bundle);
		return newFragment;
	} // newInstance

}
