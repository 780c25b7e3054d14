package com.rentenia.news;

import static com.rentenia.AppTests.next;
import static com.rentenia.AppTests.settle;
import static com.rentenia.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.util.PageEnter;
import com.rentenia.view.VideoPlayerActivity;
import com.stub.server.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 视频：Robolectric 的播放器代替设备，播放服务器上的视频文件(一分钟长) */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	static {
		StubServer.shared();
	}

	private Activity from;
	private String video;

	@Before
	public void setUp() throws Exception {
		StubServer.shared().reset();
		from = Robolectric.buildActivity(Activity.class).setup().get();
		video = StubServer.shared().baseUrl() + "/files/video/21.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** 游戏视频列表只有这个游戏的视频；点开播放，暂停时显示已播放的时间 */
	@Test
	public void gameVideoListPlaysAVideo() throws Exception {
		PageEnter.getInstance().toCommonVideoPage(from, "10003", "1");
		from = next(from, CommonVideoActivity.class);
		settle(800);
		String shown = texts(from.getWindow().getDecorView());
		assertTrue(shown, shown.contains("疾风赛道第三赛道演示"));
		assertFalse(shown, shown.contains("星海远征舰队实战"));

		GridView grid = (GridView) from.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity player = next(from, VideoPlayerNActivity.class);
		settle(800);
		player.findViewById(R.id.video_player_imagview).performClick();
		settle(2500);
		player.findViewById(R.id.surfaceView).performClick();
		settle(100);
		String time = ((TextView) player.findViewById(R.id.time_textview)).getText().toString();
		assertTrue(time, time.matches("00:00:0[1-3]"));
	}

	/** 下拉刷新游戏视频列表：列表到了，刷新结束 */
	@Test
	public void pullDownOnVideoListEnds() throws Exception {
		PageEnter.getInstance().toCommonVideoPage(from, "10003", "1");
		from = next(from, CommonVideoActivity.class);
		settle(800);
		PullToRefreshListView pull = (PullToRefreshListView) from.findViewById(R.id.pull_listview);
		AppTests.pullDown(pull);
		assertTrue(pull.isRefreshing());
		settle(800);
		assertFalse(pull.isRefreshing());
	}

	/** 视频地址失效时向服务器要新地址再播放 */
	@Test
	public void aBrokenAddressIsAskedAgain() throws Exception {
		PageEnter.getInstance().toVideoPlayerPage(from, StubServer.shared().baseUrl() + "/files/video/gone.mp4", "疾风赛道", 0, "21");
		Activity player = next(from, VideoPlayerNActivity.class);
		settle(800);
		player.findViewById(R.id.video_player_imagview).performClick();
		settle(1500);
		assertEquals(View.GONE, player.findViewById(R.id.title_layout).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.loadingVideo).getVisibility());
		assertFalse(player.isFinishing());
	}

	/** 按视频 id 播放：地址和名称由服务器给出 */
	@Test
	public void playerByVideoId() throws Exception {
		Intent intent = new Intent(from, VideoPlayerActivity.class).putExtra("videoId", 21);
		Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		settle(1500);
		assertEquals("疾风赛道第三赛道演示", ((TextView) player.findViewById(R.id.center_title_textview)).getText().toString());
		assertEquals(View.GONE, player.findViewById(R.id.title_layout).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.loadingVideo).getVisibility());
		assertFalse(player.isFinishing());
	}

	/** 播放到头：播放键出现，点它从头再放 */
	@Test
	public void aFinishedVideoPlaysAgain() throws Exception {
		Intent intent = new Intent(from, VideoPlayerActivity.class).putExtra("videoId", 21);
		Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		settle(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		View play = player.findViewById(R.id.video_player_imagview);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		assertEquals(View.GONE, play.getVisibility());
	}
}
