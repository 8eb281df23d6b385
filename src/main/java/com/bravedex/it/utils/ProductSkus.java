/*
 * Lists the nine product ids the app knows. The same ids are hard-coded as preference keys and
 * switch cases in AppUtils, so the two must stay in step.
 */
package com.bravedex.it.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class ProductSkus {
  public static final ArrayList<String> productSkuList = new ArrayList<>(Arrays.asList(
          "sku.monogram.fonts",
          "sku.monogram.wallpapers",
          "sku.monogram.shapes",
          "sku.monogram.remove.ads",
          "sku.monogram.remove.watermark",
          "sku.monogram.buy.all",
          "sku.monogram.pro.removeads",
          "sku.monogram.pro.happy.us",
          "sku.monogram.pro.buy.us"
  ));
}
