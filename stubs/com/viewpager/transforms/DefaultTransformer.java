// Stand-in for the page transformer DefaultTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class DefaultTransformer.
package com.viewpager.transforms;

public class DefaultTransformer extends com.ToxicBakery.viewpager.transforms.DefaultTransformer {
}
