package cn.jpush.android.ups;

/**
 * Stand-in for JPush's TokenResult: the token of a registration and its return code (0 = ok).
 */
public class TokenResult {
    private final String token;
    private final int returnCode;

    TokenResult(String token, int returnCode) {
        this.token = token;
        this.returnCode = returnCode;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenResult{token='" + token + "', returnCode=" + returnCode + '}';
    }
}
