/*
 * A speed gauge with a background, a pointer image rotated about its centre, a speed label and an
 * error icon. setSpeed divides the speed by 1024, maps the result piecewise to an angle and adds
 * 45 degrees; the mapping step also updates the label. The first call after reset sweeps the
 * pointer over 500 ms. SpeedAnimationListener then stores the angle and sets animationDone, and
 * after that each call jumps the pointer straight to the new angle. reset returns the gauge to
 * zero, and setError swaps the label for the error icon.
 */
package com.app.newsetting.module.general.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;

import app.drawable.ResourceManager;
import app.log.LogRegistry;

import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class SpeedTableView extends FocusRelativeLayout {
    private FocusImageView bgImage;
    private FocusTextView speedText;
    private FocusImageView pointerImage;
    private FocusImageView errorImage;
    private RotateAnimation rotateAnimation;
    private static final String TAG = "SpeedTableView";
    /**
     * lastAngle and animationDone are package-private so SpeedAnimationListener can update them
     * when the first sweep ends.
     */
    float lastAngle = 0;
    float targetAngle = 0;
    boolean animationDone = false;

    public SpeedTableView(Context context) {
        super(context);
        initView();
    }

    public SpeedTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpeedTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * With a duration of 0 and fillAfter, the pointer jumps to targetAngle and stays there.
     */
    private void rotatePointer(float lastAngle, float targetAngle) {
        RotateAnimation rotateAnimation = new RotateAnimation(lastAngle, targetAngle,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(0);
        rotateAnimation.setFillAfter(true);
        pointerImage.startAnimation(rotateAnimation);
    }

    private void initView() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_setting_speed_speedtable, this, true);
        bgImage = findViewById(R.id.speedtable_image_bg);
        pointerImage = findViewById(R.id.speedtable_image_pointer);
        errorImage = findViewById(R.id.speedtable_image_error);
        errorImage.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_error));
        speedText = findViewById(R.id.speedtable_text_speed);

        bgImage.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.settings_network_speed_watch_bg));
        pointerImage.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.settings_network_speed_watch_hand));

    }

    // 设置网速显示文本
    @SuppressLint("SetTextI18n")
    private void setSpeedText(float speed) {
        LogRegistry.getLogger().log(TAG, "speed = " + speed);
        // Values below 1000 are shown truncated, e.g. 50.7 becomes "50Kb/s". Larger values are
        // divided by 1024 with one decimal, e.g. 2048 becomes "2.0Mb/s". String.format uses the
        // default locale, so the decimal mark can be a comma.
        if (speed < 1000) {
            speedText.setText((int) speed + "Kb/s");
        } else {
            String speedFormat = String.format("%.1f", speed / 1024);
            speedText.setText(speedFormat + "Mb/s");
        }

    }

    /**
     * Clearing rotateAnimation and lastAngle makes the next setSpeed run the animated sweep again.
     */
    public void reset() {
        animationDone = false;
        lastAngle = 0;
        targetAngle = 0;
        rotateAnimation = null;

        setSpeedText(0);
        rotatePointer(0, 0);

    }

    public void setError(boolean isError) {
        if (isError) {
            // reset runs first, so the hidden label reads 0 and the pointer sits at 0.
            reset();
            speedText.setVisibility(INVISIBLE);
            errorImage.setVisibility(VISIBLE);
        } else {
            speedText.setVisibility(VISIBLE);
            errorImage.setVisibility(INVISIBLE);
        }

    }

    public void setSpeed(float speed) {
        float downSpeed = speed / 1024;
        // Example: setSpeed(51200) gives 50, which falls in the 20 to 150 band: (50-20)*0.34615386
        // is about 10.38, and 55.38 after the +45. Speed 0 gives 315+45 = 360.
        targetAngle = speedToAngle(downSpeed) + 45F;
        // While the first sweep is still running, later calls only change targetAngle and the
        // label, because animatePointer does nothing once rotateAnimation is set.
        if (lastAngle == 0) {
            animatePointer(lastAngle, targetAngle);
        } else {
            if (animationDone) {
                rotatePointer(lastAngle, targetAngle);
                lastAngle = targetAngle;
            }
        }

    }

    // 分段把网速映射为指针角度
    private float speedToAngle(float speed) {
        setSpeedText(speed);
        // Band limits: 20 maps to 360, which points the same way as the next band's 0. 5120 and
        // above map to 225. Negative or NaN input falls through to 0.
        if (speed >= 0 && speed <= 20) {
            return (speed) * 2.25f + 315;
        } else if (speed > 20 && speed <= 150) {
            return (speed - 20) * 0.34615386f;
        } else if (speed > 150 && speed <= 300) {
            return (speed - 150) * 0.3f + 45;
        } else if (speed > 300 && speed <= 1024) {
            return (speed - 300) * 0.062154695f + 90;
        } else if (speed > 1024 && speed <= 2048) {
            return (speed - 1024) * 0.043945312f + 135;
        } else if (speed > 2048 && speed <= 5120) {
            return (speed - 2048) * 0.0146484375f + 180;
        } else if (speed >= 5120) {
            return 225;
        }
        return 0;
    }

    private void animatePointer(float start, float end) {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(500);
            rotateAnimation.setFillAfter(true);
            pointerImage.startAnimation(rotateAnimation);
            // At the end of the sweep, the listener copies the latest targetAngle into lastAngle
            // and sets animationDone.
            rotateAnimation.setAnimationListener(new SpeedAnimationListener(this));
        }
    }

}
