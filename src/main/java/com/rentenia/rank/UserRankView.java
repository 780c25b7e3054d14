/*
 * Shows one user ranking list for a RankNav, plus a bottom area with the viewer's own entry.
 * setRankNav starts a request through RankNet and installs a fresh adapter. The reply reaches the
 * main-thread handler, which parses it into list data and the "my" entry, refreshes the adapter
 * and rebuilds the bottom area. A network error instead shows the empty view with a no-network
 * tip. Both outcomes dismiss the progress dialog shown when the request starts.
 */
package com.rentenia.rank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.view.IwyProgress;

import java.util.List;
import java.util.Map;
import com.utils.lib.ss.net.HttpHelper;

public class UserRankView extends RelativeLayout {

	private ListView listView;
	UserRankAdapter adapter;
	RankNav rankNav;
	private Context mContext;
	/**
	 * The viewer's own ranking entry, filled from the reply's "my" key. When it is null, the
	 * bottom area shows only a text line.
	 */
	UserRankBean bean ; 

	/**
	 * Runs on the main looper because it updates views. requestHandler forwards replies to it by
	 * calling dispatchMessage directly.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case RankNet.USER_RANKING_LIST:
				IwyProgress.getInstance().dismissProgress();
				String data = (String) msg.obj;
				Map<String, Object> map = RankNet.parseUserRankingList(data);
				if( map.containsKey("my") ){  // 底部 个人排行信息
					bean = (UserRankBean)map.get("my") ;
				}
				// When the reply has no "data" key, the fresh adapter keeps a null list and shows
				// no rows. The refresh below runs either way.
				if (map.containsKey("data")) { //排行列表信息
					adapter.setData((List<UserRankBean>) map.get("data") , rankNav.getSubType());
				}
				adapter.notifyDataSetChanged();
				
				//设置底部 个人排行信息
				setBottomView();   
				showNetView(false);
				
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				showNetView(true);
				break;
			}
		};
	};
	
	/** Handler of the latest request; replies to earlier requests are dropped. */
	private Handler requestHandler;
	
	public UserRankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public UserRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public UserRankView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.user_rank_view, this);
		listView = (ListView) findViewById(R.id.user_rank_listView);
		listView.setOnScrollListener(new IwyScrollListener());
	}

	/**
	 * bean is cleared so that a previous ranking's personal row is not shown again if the new
	 * reply has no "my" entry.
	 */
	public void setRankNav(RankNav rankNav) {
		this.rankNav = rankNav;
		initData();
		bean = null ; 
	}

	private void initData() {
		IwyProgress.getInstance().showProgress(mContext, "加载中，请稍候...");
		// One new handler per request. Comparing itself with the field at delivery time is what
		// discards a reply whose request was replaced by a later setRankNav call.
		requestHandler = new Handler(Looper.getMainLooper()) {
			public void dispatchMessage(Message msg) {
				if (this == requestHandler) {
					handler.dispatchMessage(msg);
				}
			}
		};
		RankNet.resquestUserRankingList(mContext, requestHandler, rankNav.getNavId());
		// The adapter is replaced before data arrives, so it reports zero rows and the previous
		// ranking's rows disappear at once.
		adapter = new UserRankAdapter( mContext );
		listView.setAdapter(adapter);
	}
	
	private void setListViewParms(int bottomMargin ){
		// The cast requires the ListView's parent to be a RelativeLayout. The margin is in pixels
		// and leaves room for the bottom area: 80 with only the text line, 160 with the personal
		// row.
		LayoutParams params = (LayoutParams) listView.getLayoutParams(); 
		params.width= LayoutParams.FILL_PARENT; 
		params.bottomMargin = bottomMargin;
		listView.setLayoutParams( params );
	}

	private void setBottomView(){
		RelativeLayout  linearLayout = (RelativeLayout) findViewById(R.id.bottom);
		TextView textBottom = (TextView) findViewById(R.id.text_bottom);
		if( bean == null ){
			linearLayout.setVisibility(View.GONE );
			
			textBottom.setVisibility(View.VISIBLE );
			setListViewParms( 80 );
		}else {
			linearLayout.setVisibility(View.VISIBLE);
			textBottom.setVisibility(View.GONE );
			setListViewParms( 160 );
			linearLayout.setBackgroundColor(  mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c10 ) );
			
			// The personal row reuses the compact row's ids and is forced into the compact style
			// with a 100 by 100 pixel avatar.
			RelativeLayout firstView = (RelativeLayout) findViewById(R.id.first_lay);
			RelativeLayout  secondView = (RelativeLayout) findViewById(R.id.second_lay);
			ImageView    img2 = (ImageView) findViewById(R.id.user_imageView2);
			TextView name2 = (TextView) findViewById(R.id.user_name2);
			TextView count2 = (TextView) findViewById(R.id.right_text);
			TextView rank = (TextView) findViewById(R.id.rank);
			ImageView crown =(ImageView) findViewById(R.id.user_crown);
			
			LayoutParams layoutParams = (LayoutParams) img2.getLayoutParams();
			layoutParams.height = 100;
			layoutParams.width = 100; 
			img2.setLayoutParams(layoutParams );

			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);

			UniversalImageLoadTool.disPlay( bean.getImage(), img2, R.drawable.default_loading_circle_image, 360);
			name2.setText(bean.getNickname());
			// Unlike in list rows, the count is shown unformatted and the rank is not italic.
			count2.setText(bean.getCount()); 
			rank.setText(bean.getRanking()  );
			
			  crown.setVisibility(View.GONE);
			  rank.setTextColor(mContext.getResources().getColor(com.prinevo.sdk.util.R.color.c9));
			
			// Uses the same small icons and colour c20 per subtype as the compact list rows. The
			// subtype must parse as an integer.
			switch (Integer.valueOf( rankNav.getSubType() ) ) {
			case 1:
				setRightText( count2 , R.drawable.creat_group_small  , R.color.c20);
				break;
			case 3:
				setRightText( count2 , R.drawable.popularity_small , R.color.c20);
				break;
			case 4:
				setRightText( count2 , R.drawable.creat_posts_samll , R.color.c20);
				break;
			case 6:
				setRightText( count2 , R.drawable.integration_small , R.color.c20);
				break;
			case 7:
				setRightText( count2 , R.drawable.exp_small  , R.color.c20);
				break;
			case 8:
				setRightText( count2 , R.drawable.level_small  , R.color.c20);
				break;
			case 9:
				setRightText( count2 , R.drawable.medal_small  , R.color.c20);
				break;
			default:
				break;
			}
			
		}
	}
	/**
	 * Works like the adapter's version: bounds are set explicitly because setCompoundDrawables
	 * uses them, and the icon goes on the left.
	 */
	private void setRightText(TextView view ,  int drawble ,  int color  ){
		Drawable rightDrawe = mContext.getResources().getDrawable( drawble );
		rightDrawe.setBounds( 0, 0 , rightDrawe.getMinimumWidth(),rightDrawe.getMinimumHeight() );
		view.setCompoundDrawables(rightDrawe , null,null,null);	
		view.setTextColor(mContext.getResources().getColor( color ));

	}
	
	private OnlyCharEmptyView emptyView = null;
	/**
	 * The empty view is looked up once and cached. Passing true shows it with the no-network tip,
	 * and false hides it.
	 */
	private void showNetView(boolean bool) {
		if (emptyView == null) {
			emptyView = (OnlyCharEmptyView) findViewById(R.id.empty_view);
		}
		emptyView.setVisibility(bool ? View.VISIBLE : View.GONE);
		if (bool) {
			emptyView.setText(R.string.pull_not_net_tip);
		}
	}

}
