/*
 * Reuses RectF objects through a static pool that holds at most 10. obtain takes a pooled rect or
 * allocates one, then overwrites all four edges. recycle puts a rect back while there is room.
 * Both methods lock the class, so threads can share the pool.
 */
package com.edu.classroom.doodle.converter;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class RectPool {
    static List<RectF> pool = new ArrayList<>();

    /**
     * Callers must stop using a rect after recycling it, because obtain will hand the same object
     * to someone else. Null is ignored.
     */
    public static void recycle(RectF rect) {
        if (rect == null) {
            return;
        }
        synchronized (RectPool.class) {
            // Once 10 rects are pooled, further rects are dropped and left to the garbage
            // collector.
            if (pool.size() < 10) {
                pool.add(rect);
            }
        }
    }

    public static RectF obtain(float left, float top, float right, float bottom) {
        RectF r = null;
        synchronized (RectPool.class) {
            if (pool.size() > 0) {
                // The rect is removed from the pool inside the lock, so the edges can be set
                // outside it without another thread seeing this object.
                r = pool.remove(0);
            }
        }
        if (r == null) {
            r = new RectF();
        }
        r.left = left;
        r.top = top;
        r.right = right;
        r.bottom = bottom;
        return r;
    }
}
