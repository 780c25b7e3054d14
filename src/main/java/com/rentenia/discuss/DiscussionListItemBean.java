package com.rentenia.discuss;

import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论组里的一条讨论（列表项，也是详情页的主贴）。
 */
public class DiscussionListItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	private String name;// 发表人昵称
	private String url;// 发表人头像
	private String title;// 讨论内容
	private String time;
	private String area;// 发表位置
	private String type;// "1" 图片
	private String soundUrl;
	private String soundTime;
	// The counts are shown and incremented as numbers, so a missing count is "0", never null.
	private String browser = "0";
	private String comment = "0";
	private String praise = "0";
	/** 是否被管理员折叠 */
	private boolean status = false;
	/** 是否点赞(true为未点赞) */
	private boolean isPraise = true;
	private List<DynCustomDto> dynCustomDtoList = new ArrayList<DynCustomDto>();
	private List<PraiseBean> praiseBeansList = new ArrayList<PraiseBean>();

	/**
	 * Builds one bean per element, in order. Keys: id, uid, nickname, image (avatar), content,
	 * ctime (seconds), location, type, sound, soundLength, browseCount, commentCount, praiseCount,
	 * status ("1" folded by an admin), json (attachments: "image" holds comma-separated pictures,
	 * or gameIcon/gameName/description describe a game) and praiseJson (uid, image). Absent keys
	 * leave the defaults. The praised flag comes from the local record, as for comments.
	 * A folded row is marked the same way for every viewer: the list adapter itself gives admins
	 * the fold and unfold actions, so isAdmin changes nothing here.
	 */
	public static List<DiscussionListItemBean> parse(boolean isAdmin, JSONArray array) throws JSONException {
		List<DiscussionListItemBean> list = new ArrayList<DiscussionListItemBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			DiscussionListItemBean bean = new DiscussionListItemBean();
			if (!obj.isNull("id")) {
				bean.id = obj.getString("id");
				bean.isPraise = DiscussDBHelper.getDiscussIdStatus(bean.id) == null;
			}
			if (!obj.isNull("uid"))
				bean.uid = obj.getString("uid");
			if (!obj.isNull("nickname"))
				bean.name = obj.getString("nickname");
			if (!obj.isNull("image"))
				bean.url = CommonUtil.comfirmHttpUrl(obj.getString("image"));
			if (!obj.isNull("content"))
				bean.title = obj.getString("content");
			if (!obj.isNull("ctime"))
				bean.time = DateUtil.strToDateFormat(obj.getString("ctime"));
			if (!obj.isNull("location"))
				bean.area = obj.getString("location");
			if (!obj.isNull("type"))
				bean.type = obj.getString("type");
			if (!obj.isNull("sound")) {
				bean.soundUrl = CommonUtil.comfirmHttpUrl(obj.getString("sound"));
				// Shown like the publish page shows a recording: 12 seconds as 12".
				bean.soundTime = (obj.isNull("soundLength") ? "0" : obj.getString("soundLength")) + "\"";
			}
			if (!obj.isNull("browseCount"))
				bean.browser = obj.getString("browseCount");
			if (!obj.isNull("commentCount"))
				bean.comment = obj.getString("commentCount");
			if (!obj.isNull("praiseCount"))
				bean.praise = obj.getString("praiseCount");
			if (!obj.isNull("status"))
				bean.status = "1".equals(obj.getString("status"));
			if (!obj.isNull("json")) {
				JSONArray media = obj.getJSONArray("json");
				for (int m = 0; m < media.length(); m++) {
					JSONObject o = media.getJSONObject(m);
					if (!o.isNull("image")) {
						String[] img = o.getString("image").split(",");
						for (int index = 0; index < img.length; index++) {
							if (img[index].length() > 0) {
								DynCustomDto d = new DynCustomDto();
								d.setImage(CommonUtil.comfirmHttpUrl(img[index]));
								d.setDataType("1");
								bean.dynCustomDtoList.add(d);
							}
						}
					} else if (!o.isNull("gameName")) {
						DynCustomDto d = new DynCustomDto();
						d.setDataType("2");
						d.setGameName(o.getString("gameName"));
						if (!o.isNull("gameIcon"))
							d.setGameIcon(CommonUtil.comfirmHttpUrl(o.getString("gameIcon")));
						if (!o.isNull("description"))
							d.setDescription(o.getString("description"));
						bean.dynCustomDtoList.add(d);
					}
				}
			}
			if (!obj.isNull("praiseJson")) {
				JSONArray praises = obj.getJSONArray("praiseJson");
				for (int p = 0; p < praises.length(); p++) {
					JSONObject o = praises.getJSONObject(p);
					bean.praiseBeansList.add(new PraiseBean(o.optString("uid"),
							CommonUtil.comfirmHttpUrl(o.optString("image"))));
				}
			}
			list.add(bean);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getArea() {
		return area;
	}

	public String getType() {
		return type;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public String getSoundTime() {
		return soundTime;
	}

	public String getBrowser() {
		return browser;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<DynCustomDto> getDynCustomDtoList() {
		return dynCustomDtoList;
	}

	public List<PraiseBean> getPraiseBeansList() {
		return praiseBeansList;
	}
}
