/*
 * Converts each decoded GIF frame bitmap into a drawable for the owning GIF poster view, reading
 * and updating that view's scrolling and loaded flags. Once a frame has loaded, a view that is
 * neither scrolling nor visible on screen stops its controller and gets no drawable. Otherwise the
 * frame is marked loaded and wrapped, with its corners rounded unless the round array has four
 * entries.
 */
package com.lib.baseView.rowview.templete.poster;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.log.LogRegistry;
import app.base.util.ImageRounder;

import com.lib.baseView.gif.GifController;

class GifBitmapConverter implements GifController.GifStateCallback{

    final GifPosterView gifPosterView;

    GifBitmapConverter(GifPosterView gifPosterView){
        this.gifPosterView=gifPosterView;
    }

    @Override
    public Drawable toDrawable(Bitmap bitmap) {
        // While gifLoaded is still false this test fails, so the first frame always passes and the
        // GIF gets an image before any visibility check can stop it.
        if(!gifPosterView.scrolling&&gifPosterView.gifLoaded&&!gifPosterView.visiableOnScreen(true)){
            if(gifPosterView.gifController!=null){
                LogRegistry.getLogger().log("GifPosterView",gifPosterView.postImgView.hashCode()+"::"+GifBitmapConverter.this+"::"+gifPosterView.scrollState);
                gifPosterView.gifController.stop();
            }
            return null;
        }

        gifPosterView.gifLoaded=true;
        if(!gifPosterView.scrolling){
            // Once scrolling is true this check is skipped, so it stays set through later frames.
            gifPosterView.scrolling=gifPosterView.visiableOnScreen(true);
        }


        // A four-entry round array leaves the frame unrounded here; any other length rounds it by
        // the first entry alone.
        if(gifPosterView.getRoundArray().length == 4){
            return new BitmapDrawable(bitmap);
        }else{
            bitmap =  ImageRounder.round(bitmap , gifPosterView.getRoundArray()[0]);
            return new BitmapDrawable(bitmap);
        }
    }
}
