// Stand-in for the page transformer BackgroundToForegroundTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class BackgroundToForegroundTransformer.
package com.viewpager.transforms;

public class BackgroundToForegroundTransformer extends com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer {
}
