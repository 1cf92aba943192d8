/*
 * Builds shareable poster bitmaps by stretching a background onto a fixed canvas and painting text
 * and a QR code at hard-coded pixel positions. It also compresses, resamples, scales and saves
 * bitmaps. Each poster method first calls createImage, which returns null for an empty string, so
 * every draw of that QR bitmap is guarded by a length check on the same string. createImage can
 * overlay a logo that getScaleLogo shrinks into the code's centre.
 */
package com.valbevan.insurancecn.uitls;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lzy.okgo.utils.IOUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.valbevan.insurancecn.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class BitmapUtil {
    public static ExifInterface srcExif;


    /**
     * Returns a new 720x1280 RGB_565 poster with up to two labelled contact lines in white 28 px
     * text and a QR code in the lower right. Every string must be non-null because length() is
     * called on it, and an empty string just omits its element.
     */
    public static Bitmap drawTextAtBitmap(Context context, Bitmap bitmap, String detailPhone, String phone,
                                          String qrBase) throws IOException {
        Bitmap alteredBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.RGB_565);
        // Encoded at 150x150 with no quiet zone, then drawn into a 140x140 rectangle, so it is
        // scaled down slightly.
        Bitmap bitmapQrBase = createImage(qrBase, 150, 150, null, 0);
        Canvas canvas = new Canvas(alteredBitmap);
        Paint paint = new Paint();
        // A null source rectangle takes the whole bitmap, so any source size is stretched to
        // exactly 720x1280, ignoring aspect ratio.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, 720, 1280), paint);
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setTextSize(28);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        if (detailPhone.length() > 0) {
            canvas.drawText("详情咨询：" + detailPhone, 30, 1195, paint);
        }
        if (phone.length() > 0) {
            canvas.drawText("联系方式：" + phone, 30, 1245, paint);
        }
        if (qrBase.length() > 0) {
            // The paint is still white with the default fill style, so this paints a solid 150x150
            // square, and the QR inset 5 px on each side gets a white frame.
            canvas.drawRect(520, 1090, 670, 1240, paint);
            canvas.drawBitmap(bitmapQrBase, null, new Rect(525, 1095, 665, 1235), paint);
        }
        canvas.save();
        canvas.restore();
        return alteredBitmap;
    }

    /**
     * Same layout as drawTextAtBitmap, but the lines carry no labels and the code is encoded at
     * 120x120 with a one-module margin, so it is scaled up into the 140x140 slot.
     */
    public static Bitmap drawVipBitmap(Context context, Bitmap bitmap, String phone, String dayTime,
                                       String qrBase) throws IOException {
        Bitmap alteredBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.RGB_565);
        Bitmap bitmapQrBase = createImage(qrBase, 120, 120, null, 1);
        Canvas canvas = new Canvas(alteredBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, 720, 1280), paint);
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setTextSize(28);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        if (phone.length() > 0) {
            canvas.drawText(phone, 30, 1195, paint);
        }
        if (dayTime.length() > 0) {
            canvas.drawText(dayTime, 30, 1245, paint);
        }
        if (qrBase.length() > 0) {
            canvas.drawRect(520, 1090, 670, 1240, paint);
            canvas.drawBitmap(bitmapQrBase, null, new Rect(525, 1095, 665, 1235), paint);
        }
        canvas.save();
        canvas.restore();
        return alteredBitmap;
    }


    /**
     * Builds a 720x1280 poster with three headline lines at 68, 42 and 32 px, a large centred QR
     * code with a caption below it, and a grey ID line at the lower right. about, money and name
     * are drawn unconditionally.
     */
    public static Bitmap drawFA(Context context, Bitmap bitmap, String about, String money, String name, String dayTime,
                                String qrBase) throws IOException {
        Bitmap alteredBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.RGB_565);
        // The 360x360 encoding matches its 360x360 destination rectangle, so it is drawn without
        // rescaling.
        Bitmap bitmapQrBase = createImage(qrBase, 360, 360, null, 1);
        Canvas canvas = new Canvas(alteredBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, 720, 1280), paint);
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setTextSize(28);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);

        Paint paint_name = new Paint();
        paint_name.setColor(context.getResources().getColor(R.color.white));
        paint_name.setTextSize(68);
        paint_name.setStrokeWidth(3);
        paint_name.setAntiAlias(true);

        Paint paint_money = new Paint();
        paint_money.setColor(context.getResources().getColor(R.color.white));
        paint_money.setTextSize(42);
        paint_money.setStrokeWidth(3);
        paint_money.setAntiAlias(true);

        Paint paint_time = new Paint();
        paint_time.setColor(context.getResources().getColor(R.color.white));
        paint_time.setTextSize(32);
        paint_time.setStrokeWidth(3);
        paint_time.setAntiAlias(true);

        Paint paint_dayTime = new Paint();
        paint_dayTime.setColor(context.getResources().getColor(R.color.common_gray15));
        paint_dayTime.setTextSize(28);
        paint_dayTime.setStrokeWidth(3);
        paint_dayTime.setAntiAlias(true);


        canvas.drawText(about, 40, 180, paint_name);
        canvas.drawText(money, 40, 280, paint_money);
        canvas.drawText(name, 40, 350, paint_time);

        canvas.drawText("ID:" + dayTime, 530, 1140, paint_dayTime);
        canvas.drawText("长按二维码查看方案详情", 210, 950, paint);


        if (qrBase.length() > 0) {
            canvas.drawRect(175, 520, 545, 890, paint);
            canvas.drawBitmap(bitmapQrBase, null, new Rect(180, 525, 540, 885), paint);
        }
        canvas.save();
        canvas.restore();
        return alteredBitmap;
    }


    /**
     * Builds a 450x610 card on plain white with a logo image at the top, the code as a QR with a
     * centre logo, and a hint line below it.
     */
    public static Bitmap drawInvite(Context context, String code) throws IOException {
        Bitmap alteredBitmap = Bitmap.createBitmap(450, 610, Bitmap.Config.RGB_565);
        Bitmap bitmapQr = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_zb_qc_center_logo, null);
        // createImage shrinks this logo to at most a fifth of 310 px, which is 62 px, and paints
        // it over the middle of the code.
        Bitmap bitmapQrBase = createImage(code, 310, 310, bitmapQr, 1);
        Canvas canvas = new Canvas(alteredBitmap);
        Paint paint = new Paint();

        Bitmap bitmapInvite = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_zb_share_invite_logo, null);
        // There is no background bitmap here, so the canvas is filled white first, and for that
        // reason no white frame is drawn behind the QR.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmapInvite, null, new Rect(104, 44, 348, 178), paint);
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setTextSize(28);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        Paint paint_hint = new Paint();
        paint_hint.setColor(context.getResources().getColor(R.color.user_center_txt));
        paint_hint.setTextSize(28);
        paint_hint.setStrokeWidth(3);
        paint_hint.setAntiAlias(true);
        canvas.drawText("扫描二维码，加入中保通", 81, 544, paint_hint);

        if (code.length() > 0) {
            // The 310x310 code goes into a 300x300 rectangle at x=75, which centres it on the 450
            // px card: (450 − 300) / 2 = 75.
            canvas.drawBitmap(bitmapQrBase, null, new Rect(75, 207, 375, 507), paint);
        }
        canvas.save();
        canvas.restore();
        return alteredBitmap;
    }


    /**
     * Stretches the background to 720x1280 and, when qrBase is non-empty, adds a framed QR in the
     * lower right with a small black caption under it.
     */
    public static Bitmap drawNewsBitmap(Context context, Bitmap bitmap, String qrBase) throws IOException {
        Bitmap alteredBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.RGB_565);
        Bitmap bitmapQrBase = createImage(qrBase, 150, 150, null, 0);
        Canvas canvas = new Canvas(alteredBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, 720, 1280), paint);
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setTextSize(28);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        Paint paint_hint = new Paint();
        paint_hint.setColor(context.getResources().getColor(R.color.black));
        paint_hint.setTextSize(16);
        paint_hint.setStrokeWidth(3);
        paint_hint.setAntiAlias(true);
        if (qrBase.length() > 0) {
            // The frame reaches y=1255 rather than 1240, which leaves white space under the code
            // for the 16 px caption with its baseline at 1245.
            canvas.drawRect(520, 1090, 670, 1255, paint);
            canvas.drawBitmap(bitmapQrBase, null, new Rect(525, 1095, 665, 1235), paint);
            canvas.drawText("长按识别二维码", 540, 1245, paint_hint);
        }
        canvas.save();
        canvas.restore();
        return alteredBitmap;
    }


    /**
     * Encodes text as a UTF-8 QR code of exactly width x height pixels, returning an ARGB_8888
     * bitmap, or null when text is empty or encoding fails. margin is the quiet zone handed to
     * ZXing, and logoBitmap may be null.
     */
    public static Bitmap createImage(String text, int width, int height, Bitmap logoBitmap, int margin) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Bitmap scaleLogoBitmap = getScaleLogo(logoBitmap, width, height);
            int offsetX = width / 2;
            int offsetY = height / 2;
            // With no logo, the logo size stays 0, so the logo-area test in the loop is never true
            // and every pixel comes from the matrix.
            int scaleWidth = 0;
            int scaleHeight = 0;
            if (scaleLogoBitmap != null) {
                scaleWidth = scaleLogoBitmap.getWidth();
                scaleHeight = scaleLogoBitmap.getHeight();
                // Centres the logo: for a 310 px code and a 62 px logo, offsetX = (310 − 62) / 2 =
                // 124, which covers columns 124 to 185.
                offsetX = (width - scaleWidth) / 2;
                offsetY = (height - scaleHeight) / 2;
            }

            Map<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
            // Level H keeps the code readable with part of it hidden, and the centre logo depends
            // on that.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, margin);
            // The writer scales the modules to the requested size, so the same x and y index both
            // bitMatrix and the pixel array.
            BitMatrix bitMatrix = new QRCodeWriter().encode(text,
                    BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (x >= offsetX && x < offsetX + scaleWidth &&
                            y >= offsetY && y < offsetY + scaleHeight) {
                        int pixelColor = scaleLogoBitmap.getPixel(x - offsetX, y - offsetY);
                        // A value of 0 is fully transparent black, so transparent parts of the
                        // logo show the QR module underneath.
                        if (pixelColor == 0) {
                            if (bitMatrix.get(x, y)) {
                                pixelColor = Color.BLACK;
                            } else {
                                pixelColor = Color.WHITE;
                            }
                        }
                        pixels[y * width + x] = pixelColor;
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = Color.BLACK;
                        } else {
                            pixels[y * width + x] = Color.WHITE;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shrinks the logo evenly so neither side is larger than a fifth of the code. For a 200x100
     * logo and a 310x310 code, scaleFactor = min(62/200, 62/100) = 0.31, which gives 62x31.
     */
    private static Bitmap getScaleLogo(Bitmap logoBitmap, int width, int height) {
        if (logoBitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scaleFactor = Math.min(width * 1.0f / 5 / logoBitmap.getWidth(), height * 1.0f / 5 / logoBitmap.getHeight());
        matrix.postScale(scaleFactor, scaleFactor);
        return Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, true);

    }


    /**
     * Returns a new filtered bitmap scaled by x horizontally and y vertically.
     */
    public static Bitmap scaleBig(Bitmap bitmap, float x, float y) {
        Matrix m = new Matrix();
        m.postScale(x, y);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Re-encodes the same bitmap as JPEG, lowering quality by 10 on each recursion until the
     * result is under 64 KiB (65536 bytes) or quality 0 is reached. For example, 100, then 90, then 80.
     */
    public static byte[] zoomImage(Bitmap bgimage, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bgimage.compress(Bitmap.CompressFormat.JPEG, quality, output);
        byte[] thumb_bytes = output.toByteArray();
        // compress takes qualities 0–100, so starting from a multiple of 10 keeps every recursive
        // step in range and ends at 0 at worst.
        if (output.toByteArray().length >= 1024 * 64 && quality > 0) {
            return zoomImage(bgimage, quality - 10);
        }
        return thumb_bytes;
    }


    /**
     * Round-trips the bitmap through JPEG at quality 60 and decodes it back at full size as
     * RGB_565. This recycles node, so callers must not use it afterwards.
     */
    public static Bitmap loadBitmapOfSample(Bitmap node) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        node.compress(Bitmap.CompressFormat.JPEG, 60, output);
        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        // Recycling is possible here because the JPEG bytes are already copied into the input
        // stream.
        node.recycle();
        return BitmapFactory.decodeStream(input, null, options);
    }


    /**
     * activity must be a FragmentActivity for the RxPermissions cast. If either storage permission
     * is denied, nothing is written and no message is shown.
     */
    public static void saveImage(Bitmap bmp, Activity activity) {
        new RxPermissions(((FragmentActivity) activity))
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // Saves into a valbevan folder at the external storage root, with the file
                        // named by the current milliseconds so repeated saves get distinct names.
                        String fileFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/valbevan";
                        File file = new File(fileFolder + File.separator);
                        IOUtils.createFolder(file);
                        String fileName = System.currentTimeMillis() + ".jpg";
                        try {
                            File fileSave = new File(fileFolder, fileName);
                            FileOutputStream outputStream = new FileOutputStream(fileSave);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            String result = "图片已保存至 %s 目录下";
                            Toast.makeText(activity, String.format(result, fileFolder), Toast.LENGTH_SHORT).show();
                            // The media-scan broadcast lets media apps pick up the new file.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileSave));
                            activity.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
