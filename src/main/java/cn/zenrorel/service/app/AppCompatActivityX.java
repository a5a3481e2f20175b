/*
 * Base activity that routes activity results back to the fragment that asked for them, using a
 * sequence number packed into the high bits of the request code. Fragments implementing
 * WithSequenceNumber that start activities through startActivityFromFragment get a 16-bit shift,
 * and launches recorded through setSeqNum use an 8-bit shift. onActivityResult matches the pending
 * number, finds the fragment by searching the fragment tree and hands it the unpacked code.
 * Otherwise it falls back to the WbAuth forwarding and the base handling. It also swallows the
 * menu key and passes memory callbacks to Glide.
 */
package cn.zenrorel.service.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.StatusBarTool;

import com.bumptech.glide.Glide;

import java.util.List;

public class AppCompatActivityX extends AppCompatActivity {

    /**
     * Bundle key that keeps the pending fragment sequence number across recreation.
     */
    private static final String STATE_REQUEST_FRAGMENT_SEQUENCE_NUMBER = "requestFragmentSequenceNumber";

    public void setSeqNum(int seqNum) {
        this._requestFromRouteSequenceNumber = seqNum;
    }

    /**
     * Marker interface: top-level fragments implementing it receive results whose request code is
     * 0x80CD.
     */
    public interface WbAuth {
    }

    /**
     * Sequence number of the fragment waiting for a result started through
     * startActivityFromFragment; 0 means none is pending.
     */
    private int _requestFragmentSequenceNumber;
    /**
     * Set through setSeqNum for launches whose request code carries the sequence number above 8
     * bits; 0 means none is pending.
     */
    private int _requestFromRouteSequenceNumber;

    /**
     * Checks each level before its children: first for a direct match in frags, then depth-first
     * through each fragment's child manager. A null list yields null, and if two fragments share a
     * number the first one found wins.
     */
    private Fragment findActiveFragment(List<Fragment> frags, int seqNum) {
        if (frags == null) {
            return null;
        }

        for (Fragment fragment : frags) {
            if (fragment instanceof WithSequenceNumber && ((WithSequenceNumber) fragment).getSequenceNumber() == seqNum) {
                return fragment;
            }
        }

        for (Fragment fragment : frags) {
            if (fragment == null) {
                continue;
            }

            Fragment r = findActiveFragment(fragment.getChildFragmentManager().getFragments(), seqNum);

            if (r != null) {
                return r;
            }
        }

        return null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int seqNum = _requestFragmentSequenceNumber;
        // reset seq num anyway no matter will it be handled
        _requestFragmentSequenceNumber = 0;
        if (seqNum != 0) {
            // Example: sequence 3 with code 5 was sent as 196613; 196613 >> 16 is 3, and 196613 &
            // 0xFFFF gives the fragment 5 back.
            if (seqNum == (requestCode >> 16)) {
                Fragment f = findActiveFragment(getSupportFragmentManager().getFragments(), seqNum);

                if (f != null) {
                    f.onActivityResult(requestCode & 0xFFFF, resultCode, data);
                    return;
                }
            }
        }
        // Example: sequence 2 with code 7 was sent as 519; 519 >> 8 is 2, and the fragment
        // receives 7. This counter is also cleared before dispatch, so it matches one result at
        // most.
        seqNum = this._requestFromRouteSequenceNumber;
        this._requestFromRouteSequenceNumber = 0;
        if (seqNum != 0) {
            if (seqNum == (requestCode >> 8)) {
                Fragment f = findActiveFragment(getSupportFragmentManager().getFragments(), seqNum);

                if (f != null) {
                    f.onActivityResult(requestCode & 0xFF, resultCode, data);
                    return;
                }
            }
        }
        if (requestCode == 0x80CD) {// 32973: 转发给所有 WbAuth fragment
            List<Fragment> mFragments = getSupportFragmentManager().getFragments();
            // Only top-level fragments are checked here; child managers are not searched.
            for (Fragment fragment : mFragments) {
                if (fragment instanceof WbAuth) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // Reached whenever no sequence number matched, including after the WbAuth forwarding.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Kept so that a result arriving after the activity is recreated can still be matched;
        // onCreate restores it.
        outState.putInt(STATE_REQUEST_FRAGMENT_SEQUENCE_NUMBER, _requestFragmentSequenceNumber);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode) {
        if (fragment instanceof WithSequenceNumber) {
            // -1 asks for no result, so no sequence number is recorded or packed.
            if (requestCode == -1) {
                super.startActivityForResult(intent, -1);
                return;
            }

            // The upper 16 bits are reserved for the sequence number.
            if ((requestCode & 0xffff0000) != 0) {
                throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
            }

            _requestFragmentSequenceNumber = ((WithSequenceNumber) fragment).getSequenceNumber();

            // Calls the three-argument overload with null options instead of the base
            // startActivityFromFragment.
            startActivityForResult(intent, (_requestFragmentSequenceNumber << 16) + (requestCode & 0xffff), null);
            return;
        } else {
            super.startActivityFromFragment(fragment, intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            _requestFragmentSequenceNumber = savedInstanceState.getInt(STATE_REQUEST_FRAGMENT_SEQUENCE_NUMBER, 0);
        }
    }

    /**
     * 合并两个图片
     *
     * @param topBitmap
     * @param bottomBitmap
     * @return
     */
    private Bitmap createBitmap(Bitmap topBitmap, Bitmap bottomBitmap, Activity activity) {
        // The output has the top bitmap's size. The bottom bitmap is centered horizontally, and
        // vertically within a band as tall as the status bar, scaled from the screen height to the
        // bitmap height.
        if (topBitmap == null) {
            return null;
        }
        int statusBarHeight = StatusBarTool.getStatusBarHeight(activity);

        int w = topBitmap.getWidth();
        int h = topBitmap.getHeight();
        int bw = bottomBitmap.getWidth();
        int bh = bottomBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        cv.drawBitmap(topBitmap, 0, 0, null);
        int l = (w - bw) / 2;
        int t = DimenUtils.getScreenHeight(activity);
        // Example: a status bar of 72, a bitmap height of 1920 and a screen height of 2400 give a
        // band of 57. A bottom bitmap 40 high lands at t = 8, and one taller than the band is
        // clamped to 0.
        int barHeight = statusBarHeight * h / t;

        t = (barHeight - bh) / 2;
        if (t <= 0) {
            t = 0;
        }
        cv.drawBitmap(bottomBitmap, l, t, null);
        cv.save();
        cv.restore();
        return bitmap;
    }



    /**
     * 屏蔽系统menu键事件
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // Both the down and up events of the menu key are consumed before any view sees them.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lets Glide drop cached images in step with the system trim level.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's memory cache entirely.
        Glide.get(this).clearMemory();
    }
}
