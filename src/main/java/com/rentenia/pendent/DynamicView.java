/*
 * Shows a feed of posts one at a time, paging through a list that starts from locally stored posts
 * and grows from server responses. Construction inflates the layout, seeds the list from
 * FDynamicDBHelper, wires the listeners and requests the first batch and the relation list. Every
 * FHttp reply comes back through the main-thread handler as a message code. newDynmicList holds
 * all loaded posts and index points at the shown one, while dynamicShowList, the adapter's backing
 * list, holds at most that one post. rUidList collects author ids that set each shown post's
 * relation flag, and the like, follow and photo taps call FHttp or FPhoto and log statistics
 * events.
 */
package com.rentenia.pendent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.statistics.TalkingData;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicView extends FBaseView {
	private ListView dynamicListView = null;
	private TextView upPageTextView = null;
	private TextView nextPageTextView = null;
	private TextView indexTextView = null;
	private TextView likeTextView = null;
	private TextView refreshTextView = null;
	private LinearLayout dataLayout = null;
	private FTipView tipView = null;
	
	private DynamicAdapter adapter = null;

	/**
	 * Backing list shared with the adapter; it is cleared and refilled with only the current post,
	 * so the list view shows one item at a time.
	 */
	private ArrayList<Dynamic> dynamicShowList = new ArrayList<Dynamic>();
	
	/**
	 * Page id sent with every IwyDataStatistics event from this view and returned by getPageId.
	 */
	private static final String PAGE_ID = "123";

	public DynamicView(Context context) {
		super(context);
		init();
	}

	public DynamicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Runs from both constructors after the field initializers, so handler, the listeners, index
	 * and the lists declared further down already exist; views are found before listeners attach,
	 * and requests go out last so replies find the views ready.
	 */
	private void init() {
		initViews();
		initListeners();
		initData();
	}

	private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.f_dynamic_view, this);
        dynamicListView = (ListView)findViewById(R.id.f_dynamic_listview);
        
        // Posts stored earlier: the first is shown at once and all of them seed newDynmicList, so
        // paging works before the network answers; an empty store leaves both lists empty.
        ArrayList<Dynamic> localDynamics = FDynamicDBHelper.query();
        if(!localDynamics.isEmpty()) {
        	dynamicShowList.add(localDynamics.get(0));
        	newDynmicList.addAll(localDynamics);
        }
        
        adapter = new DynamicAdapter(context, dynamicShowList);
        adapter.setPhotoListener(photoListener);
        adapter.setAddAttentionListener(addAttentionListener);
        dynamicListView.setAdapter(adapter);
        
        upPageTextView = (TextView)findViewById(R.id.uppage_textview);
        nextPageTextView = (TextView)findViewById(R.id.next_page_textview);
        indexTextView = (TextView)findViewById(R.id.index_textview);
        // index is still 0 here, so a seeded list of 4 posts reads "1/4".
        setIndexFlag(newDynmicList, index);
        
        likeTextView = (TextView)findViewById(R.id.like_textview);
        refreshTextView = (TextView)findViewById(R.id.refresh_textview);
        
        dataLayout = (LinearLayout)findViewById(R.id.data_layout);
        // Hidden until the first feed reply or network failure picks between the data area and the
        // tip view.
        dataLayout.setVisibility(View.INVISIBLE);
        
        tipView = (FTipView)findViewById(R.id.f_tip_view);
    }
	
	private void initListeners() {
		upPageTextView.setOnClickListener(onClickListener);
		nextPageTextView.setOnClickListener(onClickListener);
		likeTextView.setOnClickListener(onClickListener);
		refreshTextView.setOnClickListener(onClickListener);
	}
	
	private void initData() {
		// The handler parses message 70 as the feed and 72 as the relation list, in whatever order
		// they arrive.
		FHttp.getDynamic("1", "0", handler);
		FHttp.getRelation(handler);
	}
	
	/**
	 * Position in newDynmicList of the shown post; it moves by one per page tap and stays put when
	 * a new batch is appended.
	 */
	int index = 0;
	/**
	 * All loaded posts, local ones first, then each reply's unseen posts in order; the whole list
	 * is written to FDynamicDBHelper after each change.
	 */
	ArrayList<Dynamic> newDynmicList = new ArrayList<Dynamic>();

	/**
	 * Bound to the main looper so every reply, and the delayed refresh 13, updates views on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 70: {
				String dynamicResult = String.valueOf(msg.obj);
				// parseDynamic drops posts already in newDynmicList, so a repeated first-page
				// request adds only unseen posts.
				ArrayList<Dynamic> dynamicList = parseDynamic(dynamicResult);
				// The empty tip shows only when this reply added nothing and nothing was loaded
				// before; otherwise the data area is shown.
				if(dynamicList.isEmpty() && newDynmicList.isEmpty()) {
					dataLayout.setVisibility(View.GONE);
					tipView.setVisibility(View.VISIBLE);
					tipView.setText("暂时还没有动态哦");
					break;
				} else {
					tipView.setVisibility(View.GONE);
					dataLayout.setVisibility(View.VISIBLE);
				}
				newDynmicList.addAll(dynamicList);
				FDynamicDBHelper.insert(newDynmicList);
				// Shows the post at the current index, not the first new one, so after a fetch at
				// the end the same post stays on screen and the next tap moves into the new batch.
				Dynamic dynamic = newDynmicList.get(index);
				String uid = dynamic.getUid();
				// Relation "0" marks an author whose uid is in rUidList and "1" any other; if
				// message 72 has not arrived yet, rUidList may be empty and every author gets "1".
				if(rUidList.contains(uid)) {
					dynamic.setRelation("0");
				} else {
					dynamic.setRelation("1");
				}
				dynamicShowList.clear();
				dynamicShowList.add(dynamic);
				adapter.notifyDataSetChanged();
				setIndexFlag(newDynmicList, index);
				checkPraise(dynamic);
				int totalNum = newDynmicList.size();
				// Disables next when the shown post is the last: with 5 posts and index 4, 4 >= 4
				// holds.
				if(index >= totalNum - 1) {
					nextPageTextView.setBackgroundResource(R.drawable.f_next_page_p);
					nextPageTextView.setEnabled(false);
				}
				break;
			}
			// Delayed adapter refresh posted by the page buttons.
			case 13:
				adapter.notifyDataSetChanged();
				break;
			case 71: {
				String praiseDynamicResult = String.valueOf(msg.obj);
				parsePraiseDynmic(praiseDynamicResult);
				break;
			}
			// Network failure: the error tip replaces the data area only when no post is shown, so
			// a post on screen stays visible.
			case 67: {
				if(dynamicShowList.isEmpty()) {
					dataLayout.setVisibility(View.GONE);
					tipView.setVisibility(View.VISIBLE);
					tipView.setText("坑爹的网络把心得吃掉了！\n请检查您的网络连接╭(╯^╰)╮");
				} else {
					tipView.setVisibility(View.GONE);
					dataLayout.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 72: {
				String relationResult = String.valueOf(msg.obj);
				ArrayList<String> ridList = parseRelation(relationResult);
				// Ids are appended without clearing what earlier replies added.
				rUidList.addAll(ridList);
				break;
			}
			case 73: {
				FResult fResult = (FResult)msg.obj;
				String attentionResult = fResult.getResult();
				if ("1".equals(attentionResult)) {
					String rid = fResult.getRid();
					// Records the returned rid and flags every loaded post by that author with
					// relation "0", then saves the list so the flag is stored too.
					rUidList.add(rid);
					int size = newDynmicList.size();
					for(int i=0; i<size; i++) {
						Dynamic dyn = newDynmicList.get(i);
						String dynUid = dyn.getUid();
						if(dynUid.equals(rid)) {
							dyn.setRelation("0");
						}
					}
					adapter.notifyDataSetChanged();
					FDynamicDBHelper.insert(newDynmicList);
				} else if ("0".equals(attentionResult)) {

				} else if ("2".equals(attentionResult)) {

				} else if ("3".equals(attentionResult)) {

				} else if ("4".equals(attentionResult)) {

				}
				break;
			}
			default:
				break;
			}
		}
	};

	OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			case R.id.uppage_textview:
				// Each page move updates index, swaps the single shown post, queues a refresh 300
				// ms later through message 13, and re-enables the opposite button.
				if(!newDynmicList.isEmpty()) {
					int upIndex = index - 1;
					if (upIndex >= 0) {
						index = upIndex;
						Dynamic dynamic = newDynmicList.get(upIndex);
						String uid = dynamic.getUid();
						if(rUidList.contains(uid)) {
							dynamic.setRelation("0");
						} else {
							dynamic.setRelation("1");
						}
						dynamicShowList.clear();
						dynamicShowList.add(dynamic);
						handler.sendEmptyMessageDelayed(13, 300);
						setIndexFlag(newDynmicList, index);
						checkPraise(dynamic);
						nextPageTextView.setBackgroundResource(R.drawable.f_detail_raiders_nextpage_selector);
						nextPageTextView.setEnabled(true);
					} else {
						// Already at index 0: the previous button is disabled instead of moving.
						upPageTextView.setBackgroundResource(R.drawable.f_up_page_p);
						upPageTextView.setEnabled(false);
					}
					IwyDataStatistics.onEvent(PAGE_ID, "1019");
				}
				break;
			case R.id.next_page_textview:
				if(!newDynmicList.isEmpty()) {
					int nextIndex = index + 1;
					int size = newDynmicList.size();
					if (nextIndex < size) {
						index = nextIndex;
						Dynamic dynamic = newDynmicList.get(nextIndex);
						String uid = dynamic.getUid();
						if(rUidList.contains(uid)) {
							dynamic.setRelation("0");
						} else {
							dynamic.setRelation("1");
						}
						dynamicShowList.clear();
						dynamicShowList.add(dynamic);
						handler.sendEmptyMessageDelayed(13, 300);
						setIndexFlag(newDynmicList, index);
						checkPraise(dynamic);
						upPageTextView.setBackgroundResource(R.drawable.f_detail_raiders_uppage_selector);
						upPageTextView.setEnabled(true);
					} else {
						// At the end of the list: load the next batch after the last item
						Dynamic dynamic = newDynmicList.get(size - 1);
						String dynamicId = dynamic.getId();
						FHttp.getDynamic("2", dynamicId, handler);
						// Relation ids are fetched again so authors in the new batch get their
						// flag; index stays on the last post until another tap.
						FHttp.getRelation(handler);
					}
					IwyDataStatistics.onEvent(PAGE_ID, "1017");
				}
				break;
			case R.id.like_textview: {
				// The reply arrives as message 71, and parsePraiseDynmic updates the button from
				// it.
				Dynamic dynamic = newDynmicList.get(index);
				String dynamicId = dynamic.getId();
				FHttp.praiseDyn(dynamicId, handler);
				TalkingData.onEvent(context, "4_百态", "赞", "");
				IwyDataStatistics.onEvent(PAGE_ID, "1016");
				break;
			}
			case R.id.refresh_textview:
				// Only redraws rows from dynamicShowList; no request is sent.
				adapter.notifyDataSetChanged();
				IwyDataStatistics.onEvent(PAGE_ID, "1018");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Follow tap from a row: the view's tag carries the author id, and a request goes out only
	 * when it differs from the uid stored in PrefUtil, though the statistics events fire either
	 * way.
	 */
	OnClickListener addAttentionListener = new OnClickListener() {
		public void onClick(View v) {
			String rid = (String)v.getTag();
			String uid = PrefUtil.getUid();
			if(!uid.equals(rid)) {
				FHttp.addAttention(rid, handler);
			}
			TalkingData.onEvent(context, "4_百态", "关注", "");
			IwyDataStatistics.onEvent(PAGE_ID, "1020");
		}
	};

	PhotoListener photoListener = new PhotoListener() {
		public void onPhotoClickListener(ArrayList<String> photoList, int position) {
			FPhoto.imagePreView(context, photoList, position);
			TalkingData.onEvent(context, "4_百态", "看大图", "");
		}
	};
	
	/**
	 * Shows the like button pressed and disabled when the post's praise list holds an entry for
	 * the current uid, otherwise normal and enabled.
	 */
	private void checkPraise(Dynamic dynamic) {
		ArrayList<Praise> praiseList = dynamic.getPraiseList();
		if(praiseList.isEmpty()) {
			likeTextView.setBackgroundResource(R.drawable.f_dynamic_like_n);
			likeTextView.setEnabled(true);
		} else {
			// A probe carrying only the current uid; contains relies on Praise's equals to match
			// it against entries that also hold a nickname and image.
			Praise praise = new Praise();
			praise.setUid(PrefUtil.getUid());
			if(praiseList.contains(praise)) {
				likeTextView.setBackgroundResource(R.drawable.f_dynamic_like_p);
				likeTextView.setEnabled(false);
			} else {
				likeTextView.setBackgroundResource(R.drawable.f_dynamic_like_n);
				likeTextView.setEnabled(true);
			}
		}
	}
	
	/**
	 * Writes a one-based position, so index 2 of 5 posts reads "3/5"; the label is hidden when the
	 * list is empty.
	 */
	private void setIndexFlag(ArrayList<Dynamic> newDynmicList, int index) {
		if(newDynmicList.isEmpty()) {
			indexTextView.setVisibility(View.INVISIBLE);
		} else {
			indexTextView.setVisibility(View.VISIBLE);
		}
		int size = newDynmicList.size();
		String indexFlag = new StringBuilder(String.valueOf(index + 1)).append("/").append(size).toString();
		indexTextView.setText(indexFlag);
	}

	@Override
	public void refreshView() {
		FHttp.getDynamic("1", "0", handler);
		FHttp.getRelation(handler);
	}
	
	/**
	 * Returns only posts not yet in newDynmicList, in reply order; a result other than 1 or
	 * unparsable JSON gives an empty list, and a missing key stops the loop, since getString and
	 * getJSONArray throw, keeping the posts read before it.
	 */
	private ArrayList<Dynamic> parseDynamic(String dynamicResult) {
		ArrayList<Dynamic> dynamicList = new ArrayList<Dynamic>();
		try {
			JSONObject jsonObject = new JSONObject(dynamicResult);
			int result = jsonObject.getInt("result");
			if(1 == result) {
				JSONArray jsonArray = jsonObject.getJSONArray("json");
				int length = jsonArray.length();
				for(int i=0; i<length; i++){
					JSONObject dynObj = jsonArray.getJSONObject(i);
					String id = dynObj.getString("id");
					String uid = dynObj.getString("uid");
					String nickname = dynObj.getString("nickname");
					String userImage = dynObj.getString("userImage");
					String authenticate = dynObj.getString("authenticate");
					String praiseCount = dynObj.getString("praiseCount");
					String commentCount = dynObj.getString("commentCount");
					String sound = dynObj.getString("sound");
					String soundLength = dynObj.getString("soundLength");
					String createTime = dynObj.getString("createTime");
					String labelType = dynObj.getString("labelType");
					String labelName = dynObj.getString("labelName");
					String dataType = dynObj.getString("dataType");
					String isPublic = dynObj.getString("isPublic");
					String status = dynObj.getString("status");
					String isTop = dynObj.getString("isTop");
					String longitude = dynObj.getString("longitude");
					String latitude = dynObj.getString("latitude");
					String location = dynObj.getString("location");
					String content = dynObj.getString("content");
					// Nested parsers catch their own errors and return what they read, so a bad
					// comment, praise or photo entry shortens that list without dropping the post.
					JSONArray commentArray = dynObj.getJSONArray("commentJson");
					JSONArray praiseArray = dynObj.getJSONArray("praiseJson");
					JSONArray photoArray = dynObj.getJSONArray("json");
					ArrayList<Comment> commentList = parseComments(commentArray);
					ArrayList<Praise> praiseList = parsePraise(praiseArray);
					ArrayList<String> photoList = parsePhotos(photoArray);
					
					Dynamic dynamic = new Dynamic();
					dynamic.setId(id);
					dynamic.setUid(uid);
					dynamic.setNickName(nickname);
					dynamic.setUserImage(userImage);
					dynamic.setAuthenticate(authenticate);
					dynamic.setPraiseCount(praiseCount);
					dynamic.setCommentCount(commentCount);
					dynamic.setSound(sound);
					dynamic.setSoundLength(soundLength);
					dynamic.setCreateTime(createTime);
					dynamic.setLabelType(labelType);
					dynamic.setLabelName(labelName);
					dynamic.setDataType(dataType);
					dynamic.setIsPublic(isPublic);
					dynamic.setStatus(status);
					dynamic.setIsTop(isTop);
					dynamic.setLongitude(longitude);
					dynamic.setLatitude(latitude);
					dynamic.setLocation(location);
					dynamic.setContent(content);
					dynamic.setCommentList(commentList);
					dynamic.setPraiseList(praiseList);
					dynamic.setPhotos(photoList);
					
					// The duplicate check uses Dynamic's equals against posts loaded before this
					// reply, not against earlier posts in the same batch.
					if(!newDynmicList.contains(dynamic)) {
						dynamicList.add(dynamic);
					}
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return dynamicList;
	}
	
	private ArrayList<Comment> parseComments(JSONArray commentArray) {
		ArrayList<Comment> commentList = new ArrayList<Comment>();
		try {
			int length = commentArray.length();
			for(int i=0; i<length; i++) {
				JSONObject jsonObject = commentArray.getJSONObject(i);
				String type = jsonObject.getString("type");
				String commentId = jsonObject.getString("commentId");
				String uid = jsonObject.getString("uid");
				String nickname = jsonObject.getString("nickname");
				String content = jsonObject.getString("content");
				String createTime = jsonObject.getString("createTime");
				
				Comment comment = new Comment();
				comment.setType(type);
				comment.setCommentId(commentId);
				comment.setUid(uid);
				comment.setNickname(nickname);
				comment.setContent(content);
				comment.setCreateTime(createTime);
				
				commentList.add(comment);
			}
		} catch(Exception ex) {
			
		}
		return commentList;
	}
	
	private ArrayList<Praise> parsePraise(JSONArray praiseArray) {
		ArrayList<Praise> praiseList = new ArrayList<Praise>();
		try {
			int length = praiseArray.length();
			for(int i=0; i<length; i++) {
				JSONObject jsonObject = praiseArray.getJSONObject(i);
				String uid = jsonObject.getString("uid");
				String nickname = jsonObject.getString("nickname");
				String image = jsonObject.getString("image");
				
				Praise praise = new Praise();
				praise.setUid(uid);
				praise.setNickname(nickname);
				praise.setImage(image);
				
				praiseList.add(praise);
			}
		} catch(Exception ex) {
			
		}
		return praiseList;
	}
	
	private ArrayList<String> parsePhotos(JSONArray photoArray) {
		ArrayList<String> photoList = new ArrayList<String>();
		
		try {
			int length = photoArray.length();
			for(int i=0; i<length; i++) {
				JSONObject jsonObject = photoArray.getJSONObject(i);
				String image = jsonObject.getString("image");
				photoList.add(image);
			}
		} catch(Exception ex) {
			
		}
		
		return photoList;
	}
	
	/**
	 * On result 1 the like button is locked and the returned praises join the post at the current
	 * index, so checkPraise keeps it locked when the user pages back; other codes go to tipResult.
	 */
	private void parsePraiseDynmic(String praiseDynJson) {
		try {
			JSONObject jsonObject = new JSONObject(praiseDynJson);
			int result = jsonObject.getInt("result");
			if(1 == result) {
				likeTextView.setBackgroundResource(R.drawable.f_dynamic_like_p);
				likeTextView.setEnabled(false);
				JSONArray praiseJsonArray = jsonObject.getJSONArray("praiseJson");
				ArrayList<Praise> praiseList = parsePraise(praiseJsonArray);
				Dynamic dynamic = newDynmicList.get(index);
				ArrayList<Praise> praises = dynamic.getPraiseList();
				praises.addAll(praiseList);
			} else {
				tipResult(result);
			}
		} catch(Exception ex) {
			
		}
	}

	/**
	 * The relation reply is a bare JSON array of objects with a "rid" key; on an error the ids
	 * read before it are returned.
	 */
	private ArrayList<String> parseRelation(String relationJson) {
		ArrayList<String> ridList = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(relationJson);
			int length = jsonArray.length();
			for(int i=0; i<length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String rid = jsonObject.getString("rid");
				ridList.add(rid);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ridList;
	}
	
	private void tipResult(int result) {
		switch(result) {
		
		}
	}
	
	/**
	 * Static so callers get the statistics page id without an instance.
	 */
	public static String getPageId() {
		return PAGE_ID;
	}
	
    /**
     * Paired with onDetachedFromWindow to report page start and end to TalkingData under the same
     * name.
     */
    @Override  
    protected void onAttachedToWindow() {  
        super.onAttachedToWindow();  
        TalkingData.onPageStart(context, "6_百态详情页");  
    }  
    
    @Override  
    protected void onDetachedFromWindow() {  
        super.onDetachedFromWindow();  
        TalkingData.onPageEnd(context, "6_百态详情页");
    }
    
	/**
	 * Author ids from relation replies and successful follow results; contains on it sets each
	 * shown post's relation flag.
	 */
	ArrayList<String> rUidList = new ArrayList<String>();

}
