package cn.wildfirechat.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An IM message delivered as a vendor pass-through push: a title and the text to show.
 */
public class AndroidPushMessage {
    public String title;
    public String pushContent;

    /**
     * Missing keys become "", but the text must be a JSON object.
     */
    public static AndroidPushMessage messageFromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        AndroidPushMessage message = new AndroidPushMessage();
        message.title = jsonObject.optString("title");
        message.pushContent = jsonObject.optString("pushContent");
        return message;
    }
}
