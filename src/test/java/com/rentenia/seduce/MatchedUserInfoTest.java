package com.rentenia.seduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MatchedUserInfoTest {

	@Test
	public void matchedUserTravelsThroughAnIntent() {
		MatchedUserInfo info = new MatchedUserInfo();
		info.setToPurpose("玩游戏");
		info.setPhotos(Arrays.asList("p1.jpg", "p2.jpg"));
		GameDto game = new GameDto();
		game.setId("7");
		game.setName("g");
		game.setImage("g.png");
		ArrayList<GameDto> games = new ArrayList<GameDto>();
		games.add(game);
		info.setGames(games);
		UserInfo user = new UserInfo();
		user.setUid(42);
		user.setName("ann");
		user.setSex(1);
		user.setAge("20");
		user.setVoted(1);
		info.setUserInfo(user);

		Intent intent = new Intent().putExtra("matched_info", info);
		// 和跨页面传递时一样，经过 Parcel 打包再解包
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		copy.setExtrasClassLoader(MatchedUserInfo.class.getClassLoader());
		MatchedUserInfo got = copy.getParcelableExtra("matched_info");

		assertEquals("玩游戏", got.getToPurpose());
		assertEquals(Arrays.asList("p1.jpg", "p2.jpg"), got.getPhotos());
		assertEquals("g.png", got.getGames().get(0).getImage());
		assertEquals(42, got.getUserInfo().getUid());
		assertEquals("ann", got.getUserInfo().getName());
		assertEquals(1, got.getUserInfo().getSex());
		assertEquals(1, got.getUserInfo().getVoted());
		assertNull(got.getUserInfo().getRegion());
	}
}
