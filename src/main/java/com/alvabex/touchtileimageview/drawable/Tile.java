/*
 * Describes one rectangular piece of an image at a given scale and recycles instances through a
 * shared pool of up to 100. Tiles serve as map keys: equals and hashCode compare the four edges
 * and the scale but not prefetch. New tiles come from obtain or obtainCopy, which reuse a pooled
 * instance when one is free and overwrite all six fields, and they go back to the pool through
 * release.
 */
package com.alvabex.touchtileimageview.drawable;

/**
 * 显示图片的一部分。
 */
class Tile {

    private final static androidx.core.util.Pools.SynchronizedPool<Tile> pool = new androidx.core.util.Pools.SynchronizedPool<>(100);

    int left, top, right, bottom;

    /**
     * Carried along by obtain and obtainCopy but left out of equality, so a prefetched tile and a
     * visible tile with the same area and scale are the same key.
     */
    boolean prefetch = false;

    int scale;

    /**
     * The hash uses the same five fields as equals, leaving out prefetch, so a tile's prefetch
     * state does not change its key.
     */
    @Override
    public int hashCode() {
        int res = left;
        res = res * 31 + top;
        res = res * 31 + right;
        res = res * 31 + bottom;
        res = 31 * res + scale;
        return res;
    }

    @Override
    public String toString() {
        return "Tile{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", scale=" + scale +
                '}';
    }

    static void release(Tile t) {
        pool.release(t);
    }

    static Tile obtainCopy(Tile t) {
        // The copy is a separate instance, so the source can be released while the copy is still
        // in use.
        return Tile.obtain(t.left, t.top, t.right, t.bottom, t.scale, t.prefetch);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Tile tile = (Tile) o;

        if (scale != tile.scale) {
            return false;
        }
        if (left != tile.left) {
            return false;
        }
        if (top != tile.top) {
            return false;
        }
        if (right != tile.right) {
            return false;
        }
        return bottom == tile.bottom;
    }

    private Tile(int left, int top, int right, int bottom, int scale, boolean prefetch) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
        this.prefetch = prefetch;
    }

    static Tile obtain(int left, int top, int right, int bottom, int scale, boolean prefetch) {
        Tile t = pool.acquire();
        if (t == null) {
            t = new Tile(left, top, right, bottom, scale, prefetch);
        } else {
            t.left = left;
            t.top = top;
            t.right = right;
            t.bottom = bottom;
            t.scale = scale;
            t.prefetch = prefetch;
        }
        return t;
    }
}
