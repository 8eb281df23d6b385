/*
 * Holds one entry of the remote "FanTurningOffOn" list as Gson builds it, read through getters
 * only. The int type is returned as parsed, with no range check. The three title/message pairs are
 * independent, so any one can be null while the others are set.
 */
package config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "FanTurningOffOn" entry: an int type plus three title/message pairs. A missing FanType
 * parses as 0, and missing strings stay null.
 */
public class FanItem {

    /**
     * Gson needs a number here: a quoted number also parses, but other text makes parsing fail.
     */
    @SerializedName("FanType")
    @Expose
    private int fanType;
    @SerializedName("FanTitle")
    @Expose
    private String fanTitle;
    @SerializedName("FanMessage")
    @Expose
    private String fanMessage;
    @SerializedName("EmotionTitle")
    @Expose
    private String emotionTitle;
    @SerializedName("EmotionMessage")
    @Expose
    private String emotionMessage;
    @SerializedName("TyporamaTitle")
    @Expose
    private String typoramaTitle;
    @SerializedName("TyporamaMessage")
    @Expose
    private String typoramaMessage;

    public int getFanType() {
        return fanType;
    }

    public String getFanTitle() {
        return fanTitle;
    }

    public String getFanMessage() {
        return fanMessage;
    }

    public String getEmotionTitle() {
        return emotionTitle;
    }

    public String getEmotionMessage() {
        return emotionMessage;
    }

    public String getTyporamaTitle() {
        return typoramaTitle;
    }

    public String getTyporamaMessage() {
        return typoramaMessage;
    }


}
