/*
 * Dialog that previews one medal with a large image, its description and its conditions. The
 * content view is built in onCreate, showMedal fills it after calling show(), and a tap anywhere
 * on the content closes the dialog.
 */
package com.rentenia.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 勋章预览
 * 
 * @ClassName: MedalPreViewDialog
 */
@SuppressLint("InflateParams")
public class MedalPreViewDialog extends Dialog {

	private Context context = null;

	public MedalPreViewDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int screenWidth = DeviceInfo.getScreenWith(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is the screen width minus 50dp converted to pixels, leaving a margin at the sides;
		// height wraps the content.
		params.width = screenWidth - DeviceInfo.dip2px(context, 50);
		View view = LayoutInflater.from(context).inflate(
				R.layout.medal_preview_dialog_view, null);
		setContentView(view, params);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 显示勋章
	 * 
	 * @param medal
	 * @param receivedList
	 */
	public void showMedal(Medal medal, ArrayList<String> receivedList) {
		// show() must come first, because Dialog runs onCreate on its first show and the views
		// looked up below don't exist before then.
		show();
		ImageView imageView = (ImageView) findViewById(R.id.imageview);
		String imageUrl = "";
		// Only medals whose id is in the received list load their big image URL. All others show a
		// fixed drawable resource, with the loading circle as placeholder meanwhile.
		if (receivedList.contains(medal.getId())) {
			imageUrl = CommonUtil.comfirmHttpUrl(medal.getBig_image());
		} else {
			imageUrl = "drawable://2130838471";
		}

		UniversalImageLoadTool.disPlay(imageUrl, imageView,
				R.drawable.default_loading_circle_image);

		TextView descTextView = (TextView) findViewById(R.id.desc_textview);

		descTextView.setText(medal.getDescription());

		TextView conditionTextView = (TextView) findViewById(R.id.condition_textview);

		conditionTextView.setText(medal.getConditions());
	}
}
