package com.BranoLia.android.quaranex.playerinfo;

import static com.rentenia.AppTests.waitForText;
import static com.rentenia.AppTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 足迹的详情（评论、回复、赞、举报）、发布、一个人的足迹、伙伴的足迹和看大图 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp")
public class DynScreensTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	private static Activity detail(String id, String uid) {
		// 如同从列表打开：列表里的那条足迹
		DynBaseDto dyn = new DynBaseDto();
		dyn.setId(id);
		dyn.setLabelType("0");
		Intent intent = new Intent().putExtra(DynUIHelper.DYN_DTO, dyn).putExtra("uid", uid);
		return Robolectric.buildActivity(DynDetailActivity.class, intent).setup().get();
	}

	/** 详情：回复一条评论；空的评论不发；评论在列表里；赞一次后已赞；举报 */
	@Test
	public void detailCommentReplyPraiseReport() throws Exception {
		Activity page = detail("521", "100002");
		waitForText(page.getWindow().getDecorView(), "学到了");
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.dyn_detail_lv)).getRefreshableView();
		list.performItemClick(null, 2, 0);
		((EditText) page.findViewById(R.id.comment_ed)).setText("谢谢");
		page.findViewById(R.id.send_tv).performClick();
		String shown = waitForText(page.getWindow().getDecorView(), "安妮: 谢谢");
		assertTrue(shown, shown.contains("小波回复安妮: 不客气\n安妮: 谢谢"));

		page = detail("502", "100003");
		waitForText(page.getWindow().getDecorView(), "金色战舰");
		page.findViewById(R.id.comment_btn).performClick();
		page.findViewById(R.id.send_tv).performClick();
		assertEquals("回复内容不能为空", waitForToast("回复内容"));
		((EditText) page.findViewById(R.id.comment_ed)).setText("我也来");
		page.findViewById(R.id.send_tv).performClick();
		assertTrue(waitForText(page.getWindow().getDecorView(), "我也来").contains("安妮\n1\n我也来"));

		page.findViewById(R.id.praise_btn).performClick();
		assertTrue(waitForText(page.getWindow().getDecorView(), "已赞").contains("已赞"));
		page.findViewById(R.id.commom_right_textview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.first_item_textview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.second_item_textview).performClick();
		for (int i = 0; i < 100 && !AppTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("举报成功"); i++) {
			AppTests.settle(50);
		}
		String report = AppTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(report, report.contains("举报成功"));
	}

	/** 发布：没有内容时提示；文字与录音发出后是自己足迹的第一条 */
	@Test
	public void publishTextAndRecording() throws Exception {
		Activity pub = Robolectric.buildActivity(PersonDynPubActivity.class).setup().get();
		pub.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("请说点什么吧", waitForToast("请说点"));
		((EditText) pub.findViewById(R.id.tl_title_ed)).setText("#晒战绩# 五连胜");
		pub.findViewById(R.id.pubdyn_record_llay).performClick();
		AppTests.touch(pub.findViewById(R.id.start_record_img), 3000);
		pub.findViewById(R.id.commom_right_textview).performClick();
		assertEquals("发布成功", waitForToast("发布成功"));

		Activity mine = Robolectric.buildActivity(PersonDynActivity.class, new Intent().putExtra("uid", "100001")).setup().get();
		String shown = waitForText(mine.getWindow().getDecorView(), "五连胜");
		assertTrue(shown, shown.indexOf("#晒战绩# 五连胜") < shown.indexOf("求阵容") || !shown.contains("求阵容"));
	}

	/** 伙伴的足迹：关注的人的足迹；点图片看大图 */
	@Test
	public void friendsFootprintsAndPicture() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PlayerShareMainView friends = new PlayerShareMainView(host);
		host.setContentView(friends);
		String shown = waitForText(friends, "第三章终于打过去了");
		assertTrue(shown, shown.contains("小波:") || shown.contains("安妮: 求阵容"));
		GridView photos = (GridView) friends.findViewById(R.id.person_photo_gv);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		Activity picture = AppTests.next(host, PicShowActivity.class);
		assertTrue(waitForText(picture.getWindow().getDecorView(), "1/").contains("1/"));
	}

	/** 看大图时保存一张：下载完，线程池的线程不再停在下载任务里 */
	@Test
	public void pictureSavedAndItsThreadFreed() throws Exception {
		ArrayList<String> pics = new ArrayList<String>();
		pics.add(StubServer.shared().baseUrl() + "/files/img/pic_show_save.png");
		Activity show = Robolectric.buildActivity(PicShowActivity.class,
				new Intent(DynUIHelper.NET_PIC).putStringArrayListExtra(DynUIHelper.TOTAL, pics)).setup().get();
		show.findViewById(R.id.btn_download).performClick();
		assertEquals("已下载到您的相册!", waitForToast("已下载"));
		boolean busy = true;
		for (int i = 0; i < 40 && busy; i++) {
			Thread.sleep(50);
			busy = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement e : stack) {
					busy |= e.getClassName().startsWith(PicShowActivity.class.getName()) && "run".equals(e.getMethodName());
				}
			}
		}
		assertFalse(busy);
	}
}
