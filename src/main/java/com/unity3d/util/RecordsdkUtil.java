package com.unity3d.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.yingxiong.common.ConfigSDK;
import com.yingxiong.recordsdk.RecordSDK;

import java.util.HashMap;
import java.util.Map;

import org.jar.bloc.BlocManager;

/**
 * Static facade over RecordSDK: each event method builds one flat string map from its own fields
 * plus the seven shared fields, then hands it to toRecordAction in a single call.
 */
public class RecordsdkUtil {

    /**
     * 初始化sdk
     */
    public static void init(Context context, String channelName,String channelId,String appChannelId) {
        // Forwards to RecordSDK unchanged; the event methods below rely on this having run, since
        // they call the same RecordSDK.getInstance().
        RecordSDK.getInstance().init(context,channelName, channelId, appChannelId);
    }

    /**
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void openGame(String server_id,String role_id,String user_id,String app_channel_id
            ,String role_key, String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20001");
        // event_id and event_name travel as a pair; every method has its own id from 20001 up to
        // 20012, and changing an id or a name changes how the recorded event is labelled.
        value.put("event_name", "打开游戏");

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }
    

    /**
     * @param update_id   更新id
     * @param update_state      更新状态
     * @param duration_time     耗时
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void updateGame(String update_id,String update_state,String duration_time, String server_id,String role_id,String user_id,String app_channel_id
            ,String role_key, String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20002");
        value.put("event_name", "游戏更新");
        // Every field is passed through as a string; HashMap accepts null, so a null argument is
        // stored as a null value, not left out.
        value.put("update_id", update_id);
        value.put("update_state", update_state);
        // duration_time is stored as the caller gives it; no unit or format is checked here.
        value.put("duration_time", duration_time);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param login_state   sdk账号登录状态
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void sdkLogin(String login_state,String server_id,String role_id,String user_id,String app_channel_id
            ,String role_key, String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20003");
        value.put("event_name", "sdk账号登录");
        // login_state is stored as the caller gives it, with no check on its value.
        value.put("login_state", login_state);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param sl_server_id       服务器id
     * @param service_state      请求状态
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void serviceState(String sl_server_id,String service_state,String server_id,String role_id,String user_id,String app_channel_id
            , String role_key,String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20004");
        value.put("event_name", "区服状态请求");
        // sl_server_id is a separate key from the shared server_id, so both can be sent with
        // different values in one event.
        value.put("sl_server_id", sl_server_id);
        value.put("service_state", service_state);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param sl_server_id       服务器id
     * @param waiting_state          排队状态
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void waitState(String sl_server_id,String waiting_state,String server_id,String role_id,String user_id,String app_channel_id
            , String role_key,String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20005");
        value.put("event_name", "排队状态");
        // Uses the same sl_server_id key as serviceState, so both events can be matched on it.
        value.put("sl_server_id", sl_server_id);
        value.put("waiting_state", waiting_state);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param creat_role_state       创角状态
     * @param creat_fail_reason   创建角色失败原因
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void creatRole(String creat_role_state,String creat_fail_reason,String server_id,String role_id,String user_id,String app_channel_id
            , String role_key,String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20006");
        value.put("event_name", "角色创建");
        value.put("creat_role_state", creat_role_state);
        // creat_fail_reason is always put, even when creation succeeds; callers pass whatever
        // value applies in that case.
        value.put("creat_fail_reason", creat_fail_reason);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param role_login_state   角色登录状态
     * @param role_login_reason   角色登录失败原因
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void roleLogin(String role_login_state,String role_login_reason,String server_id,String role_id,String user_id,String app_channel_id
            , String role_key,String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20007");
        value.put("event_name", "角色登录");
        value.put("role_login_state", role_login_state);
        // Same state and reason pairing as creatRole.
        value.put("role_login_reason", role_login_reason);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param role_name   角色名称
     * @param role_level   角色等级
     * @param vip_level   角色vip等级
     * @param phy_balance   体力余额
     * @param currency_info     关注的货币信息
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void updateUserInfo(String role_name,String role_level,String vip_level,String phy_balance,String currency_info,String server_id,String role_id,String user_id,String app_channel_id
            , String role_key,String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20008");
        value.put("event_name", "用户信息上报");
        // All five profile values are strings; numbers such as levels must be converted by the
        // caller.
        value.put("role_name", role_name);
        value.put("role_level", role_level);
        value.put("vip_level", vip_level);
        value.put("phy_balance", phy_balance);
        value.put("currency_info", currency_info);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param duration_time   耗时
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void intoGame(String duration_time,String server_id,String role_id,String user_id,String app_channel_id
            , String role_key,String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20009");
        value.put("event_name", "进入大厅");
        // Same duration_time key as updateGame.
        value.put("duration_time", duration_time);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param taskid   奖励ID
     * @param get_award_state      领取状态
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void awardButtonClick(String taskid,String get_award_state,String server_id,String role_id,String user_id,String app_channel_id
            , String role_key,String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20010");
        value.put("event_name", "奖励领取点击");
        // The key is taskid with no underscore, unlike the other keys; it is sent exactly as
        // written.
        value.put("taskid", taskid);
        value.put("get_award_state", get_award_state);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param product_id  商品id
     * @param product_type      商品类型
     * @param order_create_time   订单创建时间
     * @param game_order_id   游戏侧订单id
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void createOrder(String product_id,String product_type,String order_create_time,String game_order_id,String server_id,String role_id,String user_id,String app_channel_id
            , String role_key,String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20011");
        value.put("event_name", "创建订单");
        value.put("product_id", product_id);
        value.put("product_type", product_type);
        // order_create_time is passed through as the caller formats it.
        value.put("order_create_time", order_create_time);
        value.put("game_order_id", game_order_id);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * @param guide_id  引导id
     * @param guide_num      引导步骤
     * @param server_id   服务id
     * @param role_id      角色id
     * @param user_id     游戏uid
     * @param app_channel_id  渠道id
     * @param role_key      角色键值
     * @param channel_name     渠道名称
     * @param channel_id       渠道id
     */
    public static void userGuide(String guide_id,String guide_num,String server_id,String role_id,String user_id,String app_channel_id
            , String role_key,String channel_name,String channel_id) {
        // 1. 新建一个Map；
        Map<String, String> value = new HashMap<String, String>();

        //自身信息（需埋点的内容）
        value.put("event_id","20012");
        value.put("event_name", "新手引导");
        value.put("guide_id", guide_id);
        // guide_num is the step within guide_id; both are strings.
        value.put("guide_num", guide_num);

        //公共信息
        Map<String,String> mapCommon = recordCommonValue(server_id,role_id,user_id,app_channel_id,role_key,channel_name,channel_id);

        // 2.添加公共信息
        value.putAll(mapCommon);

        // 3.记录事件和信息
        RecordSDK.getInstance().toRecordAction(value);
    }

    /**
     * 公共参数
     */
    private static Map<String,String> recordCommonValue(String server_id,String role_id,String user_id,String app_channel_id
                                                                ,String role_key, String channel_name,String channel_id){
        // A fresh map on each call, so events never share or keep entries from earlier calls.
        Map<String, String> mapCommon = new HashMap<String, String>();
        mapCommon.put("server_id",server_id);
        mapCommon.put("role_id",role_id);
        mapCommon.put("user_id",user_id);
        mapCommon.put("app_channel_id",app_channel_id);
        mapCommon.put("role_key",role_key);
        mapCommon.put("channel_name",channel_name);
        mapCommon.put("channel_id",channel_id);

        return mapCommon;
    }

    /**
     * The type, gravity, x and y arguments are not used; the call always passes "phone",
     * Gravity.CENTER and 0,0.
     */
    public static void initFloatView(Activity activity, String type, int gravity, int x, int y) {
        BlocManager.initFloatView(activity, "phone", Gravity.CENTER, 0,0);
    }

    /**
     * Reads the device id from ConfigSDK on each call; nothing is cached here.
     */
    public static String getDeviceId(){
        return ConfigSDK.instance().getDeviceId();
    }
}
