/*
 * Holds one question record with every value kept as a string, and builds it from a server JSON
 * object in fromJSONObject. Parsing requires nine keys and fills the optional keys with defaults;
 * title, content and additional are run through Base64.decode2Str. The getters for title, content
 * and additional pass the stored text through CommonUtil.fomatText and write the result back into
 * the field. Equality and hashing depend only on id, compared without regard to case, so id must
 * be set before instances are compared or put in hashed collections.
 */
package com.BranoLia.android.quaranex.gameaq;

import com.BranoLia.android.quaranex.util.Base64;
import com.BranoLia.android.quaranex.util.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IWUQuestion implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id = null;
	private String uid = null;
	private String nickname = null;
	private String title = null;
	private String browseCount = null;
	private String answerCount = null;
	private String rewardPoints = null;
	private String imgFlag = null;
	private String ctime = null;
	private String content = null;
	private String additional = null;
	private String resolved = null;
	private String gameId = null;
	private String tag = null;
	private String fid = null;
	private String gameName = null;
	
	public IWUQuestion()
	{
		
	}
	
	public IWUQuestion(String id,String title)
	{
		this.id = id;
		this.title = title;
	}
	
	public IWUQuestion(String id,String uid,String nickname,String title,String browseCount,String answerCount,String rewardPoints,String imgFlag,String ctime)
	{
		this.id = id;
		this.uid = uid;
		this.nickname = nickname;
		this.title = title;
		this.browseCount = browseCount;
		this.answerCount = answerCount;
		this.rewardPoints = rewardPoints;
		this.imgFlag = imgFlag;
		this.ctime = ctime;
	}

	public IWUQuestion(String id, String uid, String nickname, String title,
			String browseCount, String answerCount, String rewardPoints,
			String imgFlag, String ctime, String content, String additional, String resolved)
	{
		this.id = id;
		this.uid = uid;
		this.nickname = nickname;
		this.title = title;
		this.browseCount = browseCount;
		this.answerCount = answerCount;
		this.rewardPoints = rewardPoints;
		this.imgFlag = imgFlag;
		this.ctime = ctime;
		this.content = content;
		this.additional = additional;
		this.resolved = resolved;
	}
	
	/**
	 * The nine keys from id through ctime are read with getString, so a missing key throws
	 * JSONException and no object is returned. The other keys are optional, and JSON null counts
	 * as absent. gameName is never filled here; the caller sets it afterwards.
	 */
	public static IWUQuestion fromJSONObject(JSONObject object) throws JSONException
	{
		String id = object.getString("id");
		String uid = object.getString("uid");
		String nickname = object.getString("nickname");
		String title = object.getString("title");
		// Only the title, content and additional texts are decoded; counts, ids and flags are
		// stored exactly as they arrive.
		title = Base64.decode2Str(title);
		String browseCount = object.getString("browseCount");
		String answerCount = object.getString("answerCount");
		String rewardPoints = object.getString("rewardPoints");
		String imgFlag = object.getString("imgFlag");
		String ctime = object.getString("ctime");
		
		String content = null;
		String additional = null;
		// Defaults for absent optional keys: resolved is "0", tag is "", and content, additional,
		// gameId and fid stay null.
		String resolved = "0";
		
		String gameId = null;
		String fid = null;
		String tag = "";
		
		if(!object.isNull("content"))
		{
			content = object.getString("content");
			content = Base64.decode2Str(content);
		}
		if(!object.isNull("additional"))
		{
			additional = object.getString("additional");
			additional = Base64.decode2Str(additional);
		}
		if(!object.isNull("resolved"))
		{
			resolved = object.getString("resolved");
		}
		
		if(!object.isNull("gameId"))
		{
			gameId = object.getString("gameId");
		}
		if(!object.isNull("fid"))
		{
			fid = object.getString("fid");
		}
		if(!object.isNull("tag"))
		{
			tag = object.getString("tag");
		}
		
		// The nine-argument constructor takes the required fields, and the optional fields are
		// applied through setters so their defaults carry over.
		IWUQuestion aq = new IWUQuestion(id,uid,nickname,title,browseCount,answerCount,rewardPoints,imgFlag,ctime);
		aq.setContent(content);
		aq.setAdditional(additional);
		aq.setResolved(resolved);
		
		aq.setGameId(gameId);
		aq.setFid(fid);
		aq.setTag(tag);
		
		return aq;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	/**
	 * The formatted title replaces the stored field, so every call formats the text that an
	 * earlier call already formatted.
	 */
	public String getTitle()
	{
		title = CommonUtil.fomatText(title);
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getBrowseCount()
	{
		return browseCount;
	}

	public void setBrowseCount(String browseCount)
	{
		this.browseCount = browseCount;
	}

	public String getAnswerCount()
	{
		return answerCount;
	}

	public void setAnswerCount(String answerCount)
	{
		this.answerCount = answerCount;
	}

	public String getRewardPoints()
	{
	    // A null value reads as "0", so callers always get a string they can display.
	    return rewardPoints == null ? "0" : rewardPoints;
	}

	public void setRewardPoints(String rewardPoints)
	{
		this.rewardPoints = rewardPoints;
	}

	public String getImgFlag()
	{
		return imgFlag;
	}

	public void setImgFlag(String imgFlag)
	{
		this.imgFlag = imgFlag;
	}

	public String getCtime()
	{
		return ctime;
	}

	public void setCtime(String ctime)
	{
		this.ctime = ctime;
	}

	public String getContent()
	{
		// Like getTitle, this stores the formatted text back into the field. A null content is
		// passed to fomatText unchanged by this class.
		content = CommonUtil.fomatText(content);
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getAdditional()
	{
		additional = CommonUtil.fomatText(additional);
		return additional;
	}

	public void setAdditional(String additional)
	{
		this.additional = additional;
	}

	public String getResolved()
	{
		// A null value reads as "0", which matches the default fromJSONObject uses when the key is
		// absent.
		return resolved == null ? "0" : resolved;
	}

	public void setResolved(String resolved)
	{
		this.resolved = resolved;
	}

	public String getGameId()
	{
		return gameId;
	}

	public void setGameId(String gameId)
	{
		this.gameId = gameId;
	}

	public String getFid()
	{
		return fid;
	}

	public void setFid(String fid)
	{
		this.fid = fid;
	}

	public String getTag()
	{
		// A null tag reads as "" rather than null.
		return tag == null ? "" : tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}
	
	public String getGameName()
	{
		return gameName;
	}

	public void setGameName(String gameName)
	{
		this.gameName = gameName;
	}

	/**
	 * Computes a base-31 polynomial over the lower-cased characters of id, then multiplies it by
	 * 123. Lower-casing keeps this consistent with equalsIgnoreCase in equals. For example, id
	 * "Ab" gives h = 31*97 + 98 = 3105, and 3105*123 = 381915. A null id throws
	 * NullPointerException here.
	 */
	public int hashCode()
	{
		int seed = 123;
		int h = 0;
		for(int i = 0; i < id.length(); i++)
		{
			h = 31*h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
		}
		return h*seed;
	}
	
	/**
	 * Any object that is not an IWUQuestion, including null, is unequal. Otherwise the two ids are
	 * compared ignoring case, and this.id must be non-null.
	 */
	public boolean equals(Object object)
	{
		boolean isEqual = false;
		if(object instanceof IWUQuestion)
		{
			IWUQuestion oQuestion = (IWUQuestion)object;
			isEqual = this.id.equalsIgnoreCase(oQuestion.getId());
		}
		return isEqual;
	}
	
	
}
