// Stand-in for the linphone SIP engine (org.linphone.core, 3.x Java API); no SIP stack behind it.
package org.linphone.core;

public class LinphoneProxyConfig {
    private LinphoneAddress address;
    volatile LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;

    LinphoneProxyConfig(LinphoneAddress address) {
        this.address = address;
    }

    public LinphoneAddress getAddress() {
        return address;
    }

    public void setAddress(LinphoneAddress address) {
        this.address = address;
    }

    // 注册不会过期，无需刷新
    public void setExpires(int seconds) {
    }

    public void setPublishExpires(int seconds) {
    }

    public LinphoneCore.RegistrationState getState() {
        return state;
    }

    public boolean isRegistered() {
        return state == LinphoneCore.RegistrationState.RegistrationOk;
    }
}
