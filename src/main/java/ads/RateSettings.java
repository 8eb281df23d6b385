/*
 * Holds one entry of the remote config's "GoatInBox" list as Gson builds it: a name, a
 * description, a fingerprint, a status and two button labels. There are no setters, so values come
 * only from parsing, and nothing is trimmed, checked or converted.
 */
package ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "GoatInBox" entry. The JSON keys use a "myGoat" prefix that differs from the field names, so
 * keep the SerializedName values when renaming. Every field, status included, is a string and
 * stays null when absent.
 */
public class RateSettings {

    @SerializedName("myGoatName")
    @Expose
    private String goatName;
    @SerializedName("myGoatDescription")
    @Expose
    private String goatDescription;
    @SerializedName("myGoatFingerPrint")
    @Expose
    private String goatFingerPrint;
    /**
     * Unlike the three keys above, this key has no prefix.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("button1Text")
    @Expose
    private String button1Text;
    @SerializedName("button2Text")
    @Expose
    private String button2Text;

    public String getGoatName() {
        return goatName;
    }

    public String getGoatDescription() {
        return goatDescription;
    }

    public String getGoatFingerPrint() {
        return goatFingerPrint;
    }

    public String getStatus() {
        return status;
    }

    public String getButton1Text() {
        return button1Text;
    }

    public String getButton2Text() {
        return button2Text;
    }


}
