package com.BranoLia.android.quaranex.chat;

/**
 * <p/>
 * Description:标示
 */
public class IWYWhats {

    /*****************************
     * 标示
     ****************************************/

    /**
     * 关闭下拉刷新
     */
    public static final int CLOSE_PULL_FRESH = 1;

    /**
     * 跟新普通滚动条状态
     */
    public static final int REFRESH_NOMAL_SCOLL_STATE = 2;

    /**
     * 加载数据结束
     */
    public static final int LOAD_DATA_OVER = 3;

    /**
     * 获取位置信息失败
     */
    public static final int FAILED_TO_GET_GPS = 4;

    /**
     * 上滑取消发送
     */
    public static final int MOVE_UP_TO_CANCEL_SEND = 5;

    /**
     * 录音时间太短
     */
    public static final int TOO_SHORT_VOICE_LENGTH = 6;

    /**
     * 重发聊天消息
     */
    public static final int RESEND_CHAT_MSG = 7;

    /**
     * 删除失败群消息
     */
    public static final int DEL_FAILED_MSG = 8;

    /**
     * 不允许发送消息
     */
    public static final int NOT_SEND_MSG_FOR_BLACK = 9;

    /**
     * 图片预览返回
     */
    public static final int IMAGE_PREVIEW_RESULT_CODE = 0x0a;

    /**
     * 加载历史双方消息记录
     */
    public static final int LOAD_HISTORY_CHAT_MSG = 0x0b;

    /**
     * 更换录音背景
     */
    public static final int CHG_RECORD_BG = 0x0c;

    /**
     * 刷新适配器
     */
    public static final int FRESH_ADAPTER = 0x0d;

    /**
     * 网络异常
     */
    public static final int NETWORK_EXCEPTION = 0x0e;

    /**
     * sdcard不存在
     */
    public static final int SDCARD_NOT_EXIST = 0x0f;

    /**
     * 发送位置信息
     */
    public static final int SEND_LOCATION = 0x10;

    /**
     * 选择图片
     */
    public static final int CHOOSE_PICTURE = 0x11;

    /**
     * 拍照
     */
    public static final int TAKE_PICTURE = 0x12;

    /**
     * 关闭当前activty
     */
    public static final int FINISH_CURRENT_ACTIVITY = 0x13;

    /**
     * 创建群组失败
     */
    public static final int FAILED_TO_CREATE_GROUP = 0x14;

    /**
     * 创建群组讨论组成功
     */
    public static final int SUCCESS_TO_CREATE_GROUP = 0x15;

    /**
     * 群不存在
     */
    public static final int GROUP_NOT_EXIST = 0x16;

    /**
     * 不允许发言
     */
    public static final int NOT_ALLOWED_SPEAK = 0x17;

    /**
     * 不是群成员
     */
    public static final int NOT_THE_GROUP_MEMBER = 0x18;

    /**
     * 解析数据
     */
    public static final int PARSE_DATA = 0x19;

    /**
     * 提示已经选择了该标签
     */
    public static final int TIP_SELECTED_LABELS = 0x1a;

    /**
     * 删除群组中的成员
     */
    public static final int DEL_USER_FROM_GROUP = 0x1b;

    /**
     * 创建清除所有聊天消息
     */
    public static final int CLEAR_ALL_CHAT_MSG = 0x1d;

    /**
     * 开始连接服务器
     */
    public static final int START_TO_CONNECT_TO_SERVER = 0x1c;

    /**
     * json解析错误
     */
    public static final int JSON_PARSE_EXCEPTION = 0x1e;

    // 解析游戏邀请数据
    public static final int PARSE_GAMES = 0x1f;

    // 显示取别解散群组结果
    public static final int SHOW_DISPOSE_GROUP_RESULT = 0x20;

    // 显示退出群组结果
    public static final int EXIT_GROUP_RESULT = 0x21;

    // 显示搜索群组结果
    public static final int SEARCH_GROUP_RESULT = 0x22;

    // 网络异常
    public static final int NETWORK_EXCEPTION_WITH_NUM = 0x23;

    // 匹配地址信息成功
    public static final int MATCH_ADDR_SUCESS = 0x24;

    // 参数错误
    public static final int ERROR_PARAMETERS = 0x25;

    // 更新群组信息
    public static final int UPDATE_GROUP_MSG_NOTIFY = 0x26;

    // 同意群组邀请
    public static final int AGREE_GROUP_INVITE = 0x27;

    // 拒绝群组邀请
    public static final int REFUSE_GROUP_INVITE = 0x28;

