package com.misaza.global.endpoints;

/**
 * 服务器地址解析器，通过 toString 返回 {@link Endpoints#getServerHost()} 的当前值。
 */
final class ServerHostResolver {
    /**
     * Reads the host on every call, so a later setServerHost takes effect at once.
     */
    @Override
    public String toString() {
        return Endpoints.getServerHost();
    }
}
