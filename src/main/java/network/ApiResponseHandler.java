package network;

import android.widget.TextView;

import com.ny.xtctoolbox.utils.ApiRequestHelper;

import org.json.JSONObject;

/**
 * The translation result: payload is the text sent, extra the TextView that shows the reply.
 */
public final class ApiResponseHandler implements ApiRequestHelper.ApiCallback {

    public int kind;
    public Object extra;
    public Object payload;

    /** The boolean is ignored, and payload comes before extra. */
    public ApiResponseHandler(Object payload, Object extra, int index, boolean bool) {
        this.kind = index;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Success needs code 0. A missing code reads as -1, and it or any other non-zero code shows
     * the server message or a fixed fallback. Without a data object, the request text and an empty
     * translation are shown. Malformed JSON ends in the catch.
     */
    @Override
    public void onSuccess(String json) {
        TextView textView = (TextView)this.extra;
        String original = (String)this.payload;
        try {
            JSONObject root = new JSONObject(json);
            int code = root.optInt("code", -1);
            if (code != 0) {
                textView.setText(root.optString("message", "翻译失败"));
                return;
            }
            JSONObject data = root.optJSONObject("data");
            String origText = data != null ? data.optString("original", original) : original;
            String transText = data != null ? data.optString("translated", "") : "";
            // Example: original "hi" and translated "salut" display as "hi", a newline, then "→
            // salut".
            textView.setText(origText + "\n→ " + transText);
        } catch (Exception ignored) {
            textView.setText("解析失败");
        }
    }

    @Override
    public void onError(String error) {
        ((TextView)this.extra).setText("请求失败: ".concat(error));
    }
}
