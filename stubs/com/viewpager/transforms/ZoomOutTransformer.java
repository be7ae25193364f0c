// Stand-in for the page transformer ZoomOutTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class ZoomOutTranformer.
package com.viewpager.transforms;

public class ZoomOutTransformer extends com.ToxicBakery.viewpager.transforms.ZoomOutTranformer {
}
