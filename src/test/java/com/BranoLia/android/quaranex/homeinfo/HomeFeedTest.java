package com.BranoLia.android.quaranex.homeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentenia.AppTests;
import com.rentenia.gift.PlayerDto;
import com.rentenia.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版首页的信息流与排行：请求经各自的 Net 发到服务器，答复由它们解析
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	private final List<String> replies = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add((String) msg.obj);
		}
	};

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	/** 等待下一个答复 */
	private String reply() throws Exception {
		for (int i = 0; i < 200 && replies.isEmpty(); i++) {
			AppTests.settle(50);
		}
		return replies.remove(0);
	}

	private static List<String> types(List<HomeInfoDto> list) {
		List<String> types = new ArrayList<String>();
		for (HomeInfoDto dto : list) {
			types.add(dto.getmTypeId());
		}
		return types;
	}

	/** 全部：新的一页，上拉接着最旧的一条；平台新闻的第一条是大图，其余是子项 */
	@Test
	public void feedPagesFromNewestAndNewsLeadsWithItsFirstItem() throws Exception {
		HomeInfoNet net = new HomeInfoNet(handler);
		net.getHomeInfo("1", "0", "0");
		List<HomeInfoDto> first = net.praseJson(reply(), true, "0");
		assertEquals(6, first.size());
		HomeInfoDto news = first.get(0);
		assertEquals("7", news.getmTypeId());
		assertEquals("星海远征新版本上线", news.getmContent());
		EveryNewsDto second = (EveryNewsDto) news.getmList().get(0);
		assertEquals("方块城市海港版本前瞻", second.getmNewsTitle());
		assertEquals("平台新闻", second.getTypeTitle());
		assertEquals("0", first.get(1).getmTypeId());
		assertEquals("星海远征", first.get(1).getmName());

		net.getHomeInfo("2", first.get(5).getId(), "0");
		List<HomeInfoDto> older = net.praseJson(reply(), false, "0");
		assertTrue(Long.parseLong(older.get(0).getId()) < Long.parseLong(first.get(5).getId()));
		assertTrue(types(older).contains("8"));
	}

	/** 排行榜页(selectType 5)：游戏、玩家、小组的前三名；礼包只在礼包页 */
	@Test
	public void rankPageHoldsTheThreeRanks() throws Exception {
		HomeInfoNet net = new HomeInfoNet(handler);
		net.getHomeInfo("1", "0", "5");
		List<HomeInfoDto> ranks = net.praseJson(reply(), true, "5");
		assertEquals("[10, 11, 12]", types(ranks).toString());
		assertEquals("方块城市", ((TopGameHomeDto) ranks.get(0).getmList().get(0)).getGameName());
		TopDto best = (TopDto) ranks.get(1).getmList().get(0);
		assertEquals("阿杰", best.getName());
		assertEquals("900", best.getCount());
		assertEquals(1, best.getGameIcon().size());

		net.getHomeInfo("1", "0", "2");
		List<HomeInfoDto> gifts = net.praseJson(reply(), true, "2");
		assertEquals("[2, 2, 2, 2]", types(gifts).toString());
		HomeInfoDto taken = gifts.get(3);
		assertEquals("方块城市建城礼包", taken.getmSubTitle());
		assertTrue(((PlayerDto) taken.getmList().get(0)).getmImage().endsWith("user_100002.png"));
	}

	/** 他们在玩：上拉接着最后一款(排行、玩家与按性别筛选的各页见 HomeScreensTest) */
	@Test
	public void theirGamesPageOnAfterTheLastOne() throws Exception {
		TheyGameNet they = new TheyGameNet(handler);
		they.getTheyGame("11", "1", "0");
		List<TopGameDto> played = they.praiseJson(reply());
		assertEquals(3, played.size());
		they.getTheyGame("11", "2", played.get(1).getGameId());
		assertEquals(1, they.praiseJson(reply()).size());
	}

	/** 一款游戏的玩家，他的位置不是数字(null)：距离不详 */
	@Test
	public void aPlayerWithoutAPlaceIsOfUnknownDistance() {
		PrefUtil.instance().setPref("latitude", "39.9");
		PrefUtil.instance().setPref("longtitude", "116.4");
		List<PlayerMainDto> players = new PlayerMainNet(handler).parseJson("{\"result\":\"1\",\"data\":[{\"id\":\"1\",\"uid\":\"100002\","
				+ "\"nickname\":\"小波\",\"sex\":\"0\",\"image\":\"\",\"birthday\":\"\",\"lastPlayed\":\"\",\"locationLat\":null,\"locationLng\":null}]}");
		assertEquals("距离不详", players.get(0).getDistance());
	}

	/** 答复不是 result 1：排行为 null，信息流为空 */
	@Test
	public void aFailedReplyGivesNoList() {
		assertNull(new TopGameNet(handler).praiseJson("{\"result\":\"0\"}"));
		assertFalse(new HomeInfoNet(handler).praseJson("{\"result\":\"\"}", true, "0").iterator().hasNext());
	}
}
