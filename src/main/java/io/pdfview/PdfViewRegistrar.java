/*
 * Registers the PDF view factory under the view type string Flutter code uses to request these
 * views.
 */
package io.pdfview;

import io.flutter.plugin.common.PluginRegistry;

public class PdfViewRegistrar {
  public static void register(PluginRegistry.Registrar registrar) {
    registrar
        .platformViewRegistry()
        .registerViewFactory("plugins.endigo.io/pdfview", new PdfViewFactory(registrar.messenger()));
  }
}
