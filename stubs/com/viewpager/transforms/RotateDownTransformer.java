// Stand-in for the page transformer RotateDownTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class RotateDownTransformer.
package com.viewpager.transforms;

public class RotateDownTransformer extends com.ToxicBakery.viewpager.transforms.RotateDownTransformer {
}
