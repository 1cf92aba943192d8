package com.valbevan.insurancecn.uitls;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {
    @Test
    public void shareThumbnailOfADetailedPictureStopsAtQualityZero() {
        int side = 1500;
        int[] px = new int[side * side];
        Random r = new Random(1);
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | r.nextInt();
        Bitmap b = Bitmap.createBitmap(px, side, side, Bitmap.Config.ARGB_8888);
        assertTrue(BitmapUtil.zoomImage(b, 100).length >= 64 * 1024);
    }
}
