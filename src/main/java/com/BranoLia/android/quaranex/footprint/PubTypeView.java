/*
 * A three-option picker view that inflates its layout, wires a click handler to each row,
 * highlights the chosen row by swapping its text color and icon, and reports the choice to a
 * registered TypeSelListener. The constructor resolves the row views first and only then applies
 * the caller's starting index, because highlighting touches those views. Each row click updates
 * the highlight, logs a TalkingData event, then sends the selection and a dismiss request to the
 * listener. Without a listener, a click still changes the highlight but reports nothing.
 */
package com.BranoLia.android.quaranex.footprint;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;

/**
 * 选择添加活动类型， 心情、话题、吐槽
 */
public class PubTypeView extends LinearLayout {

	/**
	 * setSelBg loops up to this count and indexes all five arrays, so each must hold at least this
	 * many entries.
	 */
	private static final int MENU_COUNT = 3;
	/**
	 * Index-aligned with the rows; the entry at the selected index is what the listener receives
	 * as selType.
	 */
	private String mTypeName[] = { "心情", "活动", "吐槽" };
	private int mDrawables[] = { 
			R.drawable.bottom_type_default,
			R.drawable.bottom_type_action, 
			R.drawable.bottom_type_tucao };
	/**
	 * Highlighted icons, in the same index order as mDrawables.
	 */
	private int mSelDrawables[] = {
			R.drawable.bottom_type_default_sel,
			R.drawable.bottom_type_action_sel,
			R.drawable.bottom_type_tucao_sel };

	private TypeSelListener mTypeSelListener;

	/**
	 * Filled in the constructor by position: 0 is the mood row, 1 the topic row, 2 the tweet row.
	 */
	private TextView mTypeTv[] = new TextView[3];
	private ImageView mTypeImg[] = new ImageView[3];

	private String mSelType;
	private int mSelTypeIndex;
	
	private Context mContext;

	public PubTypeView(Context context, int selTypeIndex) {
		super(context);
		mContext = context;
		// These defaults are overwritten at once by init with the caller's index.
		mSelType = "心情";
		mSelTypeIndex = 0;
		View convertView = View
				.inflate(context, R.layout.pub_type_dialog_view, null);
		addView(convertView);

		BtnListener btnListener = new BtnListener();
		mTypeTv[0] = (TextView) convertView.findViewById(R.id.mood_tv);
		mTypeImg[0] = (ImageView) convertView.findViewById(R.id.mood_sel_img);
		// findViewById on this view finds the row because convertView was added to it just above.
		findViewById(R.id.mood_llay).setOnClickListener(btnListener);
		mTypeTv[1] = (TextView) convertView.findViewById(R.id.topic_tv);
		mTypeImg[1] = (ImageView) convertView.findViewById(R.id.topic_sel_img);
		findViewById(R.id.topic_llay).setOnClickListener(btnListener);
		mTypeTv[2] = (TextView) convertView.findViewById(R.id.tweet_tv);
		mTypeImg[2] = (ImageView) convertView.findViewById(R.id.tweet_sel_img);
		findViewById(R.id.tweet_llay).setOnClickListener(btnListener);

		// selTypeIndex must be 0 to 2, otherwise mTypeName[selIndex] throws
		// ArrayIndexOutOfBoundsException.
		init(selTypeIndex);
	}

	private void init(int selTypeIndex) {
		setSelBg(selTypeIndex);
	}
	
	/**
	 * Sends the current index and name first and then asks the host to dismiss, both only when a
	 * listener is set.
	 */
	private void selListener() {
		if (mTypeSelListener != null) {
			mTypeSelListener.OnSelListener(mSelTypeIndex, mSelType);
			mTypeSelListener.OnDimissListener();
		}
	}
	
	/**
	 * For example, selIndex 2 gives row 2 color c1 and its _sel icon, while rows 0 and 1 get c8
	 * and their normal icons.
	 */
	private void setSelBg(int selIndex){
		mSelTypeIndex = selIndex;
		mSelType = mTypeName[selIndex];
		for (int i = 0; i < MENU_COUNT; i++) {
			if (i == selIndex) {
				mTypeTv[i].setTextColor(mContext.getResources().getColor(
						R.color.c1));
				mTypeImg[i].setImageResource(mSelDrawables[i]);
			} else {
				mTypeTv[i].setTextColor(mContext.getResources().getColor(
						R.color.c8));
				mTypeImg[i].setImageResource(mDrawables[i]);
			}
		}
	}
	
	public void SetOnTypeSelListener(TypeSelListener typeSelListener) {
		mTypeSelListener = typeSelListener;
	}
	
	public interface TypeSelListener {
		public void OnSelListener(int selIndex, String selType);
		public void OnDimissListener();
	}

	/**
	 * Each case calls setSelBg before selListener so the callback sees the new mSelTypeIndex and
	 * mSelType; only the logging order differs between cases.
	 */
	class BtnListener implements View.OnClickListener {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.mood_llay:
				setSelBg(0);
				selListener();
				TalkingData.onEvent(mContext,
						"2_来一发操作", "心情",
						"玩家在来一发百态类型里选择心情的点击率");
				break;
			case R.id.topic_llay:
				TalkingData.onEvent(mContext,
						"2_来一发操作", "话题",
						"玩家在来一发百态类型里选择话题的点击率");
				setSelBg(1);
				selListener();
				break;
			case R.id.tweet_llay:
				TalkingData.onEvent(mContext,
						"2_来一发操作", "吐槽",
						"玩家在来一发百态类型里选择吐槽的点击率");
				setSelBg(2);
				selListener();
				break;
			default:
				break;
			}
		}
	}

}
