// Stand-in for the page transformer ZoomInTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class ZoomInTransformer.
package com.viewpager.transforms;

public class ZoomInTransformer extends com.ToxicBakery.viewpager.transforms.ZoomInTransformer {
}
