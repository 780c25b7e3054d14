package com.rentenia.gameaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.rentenia.AppTests;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.user.IwyDraf;
import com.rentenia.wheelview.WheelView;
import com.stub.server.Store;
import com.stub.server.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 提问：从搜索页经选游戏、添加描述(文字与图片)到发布；空标题与超出积分的悬赏被拒 */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {
	static {
		StubServer.shared();
	}

	@Test
	public void askWithAGameAndADescriptionWithAPicture() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		Activity search = host.start(IWantAskActivity.class, new Intent());
		((TextView) search.findViewById(R.id.aq_search_edittext)).setText("星海远征的隐藏关卡怎么开？");
		search.findViewById(R.id.ask_question_textview).performClick();
		Activity pick = AppTests.next(search, SelectGameActivity.class);
		AppTests.settle(600);
		ListView games = ((PullToRefreshStickyListView) pick.findViewById(R.id.sticky_list)).getRefreshableView();
		for (int p = 0; p < games.getCount(); p++) {
			Object game = games.getItemAtPosition(p);
			if (game instanceof MatchTableBean && "星海远征".equals(((MatchTableBean) game).getGameName())) {
				games.performItemClick(null, p, p);
			}
		}
		AppTests.settle(300);
		final Activity ask = AppTests.next(pick, CompleteQuestionActivity.class);
		AppTests.settle(600);
		assertTrue(AppTests.texts(ask.getWindow().getDecorView()).contains("星海远征的隐藏关卡怎么开？\n13/140\n游戏：\n星海远征\n"));

		ask.findViewById(R.id.add_discription_textview).performClick();
		ShadowActivity.IntentForResult toDescribe = shadowOf(ask).getNextStartedActivityForResult();
		Activity describe = host.start(AddDescriptionActivity.class, toDescribe.intent);
		((TextView) describe.findViewById(R.id.aq_description_edittext)).setText("右上角的门打不开");
		// 从相册选一张图：图片存进应用的图片目录，文字中是它的 <img> 标签
		describe.findViewById(R.id.aq_add_pic_textview).performClick();
		ShadowActivity.IntentForResult toPick = shadowOf(describe).getNextStartedActivityForResult();
		File png = File.createTempFile("door", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(describe).receiveResult(toPick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		describe.findViewById(R.id.commom_right_textview).performClick();
		shadowOf(ask).receiveResult(toDescribe.intent, shadowOf(describe).getResultCode(), shadowOf(describe).getResultIntent());
		// 再打开描述(图片从图片目录读回)，原样完成
		ask.findViewById(R.id.add_discription_textview).performClick();
		toDescribe = shadowOf(ask).getNextStartedActivityForResult();
		describe = host.start(AddDescriptionActivity.class, toDescribe.intent);
		describe.findViewById(R.id.commom_right_textview).performClick();
		shadowOf(ask).receiveResult(toDescribe.intent, shadowOf(describe).getResultCode(), shadowOf(describe).getResultIntent());

		ask.findViewById(R.id.commom_right_textview).performClick();
		host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ask.isFinishing();
			}
		});
		assertEquals("您提交的问题我们会在1个工作日内处理，请您耐心等待。", AppTests.waitForToast("您提交的问题我们会在1个工作日内处理，请您耐心等待。"));
		JsonObject asked = host.question("5");
		assertEquals("星海远征的隐藏关卡怎么开？", Store.str(asked, "title"));
		assertEquals("10001", Store.str(asked, "gameId"));
		// 文字中图片的文件名换成了随之上传的图片的地址
		String content = Store.str(asked, "content");
		Matcher img = Pattern.compile("<img src=\"" + StubServer.shared().baseUrl() + "(/files/upload/[^\"]+)\" />").matcher(content);
		assertTrue(content, content.contains("右上角的门打不开") && img.find());
		assertTrue(StubServer.shared().store().file(img.group(1)).length > 0);
	}

	@Test
	public void theGameIsPickedFromTheQuestionScreen() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("annie01", "annie123");
		final Activity ask = host.start(CompleteQuestionActivity.class, new Intent());
		((TextView) ask.findViewById(R.id.question_edittext)).setText("第十二赛道怎么漂移？");
		ask.findViewById(R.id.go_select_game_textview).performClick();
		ShadowActivity.IntentForResult toPick = shadowOf(ask).getNextStartedActivityForResult();
		Activity pick = host.start(SelectGameActivity.class, toPick.intent);
		ListView games = ((PullToRefreshStickyListView) pick.findViewById(R.id.sticky_list)).getRefreshableView();
		for (int p = 0; p < games.getCount(); p++) {
			Object game = games.getItemAtPosition(p);
			if (game instanceof MatchTableBean && "疾风赛道".equals(((MatchTableBean) game).getGameName())) {
				games.performItemClick(null, p, p);
			}
		}
		AppTests.settle(300);
		shadowOf(ask).receiveResult(toPick.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("疾风赛道", ((TextView) ask.findViewById(R.id.go_select_game_textview)).getText().toString());
		ask.findViewById(R.id.commom_right_textview).performClick();
		host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ask.isFinishing();
			}
		});
		assertEquals("10003", Store.str(host.question("5"), "gameId"));
	}

	@Test
	public void aDescriptionWhosePictureIsGoneKeepsItsTag() throws Exception {
		AqHost host = new AqHost();
		String des = "右上角的门打不开<img src=\"gone.jpg\" />";
		Activity describe = host.start(AddDescriptionActivity.class, new Intent().putExtra("des", des));
		assertEquals(des, ((TextView) describe.findViewById(R.id.aq_description_edittext)).getText().toString());
	}

	@Test
	public void emptyTitleAndRewardBeyondThePointsAreRefused() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("bobby02", "bobby123");
		Intent intent = new Intent().putExtra("gameId", "10002").putExtra("gameName", "方块城市");
		Activity ask = host.start(CompleteQuestionActivity.class, intent);
		ask.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("标题不能为空，请填写标题", AppTests.waitForToast("标题不能为空，请填写标题"));

		// 草稿带来的悬赏(500)多于小波的积分(80)
		IwyDraf.updateQuestionDraf("10002", "地铁线路怎么规划？", "方块城市", "", "500");
		ask = host.start(CompleteQuestionActivity.class, intent);
		ask.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("您积分不足", AppTests.waitForToast("您积分不足"));
		assertEquals(4, StubServer.shared().store().list("questions", "questions").size());
	}

	@Test
	public void addedRewardsStayWithinThePoints() throws Exception {
		AqHost host = new AqHost();
		AppTests.login("bobby02", "bobby123");
		Activity detail = host.start(QuestionDetailActivity.class, new Intent().putExtra("qid", "1").putExtra("uid", "100002"));
		// 积分 80：可选 0 到 80，停在中间的 40
		assertEquals("您当前拥有的积分：80", reward(detail).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_reward_textview).performClick();
		assertEquals("追加悬赏成功", AppTests.waitForToast("追加悬赏成功"));
		assertEquals("40", Store.str(host.question("1"), "rewardPoints"));

		reward(detail);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.reward_choice_view)).setCurrentItem(9);
		dialog.findViewById(R.id.sure_reward_textview).performClick();
		assertEquals("追加失败，你的积分不足", AppTests.waitForToast("追加失败，你的积分不足"));
		assertEquals("40", Store.str(host.question("1"), "rewardPoints"));
	}

	/** 右上的菜单里选追加悬赏，返回悬赏框里的积分一行 */
	private static TextView reward(Activity detail) throws Exception {
		detail.findViewById(R.id.commom_right_textview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fourth_item_textview).performClick();
		AppTests.settle(100);
		return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reward_detail_textview);
	}
}
