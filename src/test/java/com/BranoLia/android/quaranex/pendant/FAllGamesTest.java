package com.BranoLia.android.quaranex.pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentenia.AppTests;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 浮窗认得的游戏：按包名或应用名认出游戏，存进游戏表；开关与隐藏各自保存，再次初始化不覆盖 */
@RunWith(RobolectricTestRunner.class)
public class FAllGamesTest {

	@Test
	public void theGamesAreKnownByPackageOrNameAndKeepTheirSwitches() throws Exception {
		AppTests.fresh();
		FAllGames.init();
		ArrayList<FGame> games = FGamesDBHelper.query();
		assertEquals(3, games.size());
		assertEquals("10001", FAllGames.getGameId("com.example.starsea"));
		assertEquals("疾风赛道", FAllGames.getGameName("10003"));
		assertTrue(FAllGames.getGameIcon("10002").endsWith("game_10002.png"));
		assertTrue(FAllGames.containGames("com.example.windrace"));

		// 包名不在表里时按装在设备上的应用名认
		AppTests.install("com.other.starsea", "星海远征");
		assertTrue(FAllGames.containGames("com.other.starsea"));
		assertEquals("10001", FAllGames.getGameId("com.other.starsea"));
		AppTests.install("com.example.notes", "记事本");
		assertFalse(FAllGames.containGames("com.example.notes"));

		FGamesDBHelper.update("10001", "1");
		FGamesDBHelper.updateHide("10002", "0");
		FAllGames.init();
		assertFalse(FGamesDBHelper.isOpen("10001"));
		assertTrue(FGamesDBHelper.isOpen("10002"));
		for (FGame game : FGamesDBHelper.query()) {
			assertEquals(game.getGameId(), "10002".equals(game.getGameId()) ? "0" : "1", game.getHide());
		}
		assertEquals(3, FGamesDBHelper.query().size());
	}
}
