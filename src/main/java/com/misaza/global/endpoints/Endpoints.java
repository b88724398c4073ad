/*
 * Maps each server API to a relative path and builds its full URL by prefixing the host held in
 * the static serverHost field. The host is looked up through ServerHostResolver each time getUrl
 * runs rather than captured at enum initialization. Because of this, setServerHost can be called
 * or changed at any point before URLs are built. __NULL has neither a host nor a path.
 */
package com.misaza.global.endpoints;

/**
 * SDK 端点配置，按枚举管理所有接口地址。
 * 服务器地址由 {@link #setServerHost(String)} 设置，
 * {@link Api#__NULL} 作为空占位符。
 */
public class Endpoints {

    /**
     * Null until setServerHost runs; every Api constant reads it through ServerHostResolver.
     */
    private static String serverHost = null;

    public static String getServerHost() {
        return serverHost;
    }

    public static void setServerHost(String host) {
        serverHost = host;
    }

    private enum ServerHost {
        SERVER(new ServerHostResolver());

        private Object resolver;

        ServerHost(Object resolver) {
            this.resolver = resolver;
        }

        public String resolve() {
            // ServerHostResolver.toString returns the current serverHost, so a changed host shows
            // up on the next resolve.
            return resolver.toString();
        }
    }

    public enum Api {

        /** 初始化接口 */
        INIT(ServerHost.SERVER, "v1/sys/init.lg"),
        /** 快速登录接口 */
        TOURIST_LOGIN(ServerHost.SERVER, "v1/login/qklgn.lg"),
        /** 第三方登录 */
        THIRD_LOGIN(ServerHost.SERVER, "v1/login/lgn.lg"),
        /** 快速游客账号绑定 */
        TOURIST_BIND(ServerHost.SERVER, "v1/user/bindGuest.lg"),
        /** 第三方绑定 */
        THIRD_BIND(ServerHost.SERVER, "v1/user/bind.lg"),
        /** 绑定查询 */
        QUERY_BIND(ServerHost.SERVER, "v1/user/bindstatus.lg"),
        /** 设备注册 */
        DEVICE_REGISTER(ServerHost.SERVER, "v1/sys/device.lg"),
        /** 支付前下单 */
        PAY_ORDER(ServerHost.SERVER, "v1/pay/gp/placeOrder.lg"),
        /** 订单支付状态通知 */
        NOTIFY_ORDER(ServerHost.SERVER, "v1/pay/gp/notifyOrder.lg"),
        /** 获取用户信息 */
        USER_INFO(ServerHost.SERVER, "v1/pay/gp/userInfo.lg"),
        /** 注册检查 */
        CHECK_REG(ServerHost.SERVER, "v1/login/checkreg.lg"),
        /** 同意隐私协议和条款 */
        UPDATE_AGREEMENT(ServerHost.SERVER, "v1/sys/confirmAgreement.lg"),

        /** 空占位符 */
        __NULL(null, null);

        private ServerHost server;
        private String path;

        Api(ServerHost server, String path) {
            this.server = server;
            this.path = path;
        }

        public String getUrl() {
            // Host and path are joined with no separator, so the host must end in a slash; a host
            // ending in / followed by v1/sys/init.lg forms the init URL. __NULL has no server and
            // returns its null path.
            return (server != null) ? server.resolve() + path : path;
        }
    }
}
