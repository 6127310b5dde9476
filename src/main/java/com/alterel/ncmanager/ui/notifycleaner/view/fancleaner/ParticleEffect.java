/*
 * Draws a swirl of up to 20 small textured quads that spiral in toward the origin, using OpenGL ES
 * 2.0. The constructor fills direct buffers with one quad's corners and texture coordinates, links
 * a texture shader and seeds the particles. Each draw call first moves the shared speed value up
 * or down, which sets both how many particles are drawn and how fast each one moves. Each Particle
 * then updates its polar position and is drawn with its own scale, spin and offset.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alterel.ncmanager.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ParticleEffect extends UnusedTimeMatcher {

    /**
     * Corners of a 0.05-unit square in triangle-fan order: top-left, top-right, bottom-right,
     * bottom-left.
     */
    static final float[] QUAD_VERTICES = new float[]{
            -0.025f,  0.025f, 0.0f,
            0.025f,  0.025f, 0.0f,
            0.025f, -0.025f, 0.0f,
            -0.025f, -0.025f, 0.0f
    };

    /**
     * One coordinate pair per corner; v is 1 at the top, the reverse of PercentIndicator's quad.
     */
    static final float[] QUAD_TEX_COORDS = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f,
    };

    private static final int[] TEXTURE_IDS = new int[]{
            R.drawable.notification_management_clean_polygon
    };


    static final int VERTEX_COUNT = QUAD_VERTICES.length / 3;

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texCoordBuffer;
    private final ShaderProgram shader = new ShaderProgram();
    /**
     * Fixed pool; draw touches only the first (int) speed entries, and the clamp keeps that count
     * at 20 or below.
     */
    private final Particle[] particles = new Particle[20];
    /**
     * Read by draw and Particle.update. It rises 0.38 per frame while running, falls 0.25 per
     * frame while stopping, and scales each particle's motion.
     */
    private float speed = 5f;

    protected ParticleEffect(NotificationCleanerRenderer renderer) {
        super(renderer);

        //顶点位置数组
        ByteBuffer bb = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(QUAD_VERTICES);         //添加顶点坐标到缓冲区
        vertexBuffer.position(0);       //设置缓冲区起始位置为0

        //纹理坐标
        ByteBuffer bb2 = ByteBuffer.allocateDirect(QUAD_TEX_COORDS.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb2.asFloatBuffer();
        texCoordBuffer.put(QUAD_TEX_COORDS);     //添加纹理坐标到缓冲区
        texCoordBuffer.position(0);      //设置缓冲区起始位置为0

        // Linking compiles GLSL, so construction needs a current GL context; a failure is only
        // printed and construction continues.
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

        loadTexture();

        // Base angles step a quarter turn, so the 20 particles cycle through 0, π/2, π and 3π/2,
        // five particles each.
        float angle = 0;
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle(angle % (float) (Math.PI * 2));
            angle += (float) (Math.PI * 0.5f);
        }
    }

    private void loadTexture() {
        loadDrawableTextures(TEXTURE_IDS);
    }

    /**
     * Polar to Cartesian with x negated: radius 0.5 at rad 0 gives (-0.5, 0, 0).
     */
    private Vector3 createVector(float radius, float rad) {
        Vector3 v = new Vector3();
        v.x = -radius * (float) Math.cos(rad);
        v.y = radius * (float) Math.sin(rad);
        v.z = 0;
        return v;
    }

    @Override
    public void draw(float[] projection) {
        //关闭时粒子数量逐渐减少，否则逐渐增加
        if(isStopping()) {
            speed -= .25f;
            // From the cap of 20, after 77 stopping frames speed has dropped to 0.75 and nothing
            // more is drawn.
            if (speed < 1) {
                return;
            }
        } else {
            // From its start of 5, speed passes the cap of 20 after 40 frames: 5 + 40 × 0.38 =
            // 20.2.
            speed += .38f;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        //设置源和目标混合因子
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        shader.use();
        int mMatrixLoc = shader.getLocation("uMVPMatrix");
        int mPositionLoc = shader.getLocation("a_position");
        int mTexCoordLoc = shader.getLocation("a_texCoord");

        // 将缓冲区的顶点坐标传递给顶点着色器属性
        GLES20.glEnableVertexAttribArray(mPositionLoc);
        GLES20.glVertexAttribPointer(mPositionLoc, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        //将缓冲区的纹理坐标传递给顶点着色器属性
        GLES20.glEnableVertexAttribArray(mTexCoordLoc);
        GLES20.glVertexAttribPointer(mTexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        float[] model = new float[16];
        float[] rotMatrix = new float[16];
        float[] tmp = new float[16];

        //粒子数量最多20个
        speed = speed > 20 ? 20 : speed;
        // Truncation: speed 5.38 draws 5 particles. Particles past partCount are neither updated
        // nor drawn, so they hold still until speed rises again.
        int partCount = (int) speed;

        for (int i = 0; i < partCount; i++) {
            particles[i].update();

            //重置矩阵为单位矩阵
            Matrix.setIdentityM(model, 0);
            //缩放
            Matrix.scaleM(model, 0, particles[i].scaleX, particles[i].scaleY, 0);
            //自旋转
            particles[i].rotation += Math.random();
            //随机轴旋转矩阵
            Matrix.setIdentityM(rotMatrix, 0);
            // The angle is in degrees and grows by a random 0 to 1 each frame, about an axis
            // picked afresh every frame.
            Matrix.setRotateM(rotMatrix, 0, particles[i].rotation, (float) Math.random(), (float) Math.random(), (float) Math.random());
            //两个线性矩阵相乘
            Matrix.multiplyMM(tmp, 0, model, 0, rotMatrix, 0);
            //平移
            Vector3 pos = createVector(particles[i].getRadius(), particles[i].getAngle());
            float[] transMat = new float[16];
            Matrix.setIdentityM(transMat, 0);
            // With the next product, model becomes translate × scale × rotate, so each quad is
            // sized and spun about its own centre and then moved to its orbit point.
            Matrix.translateM(transMat, 0, pos.x, pos.y, pos.z);
            //线性变化
            Matrix.multiplyMM(model, 0, transMat, 0, tmp, 0);
            //应用投影变化
            Matrix.multiplyMM(tmp, 0, projection, 0, model, 0);
            //传递组合矩阵到顶点着色器
            GLES20.glUniformMatrix4fv(mMatrixLoc, 1, false, tmp, 0);
            // 激活纹理单元0
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // 绑定纹理到这个单元
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            //以三角扇绘制粒子
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, VERTEX_COUNT);
        }
        GLES20.glDisableVertexAttribArray(mPositionLoc);
        GLES20.glDisableVertexAttribArray(mTexCoordLoc);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    private class Particle {
        final float baseAngle;
        float scaleX;
        float scaleY;
        float rotation;
        float spinSpeed;
        float radius;
        float startAngle;
        float driftSpeed;
        float maxRadius;
        float angle;
        float fadeSpeed;

        Particle(float baseAngle) {
            this.baseAngle = baseAngle;
            reset();
        }

        /**
         * Randomises everything but baseAngle: scale 0.2 to 1.2 per axis, inward step 0.01 to
         * 0.02, start radius 0.25 to 0.75, and start angle within a quarter turn past baseAngle.
         */
        void reset() {
            scaleX = (float) Math.random() + 0.2F;
            scaleY = (float) Math.random() + 0.2F;
            spinSpeed = (float) Math.random() * 5;
            fadeSpeed = (float) Math.random() * 0.01F + 0.01F;

            driftSpeed = (float) Math.random() * 0.25F;
            maxRadius = 10.0F;

            angle = (float) Math.random() * 100;
            startAngle = (float) Math.random() * (float) (Math.PI * 0.5F) + baseAngle;

            radius = 0.25F + (float) Math.random() * 0.5F;
        }

        /**
         * At full speed (s = 1), a particle starting at radius 0.75 with fadeSpeed 0.01 takes
         * about 60 frames to fall below 0.15 and reset.
         */
        void update() {
            float s = speed / 20f;
            angle += driftSpeed * s;
            radius -= fadeSpeed * s;
            if (radius < .15) {
                reset();
            }
        }

        float getRadius() {
            return radius;
        }

        float getAngle() {
            // Negated, so a growing angle turns the other way in createVector; the modulo keeps
            // the drift part within one turn.
            return -(startAngle + angle % ((float) Math.PI * 2));
        }
    }
}
