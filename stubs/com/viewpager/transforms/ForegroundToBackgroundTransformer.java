// Stand-in for the page transformer ForegroundToBackgroundTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class ForegroundToBackgroundTransformer.
package com.viewpager.transforms;

public class ForegroundToBackgroundTransformer extends com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer {
}
