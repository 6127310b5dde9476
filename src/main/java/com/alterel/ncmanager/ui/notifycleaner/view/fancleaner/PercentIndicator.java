/*
 * Draws a three-layer badge on one quad with OpenGL ES 2.0: an outline texture, a texture holding
 * the current percent as text, and an icon texture that spins. The constructor prepares the quad
 * buffers, the text paint and the shader, then builds the three textures. Each draw pulses the
 * quad's scale and adds jitter at the peak or while closing. It rebuilds the text texture only
 * when getPercent changes, then draws the layers with additive blending.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextPaint;
import android.util.TypedValue;

import com.alterel.ncmanager.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PercentIndicator extends UnusedTimeMatcher {

    /**
     * Quad about 0.557 units wide, with corners in triangle-fan order from top-left.
     */
    static final float[] ICON_VERTICES = new float[] {
            -0.27833334F,  0.27833334F, 0.0F,
            0.27833334F,  0.27833334F, 0.0F,
            0.27833334F, -0.27833334F, 0.0F,
            -0.27833334F, -0.27833334F, 0.0F
    };

    /**
     * v runs from 0 at the top vertices to 1 at the bottom, the reverse of ParticleEffect's quad.
     */
    static final float[] ICON_TEX_COORDS = new float[] {
            0.0F, 0.0F,
            1.0F, 0.0F,
            1.0F, 1.0F,
            0.0F, 1.0F
    };
    static final int ICON_VERTEX_COUNT = ICON_VERTICES.length / 3;

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texCoordBuffer;
    private final ShaderProgram shader = new ShaderProgram();

    private final TextPaint textPaint;

    private float scale = 1f;
    private float rotation;
    private float shrink = 1f;

    /**
     * Starts at -1, so the first updatePercentTexture call builds the texture for any percent
     * other than -1.
     */
    private int lastPercent = -1;
    private boolean jitter = true;

    protected PercentIndicator(NotificationCleanerRenderer renderer) {
        super(renderer);

        ByteBuffer bb = ByteBuffer.allocateDirect(ICON_VERTICES.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(ICON_VERTICES);         //添加顶点坐标到缓冲区
        vertexBuffer.position(0);       //设置缓冲区起始位置为0

        ByteBuffer bb2 = ByteBuffer.allocateDirect(ICON_TEX_COORDS.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb2.asFloatBuffer();
        texCoordBuffer.put(ICON_TEX_COORDS);     //添加纹理坐标到缓冲区
        texCoordBuffer.position(0);      //设置缓冲区起始位置为0

        // White 40-pixel label; setFlags replaces all paint flags with ANTI_ALIAS_FLAG alone.
        textPaint = new TextPaint();
        textPaint.setTextSize(40);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Linking needs a current GL context; a failure is only printed, and textures are still
        // loaded.
        try {
            shader.linkProgram(
                    "uniform mat4 uMVPMatrix;" +
                            "attribute vec4 a_position;" +
                            "attribute vec2 a_texCoord;" +
                            "varying vec2 v_texCoord;" +
                            "void main() {" +
                            "    v_texCoord = a_texCoord;" +
                            "    gl_Position = uMVPMatrix * a_position;" +
                            "}",
                    "precision mediump float;" +
                            "uniform sampler2D u_texture;" +
                            "varying vec2 v_texCoord;" +
                            "uniform highp float u_time;" +
                            "void main() {" +
                            "    gl_FragColor = texture2D(u_texture, v_texCoord);" +
                            "}");
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadTextures();
    }

    private void loadTextures() {
        // Replaces the inherited array: entry 0 is the percent text, 1 the outline and 2 the
        // spinning icon. Entry 0 stays 0 until updatePercentTexture creates it.
        textures = new int[3];
        textures[1] = AnimationEndListener.createTexture(getContext(), createSymmetricBitmap(getContext(), R.drawable.notification_management_clean_icon_line));
        textures[2] = AnimationEndListener.createTexture(getContext(), createSymmetricBitmap(getContext(), R.drawable.notification_management_clean_icon));
        updatePercentTexture();
    }

    private static BitmapFactory.Options decodeBounds(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options;
    }

    /**
     * Rebuilds the text texture only when the percent differs from the last one built, so
     * unchanged frames skip all bitmap work.
     */
    private void updatePercentTexture() {
        int curPercent = getPercent();
        if (curPercent != lastPercent) {
            BitmapFactory.Options options = decodeBounds(getContext(), R.drawable.notification_management_clean_icon_line);
            // Treats the bounds as dp: a bound of 100 at density 3 gives 300 pixels.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, options.outWidth, getContext().getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, options.outHeight, getContext().getResources().getDisplayMetrics());
            // Non-positive bounds, as when the resource can't be sized, fall back to 160 dp.
            if (width <= 0 || height <= 0) {
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getContext().getResources().getDisplayMetrics());
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getContext().getResources().getDisplayMetrics());
            }
            // Returning here leaves lastPercent unchanged, so the next frame tries again.
            if (width <= 0 || height <= 0) {
                return;
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            int targetWidth = bitmap.getWidth();
            int targetHeight = bitmap.getHeight();

            String message = String.format("%d%%", getPercent());
            // Centres the label. x is half the bitmap width minus half the text width, and the
            // baseline is half the height plus half the glyph bounds height. For a 300-pixel
            // square with text 80 wide and 30 tall, x = 110 and the baseline is 165.
            canvas.drawText(message, targetWidth / 2.0F - textPaint.measureText(message) / 2.0F, targetHeight / 2.0F + measureTextHeight(textPaint, message) / 2.0F, textPaint);
            if (bitmap != null) {
                // Name 0 means no texture yet, since the array starts zeroed; later percents reuse
                // the same name.
                if (textures[0] == 0) {
                    textures[0] = AnimationEndListener.createTexture(getContext(), bitmap);
                } else {
                    AnimationEndListener.updateTexture(textures[0], bitmap);
                }
                // Recycled right after the upload, so createTexture and updateTexture must be done
                // with the pixels when they return.
                bitmap.recycle();
            }

            lastPercent = curPercent;
        }
    }

    public static int measureTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    @Override
    public void draw(float[] projection) {
        boolean isClosing = isStopping();
        shader.use();
        GLES20.glDisable(GLES20.GL_BLEND);

        float scaleMat[] = new float[16];
        float scaleMat2[] = new float[16];
        float tmpMat[] = new float[16];
        Matrix.setIdentityM(scaleMat, 0);
        // Growing 0.0075 per frame from 1, the scale reaches the 1.12 peak after about 16 frames.
        // While closing it shrinks 0.005 per frame down to the 0.95 floor.
        scale += isClosing ? -.005F : .0075F;
        // Jitter starts at the peak and always applies while closing; this test sees the scale
        // before clamping.
        if (scale >= 1.12F || isClosing) {
            float r1 = (float) Math.random();
            float r2 = (float) Math.random();
            float offset = 0.006F;

            if (isClosing) {
                this.shrink -= 0.01F;
                // Closing fades the jitter: after 50 closing frames, shrink is 0.5 and the offset
                // is 0.003.
                offset = 0.006F * this.shrink;
            }

            if (jitter) {
                // Random shift in [0, offset) on x and y. scaleM later right-multiplies the scale,
                // giving translate × scale, so the quad is scaled about its centre and then
                // nudged.
                Matrix.translateM(scaleMat, 0, r1 * offset, r2 * offset, 0.0F);
            }
        }

        if (scale <= 0.95F) {
            scale = 0.95F;
        } else if (scale > 1.12F) {
            scale = 1.12F;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        // Additive blending: each layer adds its colour to what lies below, so black pixels leave
        // it unchanged and overlapping layers brighten.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        Matrix.setIdentityM(scaleMat2, 0);
        Matrix.scaleM(scaleMat, 0, scale, scale, 0.0F);
        Matrix.multiplyMM(tmpMat, 0, scaleMat, 0, scaleMat2, 0);
        // scaleMat now holds projection × translate × scale, which is used for the first two
        // layers.
        Matrix.multiplyMM(scaleMat, 0, projection, 0, tmpMat, 0);

        // Runs before textures[0] is bound, so this frame shows the current percent.
        updatePercentTexture();

        int uniform = shader.getLocation("uMVPMatrix");
        GLES20.glUniformMatrix4fv(uniform, 1, false, scaleMat, 0);

        int positionLoc = shader.getLocation("a_position");
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        int texCoordLoc = shader.getLocation("a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Layer order is the outline, then the percent text, then the spinning icon on top.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, ICON_VERTEX_COUNT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, ICON_VERTEX_COUNT);

        float rMat[] = new float[16];
        rotation += 10.0F;
        Matrix.setIdentityM(rMat, 0);
        Matrix.setRotateM(rMat, 0, rotation, 0.0F, 0.0F, 1.0F);
        // The z rotation is multiplied on the right, so the icon spins about the quad's centre at
        // 10 degrees per frame, one turn every 36 frames.
        Matrix.multiplyMM(tmpMat, 0, scaleMat, 0, rMat, 0);
        GLES20.glUniformMatrix4fv(uniform, 1, false, tmpMat, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[2]);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, ICON_VERTEX_COUNT);

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Builds a 2w-square bitmap from a source w pixels wide. The source goes as is into the
     * top-left quarter. Copies rotated 90, 180 and 270 degrees about the centre (w, w) fill the
     * top-right, bottom-right and bottom-left quarters, so a 50-pixel source gives 100 × 100.
     * inScaled is off, so w is the resource's own pixel width. Any Throwable yields null.
     */
    private static Bitmap createSymmetricBitmap(android.content.Context context, int resId) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId, options);
            int sourceW = source.getWidth();
            int w = sourceW * 2;
            Bitmap bmp = Bitmap.createBitmap(w, w, source.getConfig());
            Canvas canvas = new Canvas(bmp);

            android.graphics.Matrix matrix = new android.graphics.Matrix();
            canvas.drawBitmap(source, matrix, null);

            matrix = new android.graphics.Matrix();
            matrix.setRotate(90, sourceW, sourceW);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(source, matrix, paint);

            matrix = new android.graphics.Matrix();
            matrix.setRotate(180, sourceW, sourceW);
            paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(source, matrix, paint);

            matrix = new android.graphics.Matrix();
            matrix.setRotate(270, sourceW, sourceW);
            paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(source, matrix, paint);

            source.recycle();
            return bmp;
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

}
