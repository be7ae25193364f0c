// Stand-in for the page transformer StackTransformer of the com.viewpager.transforms package:
// the ToxicBakery view-pager-transforms class StackTransformer.
package com.viewpager.transforms;

public class StackTransformer extends com.ToxicBakery.viewpager.transforms.StackTransformer {
}
