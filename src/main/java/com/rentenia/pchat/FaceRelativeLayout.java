package com.rentenia.pchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：按页显示表情，每页最后一个是删除键，下方圆点表示当前页。
 * 布局见 custom_facerelativelayout。
 */
public class FaceRelativeLayout extends RelativeLayout {

	/**
	 * 表情选择监听
	 */
	public interface OnFaceListener {
		/** 选中一个表情 */
		void onFaceSelected(ChatEmoji emoji);

		/** 点击删除键 */
		void onFaceDeleted();
	}

	private OnFaceListener onFaceListener = null;
	private LinearLayout dotLayout = null;

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFaceListener(OnFaceListener onFaceListener) {
		this.onFaceListener = onFaceListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_contains);
		dotLayout = (LinearLayout) findViewById(R.id.face_dot_layout);
		FaceConversionUtil.getInstace().getFileText(getContext());
		List<List<ChatEmoji>> pages = FaceConversionUtil.getInstace().getEmojiPages();
		final ArrayList<View> pageViews = new ArrayList<View>();
		for (List<ChatEmoji> page : pages) {
			pageViews.add(createPage(page));
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			dot.setImageResource(R.drawable.d1);
			dotLayout.addView(dot);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		selectDot(0);
	}

	/**
	 * 当前页的圆点用 d2，其余用 d1
	 */
	private void selectDot(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? R.drawable.d2 : R.drawable.d1);
		}
	}

	private View createPage(final List<ChatEmoji> emojis) {
		GridView gridView = new GridView(getContext());
		gridView.setNumColumns(7);
		gridView.setAdapter(new FaceAdapter(emojis));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onFaceListener == null) {
					return;
				}
				// 最后一格是删除键
				if (position >= emojis.size()) {
					onFaceListener.onFaceDeleted();
				} else {
					onFaceListener.onFaceSelected(emojis.get(position));
				}
			}
		});
		return gridView;
	}

	class FaceAdapter extends BaseAdapter {
		private List<ChatEmoji> emojis = null;

		FaceAdapter(List<ChatEmoji> emojis) {
			this.emojis = emojis;
		}

		@Override
		public int getCount() {
			return emojis.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < emojis.size() ? emojis.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.p_chat_face_adapter_view, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.p_chat_face_imageview);
			if (position < emojis.size()) {
				imageView.setImageResource(emojis.get(position).getId());
			} else {
				imageView.setImageResource(R.drawable.delete_bg_selector);
			}
			return convertView;
		}
	}
}
