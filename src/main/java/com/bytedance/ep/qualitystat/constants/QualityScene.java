package com.bytedance.ep.qualitystat.constants;

/**
 * A business scene of the quality stats: a main scene and a sub scene (BusinessScene's enums),
 * reported as "main.sub". QualityRequestParams turns one into a Scene2.
 */
public interface QualityScene {
    String getMainScene();

    String getSubScene();

    default String getScene() {
        return getMainScene() + "." + getSubScene();
    }
}
