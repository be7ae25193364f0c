// Stand-in for the page transformer RotateUpTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class RotateUpTransformer.
package com.viewpager.transforms;

public class RotateUpTransformer extends com.ToxicBakery.viewpager.transforms.RotateUpTransformer {
}
