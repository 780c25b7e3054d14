package com.BranoLia.android.quaranex.playerinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.footprint.FootDynItem;
import com.BranoLia.android.quaranex.footprint.TopicEntity;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.rentenia.AppTests;
import com.rentenia.discuss.PicDto;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 足迹的联网：公共频道与话题的列表，评论与回复，详情里评论带着回复 */
@RunWith(RobolectricTestRunner.class)
public class DynNetTest {
	static {
		StubServer.shared();
	}

	private final List<Message> answers = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Message copy = Message.obtain();
			copy.copyFrom(msg);
			answers.add(copy);
		}
	};

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	private Message answer(int what) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Message m : answers) {
				if (m.what == what) {
					answers.remove(m);
					return m;
				}
			}
			AppTests.settle(50);
		}
		throw new AssertionError("no answer " + what + " but " + answers.size());
	}

	private static List<String> ids(List<FootDynItem> list) {
		List<String> ids = new ArrayList<String>();
		for (FootDynItem item : list) {
			ids.add(item.getId());
		}
		return ids;
	}

	/** 公共频道：置顶的单独给出，其余新的在前；加载更早的只有比游标早的；话题组带着条数 */
	@Test
	public void publicChannelPagesPinnedFirst() throws Exception {
		DynNet net = new DynNet(handler, PrefUtil.getUid());
		net.getPublicFootPrint("1", "0", "mac");
		String page = (String) answer(DynNet.LIST_OK).obj;
		List<FootDynItem> top = net.getFootTopList(page);
		assertEquals("[521]", ids(top).toString());
		assertTrue(top.get(0).isTop());
		assertEquals("[522, 511, 502, 501]", ids(net.getFootDynList(page)).toString());
		assertEquals("#周末开黑# 周六晚上八点有人一起吗", net.getFootDynList(page).get(0).getContent());
		assertEquals(3, net.getTopicGroupList(page).size());

		net.getPublicFootPrint("2", "502", "mac");
		assertEquals("[501]", ids(net.getFootDynList((String) answer(DynNet.LIST_OK).obj)).toString());
	}

	/** 话题组：正文里有它的话题的足迹，话题（带 # 号）与各自的条数；一个话题的足迹 */
	@Test
	public void topicGroupListsItsTopics() throws Exception {
		DynNet net = new DynNet(handler, PrefUtil.getUid());
		net.getDynTopicGroup("3", "0", "1", "mac");
		String page = (String) answer(DynNet.LIST_OK).obj;
		assertEquals("[522]", ids(net.getFootDynList(page)).toString());
		List<TopicEntity> topics = net.getTopicList(page);
		assertEquals("#周末开黑#", topics.get(0).getName());
		assertEquals("1", topics.get(0).getNums());
		assertEquals("0", topics.get(1).getNums());

		// 话题如正文里的链接带着 # 号
		net.getDynTopic(topics.get(0).getName(), "0", "1", "mac");
		assertEquals("[522]", ids(net.getFootDynList((String) answer(DynNet.LIST_OK).obj)).toString());
	}

	/** 评论后应答带着评论列表；空的评论服务器不收；回复在详情里排在它的评论之下；没有的足迹没有详情 */
	@Test
	public void commentReplyAndDetail() throws Exception {
		DynNet net = new DynNet(handler, PrefUtil.getUid());
		net.commentDyn("502", "好看", Message.obtain(), "mac");
		JSONObject ok = new JSONObject(HttpRequest.getResult(answer(6)));
		assertEquals("1", ok.getString("result"));
		DynReplyDto comment = net.replyFootJson(ok).get(0);
		assertEquals("好看", comment.getContent());
		assertEquals("安妮", comment.getNickName());

		net.commentDyn("502", "", Message.obtain(), "mac");
		assertEquals("0", new JSONObject(HttpRequest.getResult(answer(6))).getString("result"));

		AppTests.signIn("100003");
		DynReplyDto reply = new DynReplyDto();
		reply.setTid(comment.getUid());
		reply.setCommentId(comment.getCommentId());
		reply.setContent("谢谢");
		new DynNet(handler, PrefUtil.getUid()).replyDyn("502", reply, Message.obtain(), "mac");
		JSONObject replied = new JSONObject(HttpRequest.getResult(answer(13)));
		assertEquals("安妮", net.replyFootJson(replied).get(0).getToNickName());

		DynDetailNet detailNet = new DynDetailNet(handler);
		detailNet.getSingleDyn("502", PrefUtil.getUid(), "0", "0", "mac");
		DynBaseDto detail = new DynBaseDto();
		detailNet.parseJson(detail, new JSONObject((String) answer(140).obj));
		assertEquals("今天抽到了金色战舰", detail.getContent());
		assertEquals("2", detail.getCommentCount());
		assertEquals(1, detail.getReplyList().size());
		assertEquals("谢谢", detail.getReplyList().get(0).getReplyCommentList().get(0).getContent());
		assertFalse(detail.isPraise());

		// 详情页的评论：应答另带这条评论，加在详情的评论里，评论数加一
		DynReplyDto more = new DynReplyDto();
		more.setContent("我也抽到了");
		detailNet.commentDynByDetail("502", more, "mac");
		detailNet.parseComment(detail, (String) answer(6).obj);
		assertEquals("3", detail.getCommentCount());
		assertEquals(2, detail.getReplyList().size());
		// 新的在前；同一秒的两条按原先的次序
		List<DynReplyDto> replies = detail.getReplyList();
		boolean sameSecond = replies.get(0).getCreateTime().equals(replies.get(1).getCreateTime());
		assertEquals("我也抽到了", replies.get(sameSecond ? 1 : 0).getContent());

		detailNet.getSingleDyn("599", PrefUtil.getUid(), "0", "0", "mac");
		assertEquals("0", new JSONObject((String) answer(140).obj).getString("result"));
	}

	/** 发布：文字、一张图片和一段录音，是自己的足迹的第一条；没有文字、图片和录音的服务器不收 */
	@Test
	public void publishWithPictureAndRecording() throws Exception {
		File picture = File.createTempFile("photo", ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		File amr = File.createTempFile("record", ".amr");
		FileOutputStream out = new FileOutputStream(amr);
		out.write("#!AMR\n".getBytes("ISO-8859-1"));
		out.close();
		PersonDynPubDto dyn = new PersonDynPubDto();
		dyn.setContent("#晒战绩# 今天五连胜");
		PicDto pic = new PicDto();
		pic.localfileName = picture.getPath();
		dyn.getPicList().add(pic);
		dyn.setLocalAmrUrl(amr.getPath());
		dyn.setSoundLength(3);
		PersonDynPubNet pubNet = new PersonDynPubNet(handler);
		pubNet.pubPersonDyn(dyn);
		assertEquals("1", pubNet.parsePubResult((String) answer(9).obj));

		DynNet net = new DynNet(handler, PrefUtil.getUid());
		net.getSelfDyn("0", "1");
		FootDynItem mine = net.getFootDynList((String) answer(DynNet.LIST_OK).obj).get(0);
		assertEquals("#晒战绩# 今天五连胜", mine.getContent());
		assertEquals(1, mine.getCustomList().size());
		assertEquals("3", mine.getSoundLength());
		assertTrue(mine.getSound().endsWith(".amr"));

		pubNet.pubPersonDyn(new PersonDynPubDto());
		assertEquals("0", pubNet.parsePubResult((String) answer(9).obj));
	}
}
