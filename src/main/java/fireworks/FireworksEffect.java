/*
 * Simulates a fixed set of COUNT sparks held in parallel arrays of position, velocity and colour.
 * init stores the area and the spark size, and start places the sparks and stamps the start time.
 * Each draw works out every spark's place from the time elapsed, so the caller only has to keep
 * redrawing until isFinished.
 */
package fireworks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.Random;

/**
 * Celebration particles: bursts of coloured sparks that fly out, fall and fade over about two
 * seconds.
 */
public class FireworksEffect {
    public static final long DURATION = 2000;
    public static final int COUNT = 120;
    public static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.MAGENTA, Color.WHITE};

    public float[] x = new float[COUNT], y = new float[COUNT], vx = new float[COUNT], vy = new float[COUNT];
    public int[] color = new int[COUNT];
    public long startTime = -1;
    public float size;
    public int width, height;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void init(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        // A 1080×1920 area gives sparks of radius 13.5; small areas keep the minimum of 4.
        size = Math.max(4, Math.min(width, height) / 80f);
    }

    /**
     * Three bursts: one at (cx, cy) and one in each upper quarter of the area.
     */
    public void start(int cx, int cy) {
        Random r = new Random();
        // Launch speed is half the shorter side per second, and each spark gets 30 to 100 percent
        // of it.
        float speed = Math.min(width, height) / 2f;
        for (int i = 0; i < COUNT; i++) {
            // Sparks go round the three bursts in turn, 40 to each.
            int burst = i % 3;
            x[i] = burst == 0 ? cx : width * (burst == 1 ? 0.25f : 0.75f);
            y[i] = burst == 0 ? cy : height * 0.3f;
            double angle = r.nextDouble() * Math.PI * 2;
            float v = speed * (0.3f + r.nextFloat() * 0.7f);
            vx[i] = (float) Math.cos(angle) * v;
            vy[i] = (float) Math.sin(angle) * v;
            color[i] = COLORS[r.nextInt(COLORS.length)];
        }
        startTime = SystemClock.uptimeMillis();
    }

    public boolean isFinished() {
        // Before start the effect counts as finished.
        return startTime < 0 || SystemClock.uptimeMillis() - startTime >= DURATION;
    }

    public void draw(Canvas canvas) {
        float t = (SystemClock.uptimeMillis() - startTime) / 1000f;
        // Gravity pulls at a third of the height per second squared.
        float gravity = height / 3f;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(color[i]);
            // Alpha falls linearly with time: one second in gives 255 × 0.5 = 127.
            paint.setAlpha((int) (255 * Math.max(0, 1 - t * 1000 / DURATION)));
            canvas.drawCircle(x[i] + vx[i] * t, y[i] + vy[i] * t + gravity * t * t / 2, size, paint);
        }
    }
}
