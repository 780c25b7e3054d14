package com.rentenia.rank;

/**
 * 游戏排行的一项，由 RankNet 解析；按总人数排序。
 */
public class GameRankBean implements Comparable<GameRankBean> {

	private String game_id;// 游戏id
	private String image;// 游戏图标
	private String gameName;// 游戏名称
	private String total;// 总人数

	public GameRankBean(String game_id, String image, String gameName, String total) {
		this.game_id = game_id;
		this.image = image;
		this.gameName = gameName;
		this.total = total;
	}

	/**
	 * 按总人数升序。总人数缺省或不是数字时按 0 计。
	 */
	@Override
	public int compareTo(GameRankBean another) {
		long a = toLong(total);
		long b = toLong(another.total);
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getGame_id() {
		return game_id;
	}

	public String getImage() {
		return image;
	}

	public String getGameName() {
		return gameName;
	}

	public String getTotal() {
		return total;
	}
}
