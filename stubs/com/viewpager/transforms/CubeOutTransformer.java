// Stand-in for the page transformer CubeOutTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class CubeOutTransformer.
package com.viewpager.transforms;

public class CubeOutTransformer extends com.ToxicBakery.viewpager.transforms.CubeOutTransformer {
}
