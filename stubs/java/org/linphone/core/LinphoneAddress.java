// Stand-in for the linphone SIP engine (org.linphone.core, 3.x Java API); no SIP stack behind it.
package org.linphone.core;

public class LinphoneAddress {
    public enum TransportType {
        LinphoneTransportUdp
    }

    private final String userName;

    LinphoneAddress(String userName) {
        this.userName = userName;
    }

    /** "sip:user@host" or a bare user. */
    static LinphoneAddress parse(String uri) {
        String s = uri.startsWith("sip:") ? uri.substring(4) : uri;
        int at = s.indexOf('@');
        return new LinphoneAddress(at < 0 ? s : s.substring(0, at));
    }

    public String getUserName() {
        return userName;
    }

    // 没有网络传输，端口和传输方式不起作用
    public void setTransport(TransportType transport) {
    }

    public void setPort(int port) {
    }
}
