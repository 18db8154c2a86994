package com.lib.baseView.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator
{
    private static final AtomicInteger nextId = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateId()
    {
        // View.generateViewId only exists from API 17. Below that, this loop rebuilds it with
        // compare-and-set.
        if (Build.VERSION.SDK_INT < 17)
        {
            for (;;)
            {
                int result = nextId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF)
                    newValue = 1; // Roll over to 1, not 0.
                // If another thread moved the counter first, the loop retries with the new value.
                if (nextId.compareAndSet(result, newValue))
                {
                    return result;
                }
            }
        }
        else
            return View.generateViewId();
    }
}
