// Stand-in for the linphone SIP engine (org.linphone.core, 3.x Java API); no SIP stack behind it.
package org.linphone.core;

public class LinphoneCoreFactory {
    private static final LinphoneCoreFactory instance = new LinphoneCoreFactory();

    public static LinphoneCoreFactory instance() {
        return instance;
    }

    /**
     * Config paths, userdata and context are ignored; the real factory reads the configs.
     */
    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, String userConfig, String factoryConfig,
                                           Object userdata, Object context) throws LinphoneCoreException {
        return new LinphoneCore(listener);
    }

    public LinphoneAddress createLinphoneAddress(String username, String domain, String displayName) {
        return new LinphoneAddress(username);
    }

    public LinphoneAuthInfo createAuthInfo(String username, String password, String realm, String domain) {
        return new LinphoneAuthInfo();
    }
}
