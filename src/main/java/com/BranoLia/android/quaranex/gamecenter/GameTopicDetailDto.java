package com.BranoLia.android.quaranex.gamecenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情：专题的内容、浏览数、日期与它推荐的游戏
 */
public class GameTopicDetailDto extends TopicDto {
	private String content;
	private String scanCount;
	private String date;
	private List<DownloadGameDto> topicGameList = new ArrayList<DownloadGameDto>();

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScanCount() {
		return scanCount;
	}

	public void setScanCount(String scanCount) {
		this.scanCount = scanCount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<DownloadGameDto> getTopicGameList() {
		return topicGameList;
	}

	public void setTopicGameList(List<DownloadGameDto> topicGameList) {
		this.topicGameList = topicGameList;
	}
}
