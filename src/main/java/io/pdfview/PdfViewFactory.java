/*
 * Builds PDF platform views for Flutter, decoding creation arguments with the standard codec and
 * giving each view the shared messenger and its own view id.
 */
package io.pdfview;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class PdfViewFactory extends PlatformViewFactory {
  private final BinaryMessenger messenger;

  public PdfViewFactory(BinaryMessenger messenger) {
    super(StandardMessageCodec.INSTANCE);
    this.messenger = messenger;
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    // The cast is unchecked, so non-map creation arguments throw ClassCastException here.
    Map params = (Map) args;
    return new PdfView(context, this.messenger, viewId, params);
  }
}
