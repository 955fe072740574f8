// Stand-in for the Flutter engine's io.flutter.embedding.engine.renderer.RenderSurface.
package io.flutter.embedding.engine.renderer;

public interface RenderSurface {
    FlutterRenderer getAttachedRenderer();

    void attachToRenderer(FlutterRenderer renderer);

    void detachFromRenderer();

    void pause();
}