    // 同意群组申请
    public static final int AGREE_GROUP_APPLY = 0x29;

    // 拒绝群组申请
    public static final int REFUSE_GROUP_APPLY = 0x2a;

    // 搜索玩伴
    public static final int SEARCh_PLAYMATES = 0x2b;

    // 搜索群组
    public static final int SEARCh_GROUPS = 0x2c;

    // 申请加入群组
    public static final int APPLY_JOIN_GROUP = 0x2d;

    // 加入群组结果
    public static final int JOIN_GROUP = 0x2e;

    // 退出当前页,返回跟通告处理
    public static final int EXIT_CURRENT_PAGE = 0x2f;

    // 更新玩伴地理位置
    public static final int UPDATE_LOCATION = 0x30;

    // 获取用户手机
    public static final int GET_USER_PHONE = 0x31;

    // 更新群组信息
    public static final int UPDATE_GROUP_INFO = 0x32;

    // 更新群组成员昵称
    public static final int UPDATE_GROUP_MEMBER_ALIAS = 0x33;

    // 获取用户新浪微博
    public static final int GET_USER_SINA_WEIBO = 0x34;

    // 获取用户在群中的昵称
    public static final int GET_USER_ALIAS_IN_GROUP = 0x35;
    
    // 获取自定义聊天消息的id
    public static final int GET_CUSTOM_CHAT_MSG_PARM = 0x36;

    // 添加默认自定义聊天消息
    public static final int ADD_DEFAULT_CUSTOM_CHATMSG = 0x37;

    // 获取游戏的礼包
    public static final int GET_GAMES_GAME_GIFT_BAGS = 0x38;

    // 获取自己的游戏礼包
    public static final int GET_MY_GAME_GIFT_BAGS = 0x39;

    // 获取礼包记录
    public static final int GET_GIFT_RECORDS = 0x3a;

    // 热门信息滚动显示领取礼包记录信息
    public static final int ROLL_SHOW_GIFT_RECORDS = 0x3b;

    // 通过相关性，获取礼包推荐
    public static final int GET_RECOMMEND_GIFT_CORRELATION = 0x3c;

    // 通过热门，获取礼包推荐
    public static final int GET_RECOMMEND_GIFT_HOT = 0x3d;

    // 通过全部，获取礼包推荐
    public static final int GET_RECOMMEND_GIFT_ALL = 0x3e;

    // 获取礼包后，直接登录
    public static final int GET_GIFT_LOGIN = 0x3f;

    // 离线游戏邀请解析
    public static final int PARSE_OFFLINE_MSG = 0x40;

    // 离线游戏邀请解析
    public static final int OFFLINE_BOKA_MSG = 0x41;

    // 获取出征
    public static final int GET_RAIDERS = 0x42;

    // 访问服务器异常
    public static final int ACCESS_TO_SERVER_EXCEPTION = 0x43;

    // 获取礼包
    public static final int GET_GIFT = 0x44;

    // 申请礼包码
    public static final int APPLY_GIFT = 0x45;

    // 获取动态
    public static final int GET_DYNAMIC = 0x46;

    // 点赞
    public static final int PRAISE_DYNAMIC = 0x47;

    // 关注
    public static final int RELATION = 0x48;

    // 关注广播
    public static final int ADD_ATTENTION = 0x49;

    // 收到礼包弹框广播
    public static final int RECEIVE_GIFT = 0x4a;

    // 点赞详细出征
    public static final int PRAISE_DETAILRAIDERS = 0x4b;

    // 快速组队
    public static final int FAST_ENTER = 0x4c;

    // 切换主界面的背景为暗色
    public static final int SWITCH_MAIN_BG_TO_SLIENT = 0x4d;
    
    //优化微博数据
    public static final int OPTIMIZE = 0x4e;
    
    //切换主界面的背景为亮色
    public static final int SWITCH_MAIN_BG_TO_ACTIVE = 0x4f;
    
    //分享 专题
    public static final int GET_SHARE_CONTENT = 0x50;
    
    //获取当前出征的最大礼包ID
    public static final int GET_MAX_GIFT_ID = 0x51;
    
    //有新的出征
    public static final int CHECK_RAIDERS_RED_DOT = 0x52;
    
  //检查，动态删除后，是否有红点
    public static final int CHECK_DYNAMIC_RED_DOT = 0x53;
    
    //换主界面主题
    public static final int LATEST_GAME = 0x54;
    
    //返回请求成功或者失败
    public static final int REQEST_RESULT = 0x55;
    
    //返回请求上传默认聊天表情结果
    public static final int REQEST_UPLOAD_RESULT = 0x56;
}
