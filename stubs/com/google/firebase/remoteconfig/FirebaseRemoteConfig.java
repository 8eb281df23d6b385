// Stand-in for Firebase Remote Config (not served here). There is no config server, so a fetch
// brings nothing new: the values are the in-app defaults set from an XML <defaultsMap> resource.
// The calls complete real play-services Tasks.
package com.google.firebase.remoteconfig;

import android.app.AppGlobals;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = AppGlobals.getInitialApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    // Keys from an earlier call stay, whereas Firebase replaces all defaults with
                    // each call's set.
                    defaults.put(key, parser.getText().trim());
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Succeeds with false: nothing newer than the defaults was activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(defaults.get(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, counts as true, whereas Firebase also reads 1, t, yes, y and
        // on as true.
        return "true".equalsIgnoreCase(defaults.get(key));
    }
}
