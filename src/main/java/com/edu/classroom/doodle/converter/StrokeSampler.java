/*
 * Thins a stream of points by reporting a move only when a point lies farther from the last
 * accepted point than a threshold. The threshold is kept as a squared distance. setLastPoint seeds
 * the starting point, and updateIfMoved advances it only on accepted moves.
 */
package com.edu.classroom.doodle.converter;

/**
 * 判断前后两点是否有依赖作用
 */
public class StrokeSampler {
    private float minDistanceSq = 4;
    private float lastX;
    private float lastY;

    /**
     * The threshold can only rise; smaller values are ignored. The value is stored as given and
     * compared against the squared distance.
     */
    public void setMinDistance(float minDistance) {
        if (minDistance > minDistanceSq) {
            minDistanceSq = minDistance;
        }
    }

    public void setLastPoint(float x, float y) {
        lastX = x;
        lastY = y;

    }

    public boolean updateIfMoved(float x, float y) {
        // For example, with last point (0,0) and a threshold of 4, the point (2,1) gives 4 + 1 = 5
        // > 4, so it is accepted and becomes the new last point.
        if ((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) > minDistanceSq) {
            lastX = x;
            lastY = y;
            return true;
        }
        return false;
    }
}
