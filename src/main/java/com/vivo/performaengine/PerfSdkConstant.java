package com.vivo.performaengine;

/**
 * String codes for the performance channel; several key values repeat across groups, so each one
 * counts only within its own message context.
 */
public class PerfSdkConstant {
    public static final String DEFAULT_SCENE = "0"; //默认
    public static final String LAUNCH_SCENE = "1"; //开启应用启动场景
    public static final String UPDATE_SCENE = "2"; //增量更新场景
    public static final String LOGIN_SCENE = "3";//登录场景
    public static final String MAIN_ACTIVITY_SCENE = "4";//游戏菜单
    public static final String LOADING_SELF_SCENE = "5"; //角色在loading界面
    public static final String LOADING_OTHERS_SCENE = "6"; //其他角色在loading界面
    public static final String GAME_SCENE = "7"; //一般游戏场景
    public static final String MELEE_SCENE = "8"; //激烈游戏场景
    public static final String OVER_SCENE = "20"; //结束场景

    /**
     * The trailing comment lists the values this key takes: 0, 1 or 2.
     */
    public static final String MAJOR_KEY = "1"; //0,1,2
    public static final String SCENE_KEY = "2"; //场景标签
    public static final String FPS_KEY = "3"; //帧率 int
    public static final String FRAMEDROP_KEY = "4";//丢帧率 int
    public static final String QUALITYMODLE_KEY = "5";//画质加载 int
    public static final String QUALITYEFFECT_KEY = "6";//画质效果 int
    public static final String PLAYER_KEY = "7";//玩家人数 int
    public static final String NETLATENCY_KEY = "8";//网络延迟 int(int)
    public static final String RESULT_KEY = "9";// int
    public static final String GET_SYSTEM_STATUS_KEY = "10"; //获取系统应用品牌 string
    public static final String TARGET_REFRASH = "11"; //目标功耗 int
    public static final String RESOLUTION_KEY = "12"; //分辨率 int
    public static final String HEIGHT_THREAD = "14";// int

    /**
     * CPUCAP_KEY and TEMP_KEY share the values "2" and "1" with SCENE_KEY and MAJOR_KEY, so they
     * must not appear in the same message as those keys.
     */
    public static final String CPUCAP_KEY = "2"; //0,1
    public static final String TEMP_KEY = "1"; //0,1
}
