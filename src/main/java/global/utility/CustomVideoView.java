/*
 * Each touch-down and each key-down on the view calls the listener first. The event then still
 * goes to VideoView's own handling, so playback controls keep working. With no listener set,
 * events pass through unchanged.
 */
package global.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener of each touch-down and key-down on it.
 */
public class CustomVideoView extends VideoView {

    private AnyEventListener mAnyEventListener;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnyEventListener(AnyEventListener listener) {
        mAnyEventListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, so one tap gives one call, not one for each move and lift.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onAnyEvent();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down counts, including auto-repeats from a held key.
        onAnyEvent();
        return super.onKeyDown(keyCode, event);
    }

    private void onAnyEvent() {
        if (mAnyEventListener != null) {
            mAnyEventListener.onEvent();
        }
    }

    public interface AnyEventListener {
        void onEvent();
    }
}
