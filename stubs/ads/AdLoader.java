// Stand-in for the app's ad library: the callback that an app-open ad show ends in.
package ads;

public class AdLoader {

    public interface AdCallback {
        void onAdComplete(boolean shown);
    }
}
