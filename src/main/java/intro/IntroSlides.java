/*
 * Builds one page of the intro pager from a page number passed through fragment arguments.
 * createSlide stores the number, onCreate reads it back, and onCreateView picks the matching
 * picture. Because the number lives in the arguments, it survives the system recreating the
 * fragment.
 */
package intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bravedex.maker.wallpaper.creator.R;

/**
 * One intro slide. The "param1" argument chooses which help image it shows.
 */
public class IntroSlides extends Fragment {
    private ImageView image;
    /**
     * Set while the fragment is attached and cleared in onDetach; the interface declares no
     * methods.
     */
    private IntroSlideListener listener;
    private int page = 0;
    private View rootView;

    public interface IntroSlideListener {
    }

    /**
     * Use this factory rather than the constructor, since a fragment made directly has no
     * arguments and shows the layout's default image.
     */
    public static IntroSlides createSlide(int param1) {
        IntroSlides fragment = new IntroSlides();
        Bundle args = new Bundle();
        args.putInt("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Throws unless the host implements IntroSlideListener, so this fragment can attach
     * only to such activities.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IntroSlideListener) {
            this.listener = (IntroSlideListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement IntroSlideListener");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, page stays 0.
        if (getArguments() != null) {
            this.page = getArguments().getInt("param1");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        this.rootView = inflater.inflate(R.layout.fragment_help1, container, false);
        this.image = (ImageView) this.rootView.findViewById(R.id.imgBG);
        // Any page outside 1 to 3 keeps the image the layout defines.
        if (this.page == 1) {
            this.image.setImageResource(R.drawable.help_1_android);
        } else if (this.page == 2) {
            this.image.setImageResource(R.drawable.help_2_android);
        } else if (this.page == 3) {
            this.image.setImageResource(R.drawable.help_3_android);
        }
        return this.rootView;
    }

    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to a detached activity.
        this.listener = null;
    }
}
