/*
 * Carries a push device token, which is set once in the constructor and read through the getter.
 */
package cn.wildfirechat.push.event;

public class RegisterSuccessEvent {
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    public RegisterSuccessEvent(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
